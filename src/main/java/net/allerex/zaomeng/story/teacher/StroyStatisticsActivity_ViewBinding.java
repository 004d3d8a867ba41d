/*
 * Assigns the activity's six view fields from views found by id under the given root view, and
 * clears them again on unbind. Butterknife's findRequiredViewAsType throws if an id is missing or
 * the view has a different type, and the quoted field name goes into that error text.
 */
package net.allerex.zaomeng.story.teacher;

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
import net.allerex.zaomeng.story.R;

public class StroyStatisticsActivity_ViewBinding<T extends StroyStatisticsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public StroyStatisticsActivity_ViewBinding(T target, View source) {
    // The target is kept so that unbind can later reach the same fields.
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.story_statistics_actionbar, "field 'mToolbar'", BasicToolBar.class);
    target.swipeRefreshView = Utils.findRequiredViewAsType(source, R.id.story_statistics_srv, "field 'swipeRefreshView'", BasicSwipeRefreshView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.story_statistics_lv, "field 'recyclerView'", BasicRecyclerView.class);
    target.basicTipsView = Utils.findRequiredViewAsType(source, R.id.story_statistics_tipsview, "field 'basicTipsView'", BasicTipsView.class);
    target.mStartTime = Utils.findRequiredViewAsType(source, R.id.story_statistics_startTime, "field 'mStartTime'", BasicDropDownMenu.class);
    target.mEndTime = Utils.findRequiredViewAsType(source, R.id.story_statistics_endTime, "field 'mEndTime'", BasicDropDownMenu.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.swipeRefreshView = null;
    target.recyclerView = null;
    target.basicTipsView = null;
    target.mStartTime = null;
    target.mEndTime = null;

    // Dropping the target reference marks these bindings as released.
    this.target = null;
  }
}
