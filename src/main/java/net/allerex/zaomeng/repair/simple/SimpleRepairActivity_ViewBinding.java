/*
 * Connects SimpleRepairActivity to its layout: the constructor looks up the toolbar and tab layout
 * into the activity's fields and routes clicks on btn_repair to repairBtn, and unbind clears the
 * fields and the listener again.
 */
package net.allerex.zaomeng.repair.simple;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.compoent_basic.view.TabLayoutView;
import net.allerex.zaomeng.repair.R;

public class SimpleRepairActivity_ViewBinding<T extends SimpleRepairActivity> implements Unbinder {
  protected T target;

  private View view2131427449;

  @UiThread
  public SimpleRepairActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.simple_repair_toolbar, "field 'mToolbar'", BasicToolBar.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.simple_repair_tb, "field 'mTabLayout'", TabLayoutView.class);
    view = Utils.findRequiredView(source, R.id.btn_repair, "method 'repairBtn'");
    view2131427449 = view;
    // DebouncingOnClickListener drops clicks that follow too closely, so a quick double tap opens
    // the apply screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.repairBtn(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mTabLayout = null;

    view2131427449.setOnClickListener(null);
    view2131427449 = null;

    this.target = null;
  }
}
