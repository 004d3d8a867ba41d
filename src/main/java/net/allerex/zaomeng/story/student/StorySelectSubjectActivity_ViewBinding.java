/*
 * Fills the toolbar, list view and tips view fields of StorySelectSubjectActivity from the source
 * view by id. findRequiredViewAsType fails if a view is missing or has the wrong type. unbind
 * nulls those fields and drops the target, so the binding can be cleared only once.
 */
package net.allerex.zaomeng.story.student;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.story.R;

public class StorySelectSubjectActivity_ViewBinding<T extends StorySelectSubjectActivity> implements Unbinder {
  protected T target;

  @UiThread
  public StorySelectSubjectActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.story_sel_subject_actionbar, "field 'mToolbar'", BasicToolBar.class);
    target.subjectLv = Utils.findRequiredViewAsType(source, R.id.story_sel_subject_lv, "field 'subjectLv'", ListView.class);
    target.basicTipsView = Utils.findRequiredViewAsType(source, R.id.story_sel_subject_tipsview, "field 'basicTipsView'", BasicTipsView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a repeated unbind, because the target is nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.subjectLv = null;
    target.basicTipsView = null;

    this.target = null;
  }
}
