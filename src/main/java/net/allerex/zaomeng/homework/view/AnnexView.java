/*
 * Shows a list of homework attachments, uploads new local files to OSS, and in read-only mode
 * downloads and opens attachments when tapped. FileAdapter binds entries from fileList and starts
 * an upload for any row whose file exists on disk but has no URL yet. The upload callbacks send
 * progress, success and failure to UploadHandler, which updates that row's AnnexItemView and
 * lowers the loading state. uploadingBeans records entries whose upload is running; entries are
 * removed through posts to the handler. The editable flag decides whether a tap retries or deletes
 * an entry, or downloads and opens it, and getFilePaths returns each entry's URL.
 */
package net.allerex.zaomeng.homework.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.common.BasicHandler;
import net.allerex.zaomeng.compoent_basic.download.DownloadUtils;
import net.allerex.zaomeng.compoent_basic.download.FileHelper;
import net.allerex.zaomeng.compoent_basic.download.FileOpenHelper;
import net.allerex.zaomeng.compoent_basic.media.video.util.LogUtil;
import net.allerex.zaomeng.compoent_basic.oss.MyOSS;
import net.allerex.zaomeng.compoent_basic.oss.OSSCallback;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.utils.FileUtils;
import net.allerex.zaomeng.compoent_basic.utils.NetworkUtils;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.utils.Utils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicConstantListView;
import net.allerex.zaomeng.homework.R;
import net.allerex.zaomeng.homework.bean.WorkFileBean;
import net.allerex.zaomeng.homework.utils.HomeworkFileProvider;
import net.allerex.zaomeng.homework.view.item.AnnexItemView;
import net.allerex.zaomeng.homework.view.listener.OnContentStateListener;

public class AnnexView extends LinearLayout {
    private static final String TAG = "AnnexView";
    private BasicConstantListView mFileLv;
    /**
     * Entries in display order. Positions passed to the click handlers and to the delete dialog
     * index into this list.
     */
    private List<WorkFileBean> fileList;
    /**
     * Entries whose upload is running. upload adds an entry, its success or failure callback
     * removes it, and cancelTask empties the list.
     */
    private final List<WorkFileBean> uploadingBeans = new ArrayList<>();
    private FileAdapter mAdapter;
    /**
     * Read each time a row is bound or tapped, so rows already bound keep the old value until they
     * are bound again.
     */
    private boolean editable = true;
    private Context mContext;
    private OnContentStateListener onStateListener;

    /**
     * Stored as the row's tag so a reused row can skip findViewById.
     */
    private class HolderView {
        AnnexItemView annexItemView;
    }

    public AnnexView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public AnnexView(Context context) {
        this(context, null);
    }

    public AnnexView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here. It inflates the layout into this view and attaches the adapter
     * to an empty list.
     */
    private void init(Context context) {
        mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.homework_view_annex, this);
        mFileLv = view.findViewById(R.id.homework_annex_list);
        fileList = new ArrayList<>();
        mAdapter = new FileAdapter();
        mFileLv.setAdapter(mAdapter);
    }

    /**
     * Only stores the flag. Nothing is refreshed here.
     */
    public void isEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * Does nothing for a null or empty path or when the view is not editable. The type gets a
     * leading dot, so an extension of pdf is stored as ".pdf". File.length gives 0 for a missing
     * file. The refresh binds the new row, and binding starts its upload.
     */
    public void addFile(String path) {
        if (!StringUtils.isNull(path) && editable) {
            WorkFileBean bean = new WorkFileBean();
            bean.setPath(path);
            bean.setName(FileUtils.getFileName(path));
            bean.setType("." + FileUtils.getFileExtension(path));
            bean.setSize(new File(path).length());
            fileList.add(bean);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 上传到OSS
     */
    private void upload(WorkFileBean bean, final AnnexItemView annexItemView) {
        // Raises the loading state. A success or failure message lowers it again.
        onStateListener(true);
        // The entry is marked before the request so that a rebind during the upload does not start
        // it a second time.
        uploadingBeans.add(bean);
        uploadHandler = new UploadHandler(this);
        // The OSS type is the dotted extension stored on the bean. The callbacks hold the bean and
        // the row view, not a list position.
        MyOSS.getInstance().uploadDoc(bean.getPath(), bean.getType(), new OSSCallback() {
            //当前字节，总字节
            @Override
            public void onProgress(long currentByteCount, long totalByteCount) {
                // what 1 marks a progress message. UploadHandler reads the row view from obj.
                Message msg = new Message();
                msg.obj = annexItemView;
                msg.what = 1;
                //指定arg1为当前字节，因为long类型的字节进行通信不方便，所以需要进行转型
                msg.arg1 = (int) currentByteCount;
                //指定arg2为总字节
                msg.arg2 = (int) totalByteCount;
                uploadHandler.sendMessage(msg);
            }

            @Override
            public void onSuccess(String filePath) {
                // The list update and the URL write are posted to the same handler as the message
                // below, so they run before the what 2 message is handled.
                uploadHandler.post(() -> {
                    uploadingBeans.remove(bean);
                    bean.setUrl(filePath);
                });
                Message msg = new Message();
                Bundle bundle = new Bundle();
                // The URL is also sent in the message data under the key PATH.
                bundle.putString("PATH", filePath);
                msg.setData(bundle);
                msg.obj = annexItemView;
                // The returned URL is written to the uploaded entry itself, not to a list index.
                msg.what = 2;
                uploadHandler.sendMessage(msg);
            }

            @Override
            public void onFailure(String error) {
                // The URL stays unset, so a later tap goes through stateAction and starts the
                // upload again.
                uploadHandler.post(() -> uploadingBeans.remove(bean));
                Message msg = new Message();
                msg.obj = annexItemView;
                msg.what = 3;
                uploadHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Appends rather than replaces, so two calls with the same list show every entry twice.
     * Entries that already have a URL are never uploaded by the adapter.
     */
    public void showFileList(List<WorkFileBean> list) {
        fileList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the list itself, not a copy.
     */
    public List<WorkFileBean> getFiles() {
        return fileList;
    }

    /**
     * Collects getUrl for each entry, not the local path. An entry whose upload has not succeeded
     * adds its unset URL.
     */
    public List<String> getFilePaths() {
        List<String> paths = new ArrayList<>();
        if (!CollUtils.isNull(fileList)) {
            for (WorkFileBean bean : fileList) {
                paths.add(bean.getUrl());
            }
        }
        return paths;
    }


    /**
     * Binds fileList to the rows and also starts automatic uploads as rows are bound.
     */
    private class FileAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return fileList.size();
        }

        @Override
        public WorkFileBean getItem(int position) {
            return fileList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View v, ViewGroup parent) {
            HolderView holder;
            if (v == null) {
                // Inflating with a null parent means the root layout params of the item layout are
                // not applied.
                v = LayoutInflater.from(mContext).inflate(R.layout.homework_file_item, null);
                holder = new HolderView();
                holder.annexItemView = v.findViewById(R.id.homework_list_item);
                v.setTag(holder);
            } else {
                holder = (HolderView) v.getTag();
            }
            //listview在onMeasure的时候会多次getView，可普通View添加。
            if (parent instanceof BasicConstantListView && ((BasicConstantListView)parent).isOnMeasure){
                // During measure passes the row is returned without being bound, so a measuring
                // call never sets a listener or starts an upload.
                return v;
            }
            final WorkFileBean workFileBean = fileList.get(position);
            //设置数据
            holder.annexItemView.setFileInfo(workFileBean, editable);
            //自动上传
            String path = workFileBean.getPath();
            String url = workFileBean.getUrl();
            // Auto-upload applies only to local files that have no URL yet. It is skipped while an
            // upload of the same entry is running because getView may run many times for the same row.
            if (StringUtils.isNull(url) && !StringUtils.isNull(path)) {
                // A path whose file no longer exists is still shown but is never uploaded.
                File file = new File(path);
                if (file.exists() && !uploadingBeans.contains(workFileBean)) {
                    upload(workFileBean, holder.annexItemView);
                }
            }
            // The listener captures the position, so it is set again on each bind to match the
            // entry the row now shows.
            holder.annexItemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editable) {
                        stateAction(v, position);
                    } else {
                        download((AnnexItemView) v, position);
                    }
                }
            });
            return v;
        }
    }


    /**
     * 点击 文件 条目后的操作
     */
    private void stateAction(View view, int position) {
        // Editable tap. An entry without a URL is uploaded again using the tapped view, and an
        // entry with a URL opens the delete dialog.
        WorkFileBean fileBean = fileList.get(position);
        String url = fileBean.getUrl();
        //没有上传完成，重新上传
        if (StringUtils.isNull(url)) {
            upload(fileBean, (AnnexItemView) view);
        } else {
            dialogForDeleteFile(position);
        }
    }

    /**
     * 删除文件
     */
    private void dialogForDeleteFile(final int position) {
        // The URL is read when the dialog is built. The OK handler removes the entry at the
        // position captured here.
        String url = fileList.get(position).getUrl();
        new AlertDialog.Builder(mContext)
                .setMessage(getContext().getResources().getString(R.string.homework_sure_del_file))
                .setNegativeButton(getContext().getResources().getString(R.string.basic_cancel), null)
                .setPositiveButton(getContext().getResources().getString(R.string.basic_ok), (d, w) -> {
                        //删除OSS上的文件
                            if (!StringUtils.isNull(url) && StringUtils.isHttpUrl(url)) {
                                // Only URLs that StringUtils.isHttpUrl accepts are deleted
                                // remotely. The entry is removed from the list in either case.
                                MyOSS.getInstance().delFile(url);
                            }
                            fileList.remove(position);
                            mAdapter.notifyDataSetChanged();
                        }).create().show();
    }

    /**
     * Empties the list only. Uploads keep running and remote files stay; cancelTask and
     * delUploadFile handle those.
     */
    public void clear() {
        fileList.clear();
        mAdapter.notifyDataSetChanged();
    }


    /**
     * 下载文件，或者whenExist终端存在此文件，则打开
     */
    private void download(AnnexItemView view, int position) {
        // Read-only tap path.
        final WorkFileBean bean = fileList.get(position);
        final String fileName = bean.getName();
        String href = bean.getUrl();
        // A tap on an entry without a URL does nothing.
        if (!StringUtils.isNull(href)) {
            final String savePath = FileHelper.getPhoneRootPath(mContext) + "/"
                    + DownloadUtils.HOME_WORK_FILE_DOWNLOAD_PATH;
            // The saved copy is looked up by file name in the download folder. If it exists, it
            // opens without any network access.
            final File saveFile = new File(savePath, fileName);
            if (saveFile.exists()) {
                view.showOpen();
                openFile(saveFile.getAbsolutePath());
            } else {
                if (!NetworkUtils.isConnected()) {
                    AppToast.showToast("请检查网络连接是否可用");
                    return;
                } else {
                    // Loading is raised here and lowered in both download callbacks.
                    onStateListener(true);
                    LogUtil.i(TAG, "download()方法被调用了...");
                    LogUtil.i(TAG, "href:" + bean.getUrl());
                    LogUtil.i(TAG, "fileName:" + fileName);
                    FileHelper fileHelper = new FileHelper();
                    //设置弹出的进度条对话框是否显示
                    fileHelper.setShowPro(false);
                    fileHelper.setProgessChangedListener(new FileHelper.ProgessChangedListener() {
                        @Override
                        public void setProgess(int progess) {
                            view.setProgress(progess);
                        }

                        @Override
                        public void setMax(int max) {
                            view.setMax(max);
                        }
                    });
                    fileHelper.setOnDownloadListener(new FileHelper.OnDownloadListener() {
                        @Override
                        public void onSuccess(String path) {
                            // showOpen also runs on failure, so the row leaves its progress
                            // display in both cases.
                            view.showOpen();
                            openFile(path);
                            onStateListener(false);
                        }
                        @Override
                        public void onFail() {
                            view.showOpen();
                            onStateListener(false);
                            AppToast.showToast(R.string.homework_annex_open_error);
                        }
                    });
                    // Saves to the same folder and name that the existence check above looks at.
                    fileHelper.toDownloadFile(mContext, href, fileName, savePath);
                }
            }
        }
    }

    /**
     * Created again by each upload call and null before the first one.
     */
    private UploadHandler uploadHandler;

    //获取OSS上传进度异步
    class UploadHandler extends BasicHandler<AnnexView> {
        public UploadHandler(AnnexView ref) {
            super(ref);
        }

        /**
         * ref is the view that BasicHandler holds, and messages are ignored when it is null.
         */
        @Override
        public void handleMessage(AnnexView ref, Message msg) {
            super.handleMessage(ref, msg);
            if (ref != null) {
                // Updates go to the row view captured when the upload began.
                AnnexItemView annexItemView = (AnnexItemView) msg.obj;
                switch (msg.what) {
                    case 1:
                        //当前字节
                        annexItemView.setProgress(msg.arg1);
                        //总字节
                        annexItemView.setMax(msg.arg2);
                        break;
                    case 2:
                        Bundle bundle = msg.getData();
                        String path = bundle.getString("PATH");
                        // The URL stored on success is what later makes stateAction offer deletion
                        // instead of a re-upload.
                        annexItemView.uploadSuccess();
                        // Success and failure both lower the loading state that upload raised.
                        onStateListener(false);
                        break;
                    case 3:
                        annexItemView.uploadFaild();
                        onStateListener(false);
                        break;
                    default:
                        break;
                }
            }
        }
    }


    /**
     * 打开文件
     */
    private void openFile(String savePath) {
        // A missing file is ignored and nothing opens.
        File file = new File(savePath);
        if (!file.exists()) {
            return;
        }
        // Builds a content URI for the file through the file provider with the given authority, so
        // the opening app can read the file.
        Uri uri = HomeworkFileProvider.getUriForFile(mContext, "net.allerex.school.homework.utils.HomeworkFileProvider", file);
        Intent openFile = FileOpenHelper.getIntentByFile(mContext, file, uri);
        mContext.startActivity(openFile);
    }

    public void setOnStateListener(OnContentStateListener onStateListener) {
        this.onStateListener = onStateListener;
    }

    /**
     * 删除阿里云上存在的文件
     */
    public void delUploadFile() {
        // Deletes remote copies only for entries that have both a URL and a local path, which are
        // the files uploaded from this device. The list itself is unchanged.
        if (CollUtils.isNull(fileList)){
            return;
        }
        for (WorkFileBean bean :fileList){
            if (!StringUtils.isNull(bean.getUrl())&&!StringUtils.isNull(bean.getPath())){
                MyOSS.getInstance().delFile(bean.getUrl());
            }
        }
    }

    /**
     * Cancels the MyOSS tasks and forgets the running entries, so they can be uploaded again
     * later.
     */
    public void cancelTask() {
        MyOSS.getInstance().cancelAllTask();
        uploadingBeans.clear();
    }

    /**
     * Maps true to onLoading and false to onNormal. Does nothing when no listener is set.
     */
    private void onStateListener(boolean state) {
        if (onStateListener != null) {
            if (state) {
                onStateListener.onLoading();
            } else {
                onStateListener.onNormal();
            }
        }
    }
}
