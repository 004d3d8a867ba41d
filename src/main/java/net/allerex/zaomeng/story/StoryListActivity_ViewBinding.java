/*
 * Connects each view field of StoryListActivity to its layout view by id, and clears those fields
 * again. The constructor looks up eight views under source. Each is required and checked against
 * the field's type, then assigned straight into the target's package-visible fields. unbind nulls
 * the same fields and drops the target, so calling it again throws.
 */
package net.allerex.zaomeng.story;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.allerex.zaomeng.compoent_basic.view.BasicDropDownMenu;
import net.allerex.zaomeng.compoent_basic.view.BasicRecyclerView;
import net.allerex.zaomeng.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.story.ui.HSChooseView;

public class StoryListActivity_ViewBinding<T extends StoryListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public StoryListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field when the id is absent or the view is of
    // another type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.story_list_actionbar, "field 'mToolbar'", BasicToolBar.class);
    target.mStoryLv = Utils.findRequiredViewAsType(source, R.id.story_list_lv, "field 'mStoryLv'", BasicRecyclerView.class);
    target.swipeRefreshView = Utils.findRequiredViewAsType(source, R.id.story_list_srv, "field 'swipeRefreshView'", BasicSwipeRefreshView.class);
    target.bestView = Utils.findRequiredViewAsType(source, R.id.story_best_view, "field 'bestView'", HSChooseView.class);
    target.basicTipsView = Utils.findRequiredViewAsType(source, R.id.story_list_tipsview, "field 'basicTipsView'", BasicTipsView.class);
    target.mClassView = Utils.findRequiredViewAsType(source, R.id.story_list_class_view, "field 'mClassView'", BasicDropDownMenu.class);
    target.mSubjectView = Utils.findRequiredViewAsType(source, R.id.story_list_subject_view, "field 'mSubjectView'", BasicDropDownMenu.class);
    target.mClassMenuLayout = Utils.findRequiredViewAsType(source, R.id.story_list_class_menu, "field 'mClassMenuLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null after the first unbind, so this rejects a second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mStoryLv = null;
    target.swipeRefreshView = null;
    target.bestView = null;
    target.basicTipsView = null;
    target.mClassView = null;
    target.mSubjectView = null;
    target.mClassMenuLayout = null;

    this.target = null;
  }
}
