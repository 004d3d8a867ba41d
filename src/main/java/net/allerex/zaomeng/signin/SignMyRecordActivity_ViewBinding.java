/*
 * Fills the activity's five view fields from the source view and clears them again. The
 * constructor looks up each id and assigns the view cast to the expected widget type; it fails
 * with the quoted field name if a view is missing or of another type. unbind sets all five fields
 * and its own target to null.
 */
package net.allerex.zaomeng.signin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.allerex.zaomeng.compoent_basic.view.BasicDropDownMenu;
import net.allerex.zaomeng.compoent_basic.view.BasicRecyclerView;
import net.allerex.zaomeng.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;

public class SignMyRecordActivity_ViewBinding<T extends SignMyRecordActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SignMyRecordActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.dateSelView = Utils.findRequiredViewAsType(source, R.id.sign_my_record_ds, "field 'dateSelView'", BasicDropDownMenu.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.sign_my_record_tb, "field 'mToolbar'", BasicToolBar.class);
    target.mBasicSwipeView = Utils.findRequiredViewAsType(source, R.id.signin_my_record_srv, "field 'mBasicSwipeView'", BasicSwipeRefreshView.class);
    target.mRecordRv = Utils.findRequiredViewAsType(source, R.id.signin_my_record_rv, "field 'mRecordRv'", BasicRecyclerView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.sign_my_record_loading, "field 'mLoadingView'", BasicTipsView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target shows unbind already ran, so a second call throws instead of silently clearing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.dateSelView = null;
    target.mToolbar = null;
    target.mBasicSwipeView = null;
    target.mRecordRv = null;
    target.mLoadingView = null;

    this.target = null;
  }
}
