/*
 * Shows a web page from the WorkBeachEntity passed under "open_flag" in an X5WebView and lets the
 * page drive the screen through X5JsListenter callbacks (title, toolbar visibility, right button
 * text, back, refresh). Download requests from the page arrive in MyAdapter, which saves files
 * into the download folder that FileManagerActivity lists. The page's file chooser requests are
 * held in mUploadMessage until onActivityResult with request code 1002 delivers the picked Uri.
 * The right toolbar button opens a popup that leads to the file list or to the upload screen,
 * which gets nextUrl. EventBus registration runs from onCreate to onDestroy, and a PushWebEvent
 * reloads the page.
 */
package net.allerex.zaomeng.component_web.module.filemanger;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.billy.cc.core.component.CC;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.zaomeng.compoent_basic.download.DownloadUtils;
import net.allerex.zaomeng.compoent_basic.download.FileHelper;
import net.allerex.zaomeng.compoent_basic.log.AppLog;
import net.allerex.zaomeng.compoent_basic.media.video.util.LogUtil;
import net.allerex.zaomeng.compoent_basic.tbs.X5JsInterfaceAdapter;
import net.allerex.zaomeng.compoent_basic.tbs.X5JsListenter;
import net.allerex.zaomeng.compoent_basic.tbs.X5WebView;
import net.allerex.zaomeng.compoent_basic.utils.NetworkUtils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.compoent_basic.view.quick.ActionItem;
import net.allerex.zaomeng.compoent_basic.view.quick.QuickAction;
import net.allerex.zaomeng.component_web.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FileManageWebActivity extends BaseActivity implements X5JsListenter {
    private static final String TAG = "FileManageWebActivity";
    private BasicToolBar      mToolbar;       //工具栏

    private X5WebView x5WebView;

    /**
     * Popup labels; position 0 opens FileManagerActivity and any other position opens
     * FileUploadWebActivity.
     */
    private static final String[] ITEM_POPUWINDOW_FILE       = {"文件管理", "文件上传"};
    private              QuickAction mItemClickQuickFileAction;       //文件管理item点击
    /**
     * Second comma-separated field of the text given to showRightBtn; stays null until the page
     * sends such text, and is passed as the "url" extra to the upload screen.
     */
    private String nextUrl;
    /**
     * Set from push data; when true, goBack from the page routes to the login action instead of
     * walking the web history.
     */
    private boolean backHome;


    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_activity);
        init();
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);
        EventBus.getDefault().register(this);
        // If the push map is present, it must hold a Boolean under "push_back_home", since
        // unboxing a missing value throws NullPointerException.
        Map<String, Object> pushMap = (Map<String, Object>) getIntent().getSerializableExtra("push_data_flag");
        if (pushMap != null) {
            backHome = (boolean) pushMap.get("push_back_home");
        }
        // The intent must carry this entity, because its name and URL are read right away.
        workBeachEntity = (WorkBeachEntity) getIntent().getSerializableExtra("open_flag");
        mToolbar.setTitle(workBeachEntity.getName());
        AppLog.d("URL", "url=" + workBeachEntity.getUrl());

        x5WebView.setJsListener(this);
        x5WebView.setJsAdatper(new MyAdapter());

        x5WebView.loadUrl(workBeachEntity.getUrl());
        x5WebView.setWebChromeClient(new MyWebChromeClient());
    }

    private WorkBeachEntity workBeachEntity;


    /**
     * 初始化控件
     */
    private void init() {
        mToolbar = (BasicToolBar) findViewById(R.id.web_toolbar);
        x5WebView = (X5WebView) findViewById(R.id.web_x5web);
        mToolbar.setAppToolBarListener(onAppToolbarListener);
    }


    /**
     * 工具栏点击事件
     */
    BasicToolBar.AppToolBarListener onAppToolbarListener = new BasicToolBar.AppToolBarListener() {
        @Override
        public void onLeftClick(View v) {
            if (x5WebView.canGoBack()) {
                x5WebView.goBack();
            } else {
                finish();
            }
        }

        @Override
        public void onRightClick(View v) {
            initFileActionPop(ITEM_POPUWINDOW_FILE);
        }

        @Override
        public void onMiddClick(View v) {

        }
    };


    /**
     * Pending result callback for the page's file chooser; set by MyWebChromeClient and consumed
     * in onActivityResult for request code 1002.
     */
    private ValueCallback<Uri> mUploadMessage;

    @Override
    public void showPicture(String[] pics, String url) {
        AppLog.d(TAG, "通知中心显示大图");
    }

    @Override
    public void showTitleBar(boolean flag) {
        AppLog.d(TAG, "控制actionbar的隐藏和显示");
        mToolbar.setVisibility(flag == false ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showTitleText(String title) {
        mToolbar.setTitle(title);
    }

    @Override
    public void showLeftBtn(boolean flag) {
        // Here a true flag hides the left icon, the opposite of showTitleBar, where true shows the
        // bar.
        mToolbar.getMyToolBar().getLeftIv().setVisibility(flag ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showRightBtn(boolean flag, String text) {
        mToolbar.getMyToolBar().getRightTextView().setVisibility(flag ? View.GONE : View.VISIBLE);
        // Text such as "Upload,/next" puts "Upload" on the button and "/next" in nextUrl; with
        // "a,b,c" only "b" becomes nextUrl and "c" is dropped.
        if (text.contains(",")) {
            String[] split = text.split(",", -1);
            nextUrl = split[1];
            mToolbar.getMyToolBar().setRightTitleText(split[0]);
        } else {
            mToolbar.getMyToolBar().setRightTitleText(text);
        }
    }

    @Override
    public void goBack() {
        // Push-opened pages go to login and close rather than going back in history.
        if (backHome) {
            CC.obtainBuilder("ComponentApp").setActionName("to_login_action").build().call();
            finish();
            return;
        }
        if (x5WebView.canGoBack()) {
            x5WebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void refresh() {
        // Cache is cleared first so the reload fetches the page again instead of reusing cached
        // content.
        x5WebView.clearCache(true);
        x5WebView.reload();
    }

    private void toChooseFile() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.setType("*/*");
        i.addCategory(Intent.CATEGORY_OPENABLE);
        // Request code 1002 is what onActivityResult matches to hand the picked file to
        // mUploadMessage.
        startActivityForResult(i, 1002);

    }

    public class MyWebChromeClient extends WebChromeClient {

        @Override
        public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Wraps the single picked Uri into the array this callback expects; a null Uri is
            // passed as a null array when nothing was picked. Returning true tells the WebView
            // this activity handles the chooser.
            mUploadMessage = new ValueCallback<Uri>() {
                @Override
                public void onReceiveValue(Uri uri) {
                    filePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
                }
            };
            toChooseFile();
            return true;
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
            // Each chooser overload stores the page's callback the same way, so whichever one the
            // WebView calls, the result is routed through mUploadMessage.
            mUploadMessage = uploadFile;
            toChooseFile();
        }

        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
            mUploadMessage = uploadFile;
            toChooseFile();
        }

        public void openFileChooser(ValueCallback<Uri> uploadFile) {
            mUploadMessage = uploadFile;
            toChooseFile();
        }
    }

    class MyAdapter extends X5JsInterfaceAdapter {

        @Override
        public void toDownloadFile(String href, String fileName) {
            super.toDownloadFile(href, fileName);
            // The download is skipped when the link or name is empty, when the name resolves
            // outside the download folder, when the file already exists, or when there is no
            // network.
            if (TextUtils.isEmpty(href)) {
                return;
            }

            if (TextUtils.isEmpty(fileName)) {
                return;
            }
            /*判断是否下载*/
            String path = FileHelper.getPhoneRootPath(FileManageWebActivity.this) + "/" + DownloadUtils.FILE_MANAGER_DOWNLOAD_PATH;
            File file = new File(path, fileName);
            // A name such as "../x" resolves outside the download folder and is refused.
            if (!isInsideFolder(new File(path), file)) {
                return;
            }
            // An existing file with this name is reported as downloaded and is not fetched again.
            if (file.exists()) {
                AppToast.showToast(fileName + "下载成功，请点击右上角“文件管理”查看文件");
                return;
            }
            if (!NetworkUtils.isConnected()) {
                AppToast.showToast("请检查网络连接是否可用");
                return;
            }

            LogUtil.i(TAG, "toDownloadFile()方法被调用了...");
            LogUtil.i(TAG, "href:" + href);
            LogUtil.i(TAG, "fileName:" + fileName);

            FileHelper mdownloadAttach = new FileHelper();
            mdownloadAttach.setOnDownloadListener(new FileHelper.OnDownloadListener() {
                @Override
                public void onSuccess(String savePath) {
                    Toast.makeText(mActivity, "下载成功，请点击右上角“文件操作” -> “文件管理”查看文件", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onFail() {
                    Toast.makeText(mActivity, "文件下载失败", Toast.LENGTH_SHORT).show();
                }
            });
            // Saves into the same folder FileManagerActivity lists; the listener shows a toast on
            // success or failure.
            mdownloadAttach.toDownloadFile(FileManageWebActivity.this, href, fileName, path);
        }
    }

    /**
     * Compares canonical paths, so "." and ".." segments are resolved first. A separator is
     * appended to the base so "/r/dl2/x" is not accepted for base "/r/dl". An IOException counts
     * as outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 初始化文件操作popwindow
     */
    private void initFileActionPop(String... items) {
        // Rebuilt on each right-button click, so item listeners always capture the current
        // nextUrl.
        mItemClickQuickFileAction = new QuickAction(this, QuickAction.VERTICAL);
        for (int i = 0; i < items.length; i++) {
            ActionItem actionItem = new ActionItem(i, items[i], null);
            mItemClickQuickFileAction.addActionItem(actionItem);
        }
        mItemClickQuickFileAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                if (pos == 0) {
                    startActivity(new Intent(FileManageWebActivity.this, FileManagerActivity.class));
                } else {
                    // The page reloads only if the upload screen finishes with result code 1001,
                    // which onActivityResult checks.
                    startActivityForResult(new Intent(FileManageWebActivity.this, FileUploadWebActivity.class).putExtra("url",nextUrl), 1001);
                }
                mItemClickQuickFileAction.dismiss();
            }
        });
        mItemClickQuickFileAction.show(mToolbar.getMyToolBar().getRightTextView());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1001 is tested before the request code, so it reloads the page whichever
        // screen returned it.
        if (resultCode == 1001) {
            x5WebView.clearCache(true);
            x5WebView.reload();
        } else if (requestCode == 1002) {
            if (null == mUploadMessage) {
                return;
            }
            // On success the Uri goes to the page and the callback is cleared; on cancel null is
            // delivered so the page is not left waiting.
            if (resultCode == RESULT_OK) {
                mUploadMessage.onReceiveValue(data.getData());
                mUploadMessage = null;
            } else {
                mUploadMessage.onReceiveValue(null);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key walks web history like the left toolbar button and does not consult
        // backHome.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (x5WebView.canGoBack()) {
                x5WebView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page and session tracking, paired with the calls in onPause.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread; the null check covers events arriving before init has run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pushEvent(PushWebEvent pushWebEvent) {
        if (x5WebView != null) {
            x5WebView.reload();
        }
    }

    /**
     * Carries no data; posting one only asks the page to reload.
     */
    public static class PushWebEvent {

    }

}
