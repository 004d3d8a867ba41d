/*
 * Binds RepairFragment's view fields from the inflated layout by id, each lookup failing if the
 * view is missing or has the wrong type. It also routes clicks on the publish button to
 * toRepairClick() through a debouncing listener. unbind() clears those fields and the click
 * listener, and a second call throws.
 */
package net.allerex.zaomeng.repair.old;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.allerex.zaomeng.compoent_basic.view.BasicRecyclerView;
import net.allerex.zaomeng.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.repair.R;
import net.allerex.zaomeng.repair.old.ui.RepairSearchView;

public class RepairFragment_ViewBinding<T extends RepairFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind() can detach the click listener from the publish button.
   */
  private View buttonView;

  @UiThread
  public RepairFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.basicSwipeRefreshView = Utils.findRequiredViewAsType(source, R.id.repair_old_srv, "field 'basicSwipeRefreshView'", BasicSwipeRefreshView.class);
    target.basicRecyclerView = Utils.findRequiredViewAsType(source, R.id.repair_old_lv, "field 'basicRecyclerView'", BasicRecyclerView.class);
    target.basicTipsView = Utils.findRequiredViewAsType(source, R.id.repair_old_tipsview, "field 'basicTipsView'", BasicTipsView.class);
    target.repairSearchView = Utils.findRequiredViewAsType(source, R.id.repair_old_search_view, "field 'repairSearchView'", RepairSearchView.class);
    View view;
    // The same view fills mButton and receives the click handler, which forwards each click to
    // toRepairClick().
    view = Utils.findRequiredView(source, R.id.repair_to_publish_btn, "field 'mButton' and method 'toRepairClick'");
    target.mButton = Utils.castView(view, R.id.repair_to_publish_btn, "field 'mButton'", Button.class);
    buttonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toRepairClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of the first unbind(), so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.basicSwipeRefreshView = null;
    target.basicRecyclerView = null;
    target.basicTipsView = null;
    target.repairSearchView = null;
    target.mButton = null;

    // The listener is removed because it holds target; the button reference is then dropped.
    buttonView.setOnClickListener(null);
    buttonView = null;

    this.target = null;
  }
}
