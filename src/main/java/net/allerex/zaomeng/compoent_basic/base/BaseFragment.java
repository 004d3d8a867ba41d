/*
 * Fragment counterpart of BaseActivity. onCreate builds and attaches the presenter, onDestroy
 * detaches it, and the same tips-view switching, dialog helpers and cached login user are offered.
 * Dialogs and views are built on the host activity captured in onCreate. dismissDialog keeps its
 * manager, refreshData only clears the cached user, and there is no bar coloring.
 */
package net.allerex.zaomeng.compoent_basic.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import net.allerex.zaomeng.compoent_basic.data.db.entity.LoginUserEntity;
import net.allerex.zaomeng.compoent_basic.data.db.service.LoginUserSer;
import net.allerex.zaomeng.compoent_basic.dialog.BaseDialogControl;
import net.allerex.zaomeng.compoent_basic.dialog.BaseDialogManager;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;

public abstract class BaseFragment<V,T extends BasePresenter<V>> extends Fragment{

    public T presenter;
    /**
     * Set in onCreate from getActivity; dialog helpers called before then get a null context.
     */
    protected Activity mActivity;
    private BaseDialogManager baseDialogManager;
    private BasicTipsView tipsView;
    private LoginUserEntity loginUser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        // createPresenter may return null; the unchecked cast to V behaves as in BaseActivity.
        presenter=createPresenter();
        if(presenter!=null)
            presenter.attachView((V)this);
    }
    /**
     * 绑定presenter，view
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
        // NORMAL shows the content and hides the tips view; other states do the reverse, as in
        // BaseActivity.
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
     * flag true sets each given view to GONE, false to VISIBLE; with no views passed, nothing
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
     * 提示框
     * @param msg
     */
    public void tipsDialog(String msg){
        // Built lazily on the host activity and shared by every dialog helper in this fragment.
        if(baseDialogManager==null)
            baseDialogManager = new BaseDialogManager(mActivity);
        baseDialogManager.showAlerDialog(msg);
    }
    /**
     * 二次确认框
     * @param msg
     * @param dialogControl
     */
    public BaseDialogManager tipsDialog(String msg, BaseDialogControl dialogControl){
        if(baseDialogManager==null)
            baseDialogManager = new BaseDialogManager(mActivity);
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
            baseDialogManager = new BaseDialogManager(mActivity);
        if (tipsView == null)
            tipsView = new BasicTipsView(mActivity);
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
        // Unlike BaseActivity, the manager is kept after dismissing, so later dialog calls reuse
        // it and the last control set on it.
        if(baseDialogManager!=null){
            baseDialogManager.dismiss();
        }
    }

    /**
     * Loads the user from LoginUserSer on first call and caches it; a null result means every call
     * loads again.
     */
    public LoginUserEntity getLoginUser() {
        if(loginUser == null){
            loginUser = LoginUserSer.getInstance().get();
        }
        return loginUser;
    }

    /**
     * 刷新数据
     */
    public void refreshData() {
        // Only clears the cache so the next getLoginUser reloads; no user-info update is made
        // here.
        loginUser=null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // As in BaseActivity: after this the presenter's getView returns null.
        if(presenter!=null){
            presenter.disAttachView();
        }
    }
}
