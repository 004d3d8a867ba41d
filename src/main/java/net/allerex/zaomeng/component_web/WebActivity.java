/*
 * A web-page screen that loads the URL of the WorkBeachEntity passed in the open_flag extra into
 * an X5WebView. The page drives the toolbar through X5JsListenter callbacks, and downloads and
 * dialling go through the MyAdapter bridge. The activity registers with EventBus in onCreate and
 * unregisters in onDestroy, so a PushWebEvent from ComponentWeb reloads the page while it is
 * alive. A push_back_home flag from the push map makes the page's goBack route to login instead of
 * walking history.
 */
package net.allerex.zaomeng.component_web;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.billy.cc.core.component.CC;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.Map;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.zaomeng.compoent_basic.download.DownloadUtils;
import net.allerex.zaomeng.compoent_basic.download.FileHelper;
import net.allerex.zaomeng.compoent_basic.log.AppLog;
import net.allerex.zaomeng.compoent_basic.media.video.util.LogUtil;
import net.allerex.zaomeng.compoent_basic.message.MessageManager;
import net.allerex.zaomeng.compoent_basic.tbs.X5JsInterfaceAdapter;
import net.allerex.zaomeng.compoent_basic.tbs.X5JsListenter;
import net.allerex.zaomeng.compoent_basic.tbs.X5WebView;
import net.allerex.zaomeng.compoent_basic.utils.NetworkUtils;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebActivity extends BaseActivity implements X5JsListenter {

    private static final String TAG = "WebActivity";

    private BasicToolBar mToolbar;
    private X5WebView x5WebView;
    private WorkBeachEntity workBeachEntity;
    private String nextUrl;
    private boolean backHome;

    /**
     * Toolbar left button steps back through web history and closes the activity only when there
     * is none left.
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
            // nextUrl is only set by showRightBtn, so the right button does nothing until the page
            // has supplied a "label,url" pair.
            if (!StringUtils.isNull(nextUrl)) {
                x5WebView.loadUrl(nextUrl);
            }
        }

        @Override
        public void onMiddClick(View v) {

        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_activity);
        init();
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);
        EventBus.getDefault().register(this);
        // The extra is the push parameter map that ComponentWeb forwards; it is absent when the
        // screen is opened from a normal entry.
        Map<String,Serializable> pushFlag = (Map<String, Serializable>) getIntent().getSerializableExtra("push_data_flag");
        if(pushFlag != null){
            // Unboxing the cast value means a push map without push_back_home throws here.
            backHome = (Boolean) pushFlag.get("push_back_home");
        }
        // open_flag is required: its name titles the toolbar and its URL is loaded, with no null
        // check.
        workBeachEntity = (WorkBeachEntity) getIntent().getSerializableExtra("open_flag");
        mToolbar.setTitle(workBeachEntity.getName());
        x5WebView.setJsListener(this);
        x5WebView.setJsAdatper(new MyAdapter());
        x5WebView.loadUrl(workBeachEntity.getUrl());
        AppLog.d("LOAD_WAP_URL","The url="+workBeachEntity.getUrl());
    }

    private void init() {
        mToolbar = (BasicToolBar) findViewById(R.id.web_toolbar);
        x5WebView = (X5WebView) findViewById(R.id.web_x5web);
        mToolbar.setAppToolBarListener(onAppToolbarListener);

    }

    @Override
    public void showPicture(String[] urls, String url) {
        AppLog.d(TAG, "通知中心显示大图");
    }

    @Override
    public void showTitleBar(boolean flag) {
        AppLog.d(TAG, "控制actionbar的隐藏和显示");
        mToolbar.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showTitleText(String text) {
        mToolbar.setTitle(text);
    }

    @Override
    public void showLeftBtn(boolean flag) {
        // The flag is inverted: true hides the left icon, false shows it.
        mToolbar.getMyToolBar().getLeftIv().setVisibility(flag ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showRightBtn(boolean flag, String text) {
        // As with the left button, true hides the right text.
        mToolbar.getMyToolBar().getRightTextView().setVisibility(flag ? View.GONE : View.VISIBLE);

        // A comma splits label from target URL. For example "Next,page2.html" shows "Next" and
        // stores page2.html for onRightClick. The -1 limit keeps empty trailing parts, so "Next,"
        // stores an empty nextUrl.
        if (text.contains(",")) {
            String[] item = text.split(",", -1);
            nextUrl = item[1];
            mToolbar.getMyToolBar().setRightTitleText(item[0]);
        } else {
            mToolbar.getMyToolBar().setRightTitleText(text);
        }
    }

    /**
     * The page's own back request honours backHome: when the screen came from a push that set
     * push_back_home, it triggers to_login_action and closes instead of walking history.
     */
    @Override
    public void goBack() {
        if(backHome){
            CC.obtainBuilder("ComponentApp")
                .setActionName("to_login_action")
                .build()
                .call();
            finish();
        }else {
            if (x5WebView.canGoBack()) {
                x5WebView.goBack();
            } else {
                finish();
            }
        }
    }

    @Override
    public void refresh() {
        x5WebView.reload();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key only walks web history and never consults backHome; returning true
        // consumes the event.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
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
    protected BasePresenter createPresenter() {
        return null;
    }
    @Override
    protected void onResume() {
        super.onResume();
        //友盟的onresume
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
        // Runs on every exit so the message count reflects anything read on this page.
        MessageManager.getInstance().updateMessageNum();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because reload touches the WebView; the null check covers
     * events arriving before init has found the view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pushEvent(PushWebEvent event){
            if(x5WebView != null){
                x5WebView.reload();
            }
    }

    /**
     * JavaScript bridge handlers for downloads and phone calls requested by the loaded page.
     */
    class MyAdapter extends X5JsInterfaceAdapter {
        @Override
        public void toDownloadFile(String href, String fileName) {
            super.toDownloadFile(href, fileName);
            if (TextUtils.isEmpty(href))
                return;
            if (TextUtils.isEmpty(fileName))
                return;
            // Downloads always land in the file-manager folder under the phone root path, which is
            // also where the existence check below looks.
            String dir = FileHelper.getPhoneRootPath(WebActivity.this) + "/" + DownloadUtils.FILE_MANAGER_DOWNLOAD_PATH;
            File file = new File(dir, fileName);
            // The canonical-path check keeps the target inside the download directory; a fileName
            // such as "../x" resolves outside it and the request is dropped silently.
            if (!isInsideDir(new File(dir), file))
                return;
            // An existing file with the same name is treated as already downloaded, so it is not
            // fetched again.
            if (file.exists()){
                AppToast.showToast(fileName+"下载成功，请点击右上角“文件管理”查看文件");
                return;
            }
            if (!NetworkUtils.isConnected()) {
                AppToast.showToast(WebActivity.this.getString(R.string.basic_no_net));
            } else {
                LogUtil.i(TAG, "toDownloadFile()方法被调用了...");
                LogUtil.i(TAG, "href:" + href);
                LogUtil.i(TAG, "fileName:" + fileName);
                FileHelper fileHelper = new FileHelper();
                fileHelper.toDownloadFile(WebActivity.this, href, fileName, dir);
            }
        }

        @Override
        public void callPhone(String phoneNum) {
            // ACTION_DIAL only opens the dialler with the number filled in, so no call permission
            // is needed.
            Intent intent=new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:"+phoneNum));
            WebActivity.this.startActivity(intent);
        }
    }

    /**
     * The separator is appended before the prefix test so a sibling folder does not match. For
     * example "/a/dl" plus "/" rejects "/a/dl2/f", while "/a/dl/f" passes. Any IOException from
     * canonicalisation counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Empty marker event; ComponentWeb posts it to make a WebActivity already on top reload.
     */
    public static class PushWebEvent{

    }
}
