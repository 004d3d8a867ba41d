/*
 * Extends the Tencent X5 WebView so page JavaScript can read the login user, check permissions and
 * drive native UI. Script calls land on an anonymous bridge object registered under
 * X5Utils.JS_TAG. Each UI call packs its arguments into a Bundle and posts a Message whose what
 * code picks the action. MyHandler then routes codes 1–5, 11 and 12 to the X5JsListenter and codes
 * 6–10 and 13–15 to the X5JsInterfaceAdapter, and drops codes whose receiver is unset. Login data
 * is returned only while the current page's host equals the host last given to loadUrl; loadUrl
 * and the client's onPageStarted keep these two fields in step.
 */
package net.allerex.zaomeng.compoent_basic.tbs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import net.allerex.zaomeng.compoent_basic.common.BasicHandler;
import net.allerex.zaomeng.compoent_basic.data.db.entity.LoginUserEntity;
import net.allerex.zaomeng.compoent_basic.data.db.service.LoginUserSer;
import net.allerex.zaomeng.compoent_basic.data.db.service.RightService;
import net.allerex.zaomeng.compoent_basic.log.AppLog;

public class X5WebView extends WebView{
    private final static String TAG = X5WebView.class.getSimpleName();
    /**
     * Receiver for message codes 1–5, 11 and 12; MyHandler reads it at dispatch time and skips
     * those codes while it is null.
     */
    private X5JsListenter jsListener;
    private TextView title;
    /**
     * Field initialisers run before the constructor bodies, so the handler already exists when the
     * bridge is registered and can take posts from the first script call.
     */
    private MyHandler myHandler = new MyHandler(this);
    //应用打开的页面的域名，和当前页面的域名；只有前者的页面能取到登录用户信息
    private volatile String appHost;
    /**
     * Volatile because getUserInfo reads both hosts from the bridge's calling thread, while
     * loadUrl and onPageStarted write them from the view's side.
     */
    private volatile String pageHost;

    private X5JsInterfaceAdapter jsInterfaceAdapter;
    /**
     * May be set or replaced at any time; messages handled while it is null are dropped for codes
     * 6–10 and 13–15.
     */
    public void setJsAdatper(X5JsInterfaceAdapter jsInterfaceAdapter){
        this.jsInterfaceAdapter = jsInterfaceAdapter;
    }

    /**
     * This constructor sets only a background colour: the client, the script bridge and the web
     * settings are installed only by the two-argument constructor that layout inflation uses.
     */
    public X5WebView(Context arg0) {
        super(arg0);
        setBackgroundColor(85621);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public X5WebView(Context arg0, AttributeSet arg1) {
        super(arg0, arg1);
        // The client keeps every followed link inside this view and records each new page's host
        // in pageHost.
        setWebViewClient(client);
        setOverScrollMode(OVER_SCROLL_NEVER);
        //JavaScript回调函数
        this.addJavascriptInterface(new WebViewJavaScriptFunction(){

            @Override
            public void onJsFunctionCalled(String tag) {
            }

            //获取登录用户信息
            @JavascriptInterface
            public String getUserInfo() {
                // Compares the host passed to loadUrl with the current page's host; e.g. after
                // loadUrl on host A and a followed link to host B, onPageStarted sets pageHost to
                // B and this returns an empty string, while two null hosts count as equal.
                if (!TextUtils.equals(appHost, pageHost)) {
                    return "";
                }
                JsonObject object = new JsonObject();
                LoginUserSer ser = LoginUserSer.getInstance();
                // Requires a stored login user at this point, because its getters are called on it
                // directly.
                LoginUserEntity info = ser.get();
                object.addProperty("sid",info.getSid());
                object.addProperty("token",info.getToken());
                object.addProperty("id",info.getId());
                object.addProperty("userType",info.getUserType());
                object.addProperty("roleType",info.getRoleType());
                object.addProperty("loginName",info.getLoginName());
                object.addProperty("shoolName",info.getShoolName());
                object.addProperty("isMuilty",info.isMuilty());
                object.addProperty("semesterId",info.getSemesterId());
                object.addProperty("isFamily",info.getIsFamily());
                object.addProperty("classId",info.getClassId());
                object.addProperty("className",info.getClassName());
                object.addProperty("picUrl",info.getPicUrl());
                object.addProperty("phone",info.getPhone());
                object.addProperty("masterId",info.getMasterId());
                object.addProperty("masterName",info.getMasterName());
                object.addProperty("gradeId",info.getGradeId());
                // Joins the sub-role values with commas and then trims the trailing one; e.g.
                // ["a","b"] builds "a,b," and becomes "a,b", while an empty list leaves ""
                // unchanged because lastIndexOf returns -1.
                String subType = "";
                for(String str:info.getSubRoleType()){
                    subType += str+",";
                }
                if(subType.lastIndexOf(",")!=-1){
                    subType = subType.substring(0,subType.length()-1);
                }
                object.addProperty("subRoleType",subType);
                object.addProperty("isGradeLeader",info.isGradeLeader());
                return object.toString();
            }

            //获取权限列表
            @JavascriptInterface
            public String getPermissions(String name) {
                // Echoes the queried name back when the user holds that right and returns an empty
                // string otherwise; e.g. a held right "x" returns "x".
                RightService ser = RightService.getInstance();
                if(ser.hasRight(name)){
                    return name;
                }
                return "";
            }

            @JavascriptInterface
            public void showPicture(String[] urls, String index) {
                AppLog.d(TAG,"通知中心显示大图");
                // Each UI call builds a fresh Bundle and a Message whose what code selects the
                // case in handleMessage; the Bundle keys written here must match the keys read
                // there.
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("index", index);
                bundle.putStringArray("urls", urls);
                message.setData(bundle);
                message.what = 1;
                myHandler.sendMessage(message);
            }

            @JavascriptInterface
            public void showTitleBar(boolean show){
                AppLog.d(TAG,"控制actionbar的隐藏和显示");
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putBoolean("showTitle",show);
                message.setData(bundle);
                message.what = 2;
                myHandler.sendMessage(message);
            }

            @JavascriptInterface
            public void showTitleText(String title){
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("text",title);
                message.setData(bundle);
                message.what = 3;
                myHandler.sendMessage(message);
            }

            @JavascriptInterface
            public void showLeftBtn(boolean hidden){
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putBoolean("hidden",hidden);
                message.setData(bundle);
                message.what = 4;
                myHandler.sendMessage(message);
            }

            @JavascriptInterface
            public void showRightBtn(boolean hidden,String text){
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putBoolean("hidden",hidden);
                bundle.putString("text",text);
                message.what = 5;
                message.setData(bundle);
                myHandler.sendMessage(message);
            }

            @JavascriptInterface
            public void goBack(){
                // Codes 11, 12 and 14 carry no data, and their handler cases read none.
                myHandler.sendEmptyMessage(11);
            }

            @JavascriptInterface
            public void refresh(){
                myHandler.sendEmptyMessage(12);
            }


            @JavascriptInterface
            public void tabControl(String namejson,String urljson){
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("namejson",namejson);
                bundle.putString("urljson",urljson);
                message.what = 6;
                message.setData(bundle);
                myHandler.sendMessage(message);
            }

            @JavascriptInterface
            public void goToMyPerformanceActivity(String stuid,String name){
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("stuid",stuid);
                bundle.putString("name",name);
                message.what = 7;
                message.setData(bundle);
                myHandler.sendMessage(message);
            }

            @JavascriptInterface
            public void toContact(String stuid){
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("stuid",stuid);
                message.what = 8;
                message.setData(bundle);
                myHandler.sendMessage(message);
            }
            @JavascriptInterface
            public  String getRole(){
                return "";
            }

            @JavascriptInterface
            public  void putRole(String role){
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("role",role);
                message.what = 9;
                message.setData(bundle);
                myHandler.sendMessage(message);
            }
            @JavascriptInterface
            public  void toDownloadFile(String href,String fileName){
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("href",href);
                bundle.putString("fileName",fileName);
                message.what = 10;
                message.setData(bundle);
                myHandler.sendMessage(message);
            }

            @JavascriptInterface
            public  void putWhichPage(String whichPage){
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("whichPage",whichPage);
                message.what = 13;
                message.setData(bundle);
                myHandler.sendMessage(message);
            }
            @JavascriptInterface
            public  void fileSubmitSuccess(){
                myHandler.sendEmptyMessage(14);
            }

            @JavascriptInterface
            public  void callPhone(String phoneNumber){
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("phoneNumber",phoneNumber);
                message.what = 15;
                message.setData(bundle);
                myHandler.sendMessage(message);
            }

        }, X5Utils.JS_TAG);

        initWebViewSettings();
        getView().setClickable(true);
    }

    /**
     * Sets both hosts from the requested URL, so a following getUserInfo call matches; a null URL,
     * or one without a host, leaves both null, which still compares as equal.
     */
    @Override
    public void loadUrl(String url) {
        appHost = pageHost = url == null ? null : Uri.parse(url).getHost();
        super.loadUrl(url);
    }

    public void setJsListener(X5JsListenter jsListener) {
        this.jsListener = jsListener;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        return super.drawChild(canvas, child, drawingTime);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebViewSettings(){
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        //设置适应屏幕
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //支持缩放
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        //支持多窗口
        settings.setSupportMultipleWindows(true);
        //支持缓存
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);

        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        // 不使用缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // 允许无需用户手势自动播放音频和视频
        settings.setMediaPlaybackRequiresUserGesture(false);

        //5.0以上开启混合模式加载
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    private WebViewClient client = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            AppLog.d(TAG,"点击超链接" + url);
            // Loads through the superclass directly and bypasses this class's loadUrl, so appHost
            // keeps the host first opened while pageHost follows the link in onPageStarted;
            // returning true marks the load as handled here.
            X5WebView.super.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
            // Runs as each page load starts and sets the host that getUserInfo compares against
            // appHost.
            pageHost = Uri.parse(url).getHost();
        }
    };



    /**
     * Inner class, so it reads jsListener and jsInterfaceAdapter from the enclosing view at
     * dispatch time rather than through the webView argument.
     */
    class MyHandler extends BasicHandler<X5WebView> {
        public MyHandler(X5WebView webView) {
            super(webView);
        }

        @Override
        public void handleMessage(X5WebView webView, Message msg) {
            super.handleMessage(webView, msg);
            // Stops before touching either receiver when the base handler supplies no view.
            if (webView == null) {
                return;
            }
            // The listener block and the adapter block switch on the same what code, but their
            // cases don't overlap, so each message reaches at most one receiver.
            if(jsListener!=null){
                Bundle bundle = msg.getData();
                switch (msg.what) {
                    case 1:
                        // The null checks cover Messages without data; for a missing key
                        // getBoolean gives false and getString gives null.
                        if (bundle != null) {
                            String[] urls = bundle.getStringArray("urls");
                            String index = bundle.getString("index");
                            jsListener.showPicture(urls, index);
                        }
                        break;

                    case 2:
                        if (bundle != null) {
                            boolean showTitle = bundle.getBoolean("showTitle");
                            jsListener.showTitleBar(showTitle);
                        }
                        break;

                    case 3:
                        if (bundle != null) {
                            String text = bundle.getString("text");
                            jsListener.showTitleText(text);
                        }
                        break;

                    case 4:
                        if (bundle != null) {
                            boolean hidden = bundle.getBoolean("hidden");
                            jsListener.showLeftBtn(hidden);
                        }
                        break;

                    case 5:
                        if (bundle != null) {
                            boolean hidden = bundle.getBoolean("hidden");
                            String text = bundle.getString("text");
                            jsListener.showRightBtn(hidden,text);
                        }
                        break;

                    // Codes 11 and 12 need no data, so they skip the Bundle check.
                    case 11:
                        jsListener.goBack();
                        break;

                    case 12:
                        //重新加载
                        jsListener.refresh();
                        break;
                }
            }

            // Checked independently of jsListener, so one receiver being unset does not block
            // messages meant for the other.
            if(jsInterfaceAdapter!=null){
                Bundle bundle = msg.getData();
                switch (msg.what) {
                    case 6:
                        if (bundle != null) {
                            String namejson = bundle.getString("namejson");
                            String urljson = bundle.getString("urljson");
                            jsInterfaceAdapter.tabControl(namejson,urljson);
                        }
                        break;
                    case 7:
                        if (bundle != null) {
                            String stuid = bundle.getString("stuid");
                            String name = bundle.getString("name");
                            jsInterfaceAdapter.goToMyPerformanceActivity(stuid,name);
                        }
                        break;
                    case 8:
                        if (bundle != null) {
                            String stuid = bundle.getString("stuid");
                            jsInterfaceAdapter.toContact(stuid);
                        }
                        break;
                    case 9:
                        if (bundle != null) {
                            String role = bundle.getString("role");
                            jsInterfaceAdapter.putRole(role);
                        }
                        break;
                    case 10:
                        if (bundle != null) {
                            String href = bundle.getString("href");
                            String fileName = bundle.getString("fileName");
                            jsInterfaceAdapter.toDownloadFile(href,fileName);
                        }
                        break;
                    case 13:
                        if (bundle != null) {
                            String whichPage = bundle.getString("whichPage");
                            jsInterfaceAdapter.putWhichPage(whichPage);
                        }
                        break;
                    // Code 14 comes from the bridge's fileSubmitSuccess and carries no data.
                    case 14:
                        jsInterfaceAdapter.fileSumbitSuccess();
                        break;
                    case 15:
                        if (bundle != null) {
                            String phoneNumber = bundle.getString("phoneNumber");
                            jsInterfaceAdapter.callPhone(phoneNumber);
                        }
                        break;
                }
            }




        }
    }


}
