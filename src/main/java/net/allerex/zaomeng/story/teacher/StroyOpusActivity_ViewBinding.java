/*
 * Binds StroyOpusActivity's toolbar and tab view fields from a layout and clears them on unbind. A
 * second unbind throws IllegalStateException because target is already null.
 */
package net.allerex.zaomeng.story.teacher;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.compoent_basic.view.TabLayoutView;
import net.allerex.zaomeng.story.R;

public class StroyOpusActivity_ViewBinding<T extends StroyOpusActivity> implements Unbinder {
  protected T target;

  @UiThread
  public StroyOpusActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.story_opus_toolbar, "field 'mToolbar'", BasicToolBar.class);
    target.mTabView = Utils.findRequiredViewAsType(source, R.id.story_tab_layout, "field 'mTabView'", TabLayoutView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mTabView = null;

    this.target = null;
  }
}
