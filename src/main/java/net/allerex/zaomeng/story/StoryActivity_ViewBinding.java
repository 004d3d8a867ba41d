/*
 * Attaches StoryActivity's three annotated view fields to views found under a source root, and
 * unbind sets them back to null. Binding and unbinding happen once per instance: unbind clears
 * target, so a second call throws IllegalStateException.
 */
package net.allerex.zaomeng.story;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.compoent_basic.view.TabLayoutView;

public class StoryActivity_ViewBinding<T extends StoryActivity> implements Unbinder {
  protected T target;

  @UiThread
  public StoryActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws, quoting this field description, when the id is absent or the view found is not a
    // BasicToolBar; the next two lines behave the same way.
    target.mStoryToolbar = Utils.findRequiredViewAsType(source, R.id.story_toolbar, "field 'mStoryToolbar'", BasicToolBar.class);
    target.mTabView = Utils.findRequiredViewAsType(source, R.id.story_tab_layout, "field 'mTabView'", TabLayoutView.class);
    target.mPublishBtn = Utils.findRequiredViewAsType(source, R.id.story_publish_button, "field 'mPublishBtn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mStoryToolbar = null;
    target.mTabView = null;
    target.mPublishBtn = null;

    this.target = null;
  }
}
