/*
 * Binds and clears the three view fields of StoryOpusUploadFragment. The constructor looks each id
 * up in the inflated source view and assigns it to the target's field. unbind sets those fields
 * and the held target to null.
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

public class StoryOpusUploadFragment_ViewBinding<T extends StoryOpusUploadFragment> implements Unbinder {
  protected T target;

  @UiThread
  public StoryOpusUploadFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name goes into that message.
    target.swipeRefreshView = Utils.findRequiredViewAsType(source, R.id.story_opus_news_srv, "field 'swipeRefreshView'", BasicSwipeRefreshView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.story_opus_news_lv, "field 'recyclerView'", BasicRecyclerView.class);
    target.basicTipsView = Utils.findRequiredViewAsType(source, R.id.story_opus_tipsview, "field 'basicTipsView'", BasicTipsView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swipeRefreshView = null;
    target.recyclerView = null;
    target.basicTipsView = null;

    this.target = null;
  }
}
