/*
 * Base for activities that follow a view-presenter split. onCreate builds the presenter through
 * createPresenter and attaches this activity as its view; onDestroy detaches it. Helpers switch a
 * tips view between loading, empty, error and content, and size and color the toolbar and bottom
 * view per Android version. One lazily built dialog manager is shared by the alert, confirm and
 * progress dialogs, and dismissDialog discards it. The logged-in user is cached until refreshData
 * clears it.
 */
package net.allerex.zaomeng.compoent_basic.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import net.allerex.zaomeng.compoent_basic.R;
import net.allerex.zaomeng.compoent_basic.data.db.entity.LoginUserEntity;
import net.allerex.zaomeng.compoent_basic.data.db.service.LoginUserSer;
import net.allerex.zaomeng.compoent_basic.dialog.BaseDialogControl;
import net.allerex.zaomeng.compoent_basic.dialog.BaseDialogManager;
import net.allerex.zaomeng.compoent_basic.rong.RongIMUtils;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;

/**
 * V is the view interface the presenter calls; T is a presenter typed on V.
 */
public abstract class BaseActivity<V,T extends BasePresenter<V>> extends AppCompatActivity {

    /**
     * Holds the application context, not the activity; dialogs and views here are built on
     * BaseActivity.this instead.
     */
    protected Context mContext;
    protected Activity mActivity;
    public T presenter;
    /**
     * Built on first use by any dialog helper and shared by all of them; dismissDialog sets it
     * back to null.
     */
    private BaseDialogManager baseDialogManager;
    /**
     * Created on the first tipsProgressDialog call and reused afterwards. This is separate from
     * the tipsView parameter of setTipsView.
     */
    private BasicTipsView tipsView;
    private LoginUserEntity loginUser;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From 4.4 up to, but not including, 5.0, both bars are made translucent so content draws
        // beneath them. setOrChangeTranslucentColor then grows the toolbar and bottom view to make
        // room.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT &&Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        mContext  = getApplicationContext();
        mActivity = this;
        // createPresenter may return null, in which case no view is attached. The cast to V is
        // unchecked under erasure, so a subclass that does not implement V fails later, where the
        // presenter uses the view, not here.
        presenter = createPresenter();
        if(presenter!=null)
            presenter.attachView((V)this);
    }

    /**
     * 绑定presenter，View
     * @return
     */
    protected abstract T createPresenter();



    /**
     * 设置加载框，包括成功，失败，空数据
     * @param tipsView
     * @param mState 0:加载失败 ，1：空数据，2：加载中，3：加载成功
     * @param view 要隐藏显示的所有view，如果都不传，则不做隐藏显示，主要配合mState使用
     */
    public void setTipsView(BasicTipsView tipsView, int mState , View... view){
        // NORMAL shows the content views and hides the tips view. Any other state shows the tips
        // view and hides the content; values outside ERROR to NORMAL leave its current content.
        if(mState==BasicTipsView.NORMAL){
            showTipsView(false,view);
            tipsView.hiddentLoading();
            tipsView.setVisibility(View.GONE);
            return ;
        }
        tipsView.setVisibility(View.VISIBLE);
        showTipsView(true,view);
        if(mState==BasicTipsView.ERROR)
            tipsView.showErrorTips();
        else if(mState==BasicTipsView.EMPTY)
            tipsView.showEmptyTips();
        else if(mState==BasicTipsView.LOADING)
            tipsView.showLoadding();

    }
    /**
     * flag true sets each given view to GONE, false to VISIBLE. With no views passed, nothing
     * changes.
     */
    private void showTipsView(boolean flag,View... view){
        if(view.length==0)
            return ;
        for(int i=0;i<view.length;i++){
            view[i].setVisibility(flag?View.GONE:View.VISIBLE);
        }
    }


    /**
     * 根据版本，动态设置沉浸式背景
     * 默认设置toolbar的主题色
     * @param toolbar
     * @param bottomView
     */
    public void setOrChangeTranslucentColor(Toolbar toolbar, View bottomView){
        // Uses basic_colorPrimary for both the toolbar and the bottom view.
        setOrChangeTranslucentColor(toolbar,bottomView,getResources().getColor(R.color.basic_colorPrimary));
    }

    /**
     * 根据版本，动态设置沉浸式背景
     * toolbar与底部view使用同一背景色
     * @param toolbar
     * @param bottomView
     */
    @SuppressLint("NewApi")
    public void setOrChangeTranslucentColor(Toolbar toolbar, View bottomView,int drawable){
        setOrChangeTranslucentColor(toolbar,bottomView,drawable,drawable);
    }
    /**
     * 根据版本，动态设置沉浸式背景
     * @param toolbar 要增加状态栏高度的toolbar
     * @param bottomView 要增加底部栏高度的view，不是导航栏
     * @param toolbarDrawable toolbar的背景色
     * @param bottomViewDrawable 底部view的背景色
     */
    @SuppressLint("NewApi")
    public void setOrChangeTranslucentColor(Toolbar toolbar, View bottomView,int toolbarDrawable,int bottomViewDrawable){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT &&Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {//判断Android版本是否在4.4与5.0之间
            if (toolbar != null) {//toolbar沉浸式设置
                ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
                int statusHeight = getStatusBarHeight(BaseActivity.this);

                // The toolbar's height and top padding both grow by the status-bar height, so its
                // content stays below the bar. Each call grows them again, so call this once per
                // toolbar. If the dimension lookup fails, the -1 it returns is added.
                layoutParams.height +=statusHeight ;
                //为状态栏设置高度
                toolbar.setLayoutParams(layoutParams);
                //为Toolbar设置上边距，Toolbar高度增加，相应的状态栏高度也要增加
                toolbar.setPadding(toolbar.getPaddingLeft(),
                        toolbar.getPaddingTop() + getStatusBarHeight(BaseActivity.this),
                        toolbar.getPaddingRight(),
                        toolbar.getPaddingBottom());
                toolbar.setBackgroundColor(toolbarDrawable);
            }
            if (bottomView != null){//如果底部栏有view，则进行沉浸式设置
                // The bottom view is grown and colored only when a navigation bar is visible;
                // otherwise it is left untouched.
                if(hasNavigationBarShow(getWindowManager())){//如果底部有导航栏才显示导航栏的高度，否则不做增加处理
                    ViewGroup.LayoutParams layoutParams = bottomView.getLayoutParams();
                    layoutParams.height +=getNavigationBarHeight(BaseActivity.this);
                    bottomView.setLayoutParams(layoutParams);
                    bottomView.setBackgroundColor(bottomViewDrawable);
                }
            }
        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            getWindow().setNavigationBarColor(bottomViewDrawable);
            getWindow().setStatusBarColor(toolbarDrawable);
        }

    }
    /**
     * 获取导航栏高度。
     *
     */

     private int getNavigationBarHeight(Context context) {
        return getSystemComponentDimen(this,"navigation_bar_height");
    }

    /**
     * 获取状态栏高度。
     */
    private int getStatusBarHeight(Context context) {
        return getSystemComponentDimen(this,"status_bar_height");
    }
    /**
     * Reads the named field of the platform's internal dimen class by reflection to get a resource
     * id, then converts it to pixels with getDimensionPixelSize. Any exception is printed and -1
     * is returned.
     */
    private  static int getSystemComponentDimen(Context context, String dimenName) {
        int statusHeight=-1;
        try {
            Class clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            // The field holds an int resource id; it is read through toString and parsed back into
            // an int.
            int height = Integer.parseInt(clazz.getField(dimenName).get(object).toString());
            statusHeight = context.getResources().getDimensionPixelSize(height);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }


    /**
     * Compares the real display size with the usable size; a gap in either dimension counts as a
     * visible navigation bar. For example, real 1920 against usable 1794 gives true.
     */
    private static boolean hasNavigationBarShow(WindowManager wm){
        Display display = wm.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getRealMetrics(outMetrics);
        int realHeight = outMetrics.heightPixels;
        int realWidth = outMetrics.widthPixels;
        DisplayMetrics usableMetrics = new DisplayMetrics();
        display.getMetrics(usableMetrics);
        int usableHeight = usableMetrics.heightPixels;
        int usableWidth = usableMetrics.widthPixels;
        if (realWidth - usableWidth > 0 || realHeight-usableHeight>0) {
            return true;
        }
        return false;
    }
    /**
     * 提示框
     * @param msg
     */
    public void tipsDialog(String msg){
        // The manager is built on the activity, not on the application context in mContext.
        if(baseDialogManager==null)
            baseDialogManager = new BaseDialogManager(BaseActivity.this);
        baseDialogManager.showAlerDialog(msg);
    }
    /**
     * 二次确认框
     * @param msg
     * @param dialogControl
     */
    public BaseDialogManager tipsDialog(String msg, BaseDialogControl dialogControl){
        // Replaces any control already set on the shared manager. The manager is returned so the
        // caller can act on this dialog.
        if(baseDialogManager==null)
            baseDialogManager = new BaseDialogManager(BaseActivity.this);
        baseDialogManager.setDialogControl(dialogControl);
        baseDialogManager.showTipsDialog(msg);
        return baseDialogManager;
    }

    /**
     * 加载数据时对话框，提示加载中
     * @param msg
     */
    public  void tipsProgressDialog(String msg) {
        if (baseDialogManager == null)
            baseDialogManager = new BaseDialogManager(BaseActivity.this);
        if (tipsView == null)
            tipsView = new BasicTipsView(BaseActivity.this);
        tipsView.setLoaddingMsg(msg);
        baseDialogManager.setDialogControl(new TipsDialogControl());
        baseDialogManager.showTipsDialog();
    }

    /**
     * base类的网络加载框
     */
    private class TipsDialogControl extends BaseDialogControl {

        @Override
        public View setCustomView() {
            return tipsView;
        }

        @Override
        public boolean hiddenBottomLayout() {
            return true;
        }
    }

    /**
     * 关闭网络加载框
     */
    public void dismissDialog(){
        // Dropping the manager means the next dialog call builds a fresh one, with no control
        // carried over from earlier dialogs.
        if(baseDialogManager!=null){
            baseDialogManager.dismiss();
            baseDialogManager = null;
        }
    }

    /**
     * Loads the user from LoginUserSer on first call and caches it. If the loader returns null,
     * every call loads again.
     */
    public LoginUserEntity getLoginUser() {
        if(loginUser == null){
            loginUser = LoginUserSer.getInstance().get();
        }
        return loginUser;
    }

    /**
     * Clears the cached user so the next getLoginUser call reloads it, and calls
     * RongIMUtils.updateUserInfo.
     */
    public void refreshData() {
        loginUser=null;
        RongIMUtils.updateUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After detaching, the presenter's getView returns null, so results that arrive after
        // destruction must check for it.
        if(presenter!=null){
            presenter.disAttachView();
        }
    }
}
