/*
 * Connects the views of a SigninApproveActivity layout to the activity's fields and later clears
 * them. The constructor looks up five views by id inside the given source view and stores each one
 * in the target. ButterKnife's required lookups throw when a view is missing or has another type.
 * unbind nulls the same fields and then drops the target, so the binding can be cleared only once.
 */
package net.allerex.zaomeng.signin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.allerex.zaomeng.compoent_basic.view.BasicDropDownMenu;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.signin.R;

@SuppressWarnings("ALL")
public class SigninApproveActivity_ViewBinding<T extends SigninApproveActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SigninApproveActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mActionbar = Utils.findRequiredViewAsType(source, R.id.actionbar, "field 'mActionbar'", BasicToolBar.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", BasicDropDownMenu.class);
    target.mElv = Utils.findRequiredViewAsType(source, R.id.elv, "field 'mElv'", ExpandableListView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'mLoadingView'", BasicTipsView.class);
    target.mDateLayout = Utils.findRequiredViewAsType(source, R.id.rl_date, "field 'mDateLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails loudly instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mActionbar = null;
    target.mTvDate = null;
    target.mElv = null;
    target.mLoadingView = null;
    target.mDateLayout = null;

    this.target = null;
  }
}
