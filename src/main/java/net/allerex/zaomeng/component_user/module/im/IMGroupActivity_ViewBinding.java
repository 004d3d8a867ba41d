/*
 * Binds the three views of the group list screen to an IMGroupActivity's fields and clears them on
 * unbind. Each lookup throws if its id is missing or the view has the wrong type.
 */
package net.allerex.zaomeng.component_user.module.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.allerex.zaomeng.compoent_basic.view.BasicRecyclerView;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.component_user.R;

public class IMGroupActivity_ViewBinding<T extends IMGroupActivity> implements Unbinder {
  protected T target;

  @UiThread
  public IMGroupActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.imGroupToolbar = Utils.findRequiredViewAsType(source, R.id.im_group_bar, "field 'imGroupToolbar'", BasicToolBar.class);
    target.mGroupRv = Utils.findRequiredViewAsType(source, R.id.im_group_list_rv, "field 'mGroupRv'", BasicRecyclerView.class);
    target.mTipsView = Utils.findRequiredViewAsType(source, R.id.im_group_empty, "field 'mTipsView'", BasicTipsView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imGroupToolbar = null;
    target.mGroupRv = null;
    target.mTipsView = null;

    // Nulling the target afterwards is what makes any later unbind call fail the check above.
    this.target = null;
  }
}
