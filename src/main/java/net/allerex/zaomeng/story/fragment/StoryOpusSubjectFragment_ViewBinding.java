/*
 * Looks up the subject fragment's sort chooser, swipe container, recycler and tips view by their
 * ids and assigns them to its fields, and sets those fields back to null on unbind.
 */
package net.allerex.zaomeng.story.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.allerex.zaomeng.compoent_basic.view.BasicRecyclerView;
import net.allerex.zaomeng.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.story.R;
import net.allerex.zaomeng.story.ui.HSChooseView;

public class StoryOpusSubjectFragment_ViewBinding<T extends StoryOpusSubjectFragment> implements Unbinder {
  protected T target;

  @UiThread
  public StoryOpusSubjectFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mHSCHooseView = Utils.findRequiredViewAsType(source, R.id.story_best_view, "field 'mHSCHooseView'", HSChooseView.class);
    target.swipeRefreshView = Utils.findRequiredViewAsType(source, R.id.story_opus_news_srv, "field 'swipeRefreshView'", BasicSwipeRefreshView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.story_opus_news_lv, "field 'recyclerView'", BasicRecyclerView.class);
    target.basicTipsView = Utils.findRequiredViewAsType(source, R.id.story_opus_tipsview, "field 'basicTipsView'", BasicTipsView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mHSCHooseView = null;
    target.swipeRefreshView = null;
    target.recyclerView = null;
    target.basicTipsView = null;

    this.target = null;
  }
}
