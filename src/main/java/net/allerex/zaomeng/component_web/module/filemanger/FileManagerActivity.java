/*
 * Lists the files in the download folder that FileManageWebActivity saves into, sorted by
 * modification time through FileUtils, or shows an empty tips view when there are none. Tapping a
 * row stores the file in curFile and opens a dialog with open, delete and cancel buttons. Open
 * starts a viewer through a WebFileProvider content Uri. Delete asks for confirmation, removes the
 * file and reloads the list from disk into the same list the adapter uses.
 */
package net.allerex.zaomeng.component_web.module.filemanger;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.dialog.BaseDialogControl;
import net.allerex.zaomeng.compoent_basic.download.DownloadUtils;
import net.allerex.zaomeng.compoent_basic.download.FileHelper;
import net.allerex.zaomeng.compoent_basic.download.FileOpenHelper;
import net.allerex.zaomeng.compoent_basic.log.AppLog;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.utils.FileUtils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.component_web.R;

public class FileManagerActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private static final String TAG = "FileManagerActivity";
    private BasicToolBar mToolbar;       //工具栏
    private BasicTipsView mFileLoading;
    private ListView     mFileLV;
    /**
     * Shared with the adapter; it is cleared and refilled in place rather than replaced, so
     * notifyDataSetChanged sees the new contents.
     */
    private List<File> files;
    private FileAdapter adapter;
    private String savePath;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_file_manager_activity);
        // Must match the folder MyAdapter in FileManageWebActivity downloads into, or downloads
        // would not appear here.
        savePath = FileHelper.getPhoneRootPath(this) + "/" + DownloadUtils.FILE_MANAGER_DOWNLOAD_PATH;
        files = new ArrayList<>();
        findViewById();
    }

    /**
     * 初始化控件
     */
    private void findViewById() {
        mToolbar = (BasicToolBar) findViewById(R.id.web_file_toolbar);
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);
        mToolbar.setTitle("文件管理");
        // The list is filled before the adapter is built, so the first layout already shows the
        // files.
        files.addAll(FileUtils.getFileSortByModifyTime(new File(savePath)));
        adapter = new FileAdapter(this, files);
        mFileLoading = (BasicTipsView) findViewById(R.id.file_loading);
        mFileLV = (ListView) findViewById(R.id.file_manger_lv);
        // With no files, neither the adapter nor the click listener is attached and only the empty
        // view shows.
        if(CollUtils.isNull(files)){
            setTipsView(mFileLoading,BasicTipsView.EMPTY,mFileLV);
        }else {
            mFileLV.setOnItemClickListener(this);
            mFileLV.setAdapter(adapter);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // Saved before the dialog opens because the dialog's buttons act on this file.
        curFile = files.get(position);
        tipsDialog("", new BaseDialogControl() {
            @Override
            public View setCustomView() {
                return getChooseView();
            }

            @Override
            public boolean hiddenBottomLayout() {
                return true;
            }

            @Override
            public boolean hiddenTopLayout() {
                return true;
            }
        });
    }

    /**
     * File chosen by the last row tap; read by the open and delete buttons.
     */
    private File curFile;

    private View getChooseView() {
        View view = LayoutInflater.from(this).inflate(R.layout.web_file_dialog_view, null);
        Button fileOpen = view.findViewById(R.id.file_open);
        Button fileDel = view.findViewById(R.id.file_delete);
        Button fileCancel = view.findViewById(R.id.file_cancel);
        fileOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the file is already gone, nothing happens and the dialog stays open.
                if (curFile.exists()) {
                    dismissDialog();
                    // A content Uri plus the read-permission flag lets the receiving app open the
                    // file without access to the folder itself.
                    Uri uri = WebFileProvider.getUriForFile(mActivity, "net.allerex.school.component_web.WebFileProvider", curFile);
                    Intent intent = FileOpenHelper.getIntentByFile(mActivity, curFile,uri);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    AppLog.i(TAG, "文件存在,打开:" + curFile.getAbsolutePath());
                    // resolveActivity returning null means no app can open this type, so a toast
                    // is shown instead of calling startActivity.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    }else {
                        AppToast.showToast(R.string.web_file_manager_del);
                    }
                }
            }
        });
        fileDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice dialog is closed first so the confirmation dialog takes its place.
                dismissDialog();
                if (curFile.exists()) {

                    tipsDialog(getString(R.string.web_file_manager_del_tips), new BaseDialogControl() {
                        @Override
                        public void okBtnAction() {
                            super.okBtnAction();
                            AppLog.i(TAG, "文件存在,删除:" + curFile.getAbsolutePath());
                            // The delete result is not checked; the list is reloaded from disk, so
                            // it shows what actually remains.
                            curFile.delete();
                            files.clear();
                            files.addAll(FileUtils.getFileSortByModifyTime(new File(savePath)));
                            // Deleting the last file switches to the empty tips view.
                            if(CollUtils.isNull(files)){
                                setTipsView(mFileLoading,BasicTipsView.EMPTY,mFileLV);
                            }else {
                                adapter.notifyDataSetChanged();
                            }

                        }

                        @Override
                        public boolean isShowCancelBtn() {

                            return true;
                        }
                    });
                }
            }
        });
        fileCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        return view;
    }
}
