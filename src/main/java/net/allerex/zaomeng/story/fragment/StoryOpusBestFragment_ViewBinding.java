/*
 * Connects StoryOpusBestFragment's four @BindView fields to views in a layout: the constructor
 * looks each id up in source and stores the view on target, and unbind sets the same four fields
 * back to null. ButterKnife.bind in the fragment's onCreateView leads here, so the fields are set
 * before init uses them.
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

public class StoryOpusBestFragment_ViewBinding<T extends StoryOpusBestFragment> implements Unbinder {
  protected T target;

  @UiThread
  public StoryOpusBestFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view has another type,
    // naming the field in the message, so a layout missing any of the four ids fails at bind time.
    target.mHSCHooseView = Utils.findRequiredViewAsType(source, R.id.story_best_view, "field 'mHSCHooseView'", HSChooseView.class);
    target.swipeRefreshView = Utils.findRequiredViewAsType(source, R.id.story_opus_news_srv, "field 'swipeRefreshView'", BasicSwipeRefreshView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.story_opus_news_lv, "field 'recyclerView'", BasicRecyclerView.class);
    target.basicTipsView = Utils.findRequiredViewAsType(source, R.id.story_opus_tipsview, "field 'basicTipsView'", BasicTipsView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mHSCHooseView = null;
    target.swipeRefreshView = null;
    target.recyclerView = null;
    target.basicTipsView = null;

    this.target = null;
  }
}
