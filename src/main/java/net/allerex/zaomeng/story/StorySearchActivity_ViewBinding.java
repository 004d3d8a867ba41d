/*
 * Looks up five views in a StorySearchActivity layout and stores each one in a field of the
 * activity. unbind sets those fields and the target reference back to null. Each binding can be
 * unbound once; a second call throws.
 */
package net.allerex.zaomeng.story;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.allerex.zaomeng.compoent_basic.view.BasicRecyclerView;
import net.allerex.zaomeng.compoent_basic.view.BasicSearchView;
import net.allerex.zaomeng.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;

public class StorySearchActivity_ViewBinding<T extends StorySearchActivity> implements Unbinder {
  protected T target;

  @UiThread
  public StorySearchActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the id is missing from source or the view there is not the given class; the quoted
    // text names the field in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.story_search_actionbar, "field 'mToolbar'", BasicToolBar.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.story_search_view, "field 'mSearchView'", BasicSearchView.class);
    target.swipeRefreshView = Utils.findRequiredViewAsType(source, R.id.story_search_srv, "field 'swipeRefreshView'", BasicSwipeRefreshView.class);
    target.basicRecyclerView = Utils.findRequiredViewAsType(source, R.id.story_search_rv, "field 'basicRecyclerView'", BasicRecyclerView.class);
    target.mTipsView = Utils.findRequiredViewAsType(source, R.id.story_search_tipsview, "field 'mTipsView'", BasicTipsView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind after the first call has cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mSearchView = null;
    target.swipeRefreshView = null;
    target.basicRecyclerView = null;
    target.mTipsView = null;

    // Clearing target releases the activity and makes any later unbind call fail fast.
    this.target = null;
  }
}
