/*
 * Connects three views of SimpleRepairFragment to their fields by resource id when constructed,
 * and sets them back to null in unbind. findRequiredViewAsType fails straight away if a view is
 * missing or of the wrong type. Calling unbind a second time throws, because target has already
 * been cleared.
 */
package net.allerex.zaomeng.repair.simple;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.allerex.zaomeng.compoent_basic.view.BasicRecyclerView;
import net.allerex.zaomeng.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.repair.R;

public class SimpleRepairFragment_ViewBinding<T extends SimpleRepairFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SimpleRepairFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mBasicSwipeRefreshView = Utils.findRequiredViewAsType(source, R.id.simple_repair_srv, "field 'mBasicSwipeRefreshView'", BasicSwipeRefreshView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.simple_repair_lv, "field 'mRecyclerView'", BasicRecyclerView.class);
    target.mTipsView = Utils.findRequiredViewAsType(source, R.id.simple_repair_tipsview, "field 'mTipsView'", BasicTipsView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here instead of quietly clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBasicSwipeRefreshView = null;
    target.mRecyclerView = null;
    target.mTipsView = null;

    this.target = null;
  }
}
