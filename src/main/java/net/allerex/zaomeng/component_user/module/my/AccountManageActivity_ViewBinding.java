/*
 * Binds the four views of the account-manage screen into the activity's fields by their R ids and
 * clears them in unbind. After unbind has cleared target, any further call throws
 * IllegalStateException.
 */
package net.allerex.zaomeng.component_user.module.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.component_user.R;

public class AccountManageActivity_ViewBinding<T extends AccountManageActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AccountManageActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing from source or the view has another type; the
    // quoted field name appears in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.account_manager_toolbar, "field 'mToolbar'", BasicToolBar.class);
    target.mTips = Utils.findRequiredViewAsType(source, R.id.account_manager_tipsview, "field 'mTips'", BasicTipsView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.my_account_list, "field 'mListView'", ListView.class);
    target.mTipsLayout = Utils.findRequiredViewAsType(source, R.id.my_account_tips, "field 'mTipsLayout'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Only the four view fields are cleared; the other fields of the activity keep their values.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mTips = null;
    target.mListView = null;
    target.mTipsLayout = null;

    this.target = null;
  }
}
