/*
 * Fills the three view fields of StorySelectFileActivity from the source view by id, failing
 * through findRequiredViewAsType if a view is missing or has the wrong type. unbind clears those
 * fields and the target.
 */
package net.allerex.zaomeng.story.student;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.story.R;

public class StorySelectFileActivity_ViewBinding<T extends StorySelectFileActivity> implements Unbinder {
  protected T target;

  @UiThread
  public StorySelectFileActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.story_sel_file_vp, "field 'mViewPager'", ViewPager.class);
    target.mScrollingTabs = Utils.findRequiredViewAsType(source, R.id.story_sel_file_stv, "field 'mScrollingTabs'", StoryFileScrollTabs.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.story_sel_file_actionbar, "field 'mToolbar'", BasicToolBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewPager = null;
    target.mScrollingTabs = null;
    target.mToolbar = null;

    // Dropping the target marks these bindings as cleared for the check above.
    this.target = null;
  }
}
