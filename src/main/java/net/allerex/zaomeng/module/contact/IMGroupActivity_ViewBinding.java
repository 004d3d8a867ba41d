/*
 * Connects IMGroupActivity's three annotated view fields to the views in its layout. Each field is
 * looked up by id under the root view, with its type checked. It sets no click listeners, so
 * unbind only clears the target and the fields.
 */
package net.allerex.zaomeng.module.contact;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.allerex.zaomeng.R;
import net.allerex.zaomeng.compoent_basic.view.BasicRecyclerView;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;

public class IMGroupActivity_ViewBinding implements Unbinder {
  private IMGroupActivity target;

  @UiThread
  public IMGroupActivity_ViewBinding(IMGroupActivity target) {
    // Uses the activity's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IMGroupActivity_ViewBinding(IMGroupActivity target, View source) {
    this.target = target;

    target.imGroupToolbar = Utils.findRequiredViewAsType(source, R.id.im_group_bar, "field 'imGroupToolbar'", BasicToolBar.class);
    target.mGroupRv = Utils.findRequiredViewAsType(source, R.id.im_group_list_rv, "field 'mGroupRv'", BasicRecyclerView.class);
    target.mTipsView = Utils.findRequiredViewAsType(source, R.id.im_group_empty, "field 'mTipsView'", BasicTipsView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IMGroupActivity target = this.target;
    // A second unbind call throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imGroupToolbar = null;
    target.mGroupRv = null;
    target.mTipsView = null;
  }
}
