/*
 * Looks up six views in a StoryPlayActivity layout and stores each one in a field of the activity,
 * then clears those fields again. The constructor fills the fields, and unbind sets every one of
 * them and the target reference back to null. Each binding can be unbound once; a second unbind
 * call finds the target null and throws.
 */
package net.allerex.zaomeng.story;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.allerex.zaomeng.compoent_basic.view.BasicRecyclerView;
import net.allerex.zaomeng.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.story.player.StoryPlayView;

public class StoryPlayActivity_ViewBinding<T extends StoryPlayActivity> implements Unbinder {
  protected T target;

  @UiThread
  public StoryPlayActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view there is not the given class;
    // the quoted text names the field in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.story_content_title, "field 'mToolbar'", BasicToolBar.class);
    target.mSwipeRefreshView = Utils.findRequiredViewAsType(source, R.id.story_detail_srv, "field 'mSwipeRefreshView'", BasicSwipeRefreshView.class);
    target.mCommnetRvView = Utils.findRequiredViewAsType(source, R.id.story_detail_lv, "field 'mCommnetRvView'", BasicRecyclerView.class);
    target.basicTipsView = Utils.findRequiredViewAsType(source, R.id.story_detail_tipsview, "field 'basicTipsView'", BasicTipsView.class);
    target.mCommentBaseView = Utils.findRequiredViewAsType(source, R.id.comment_top_layout, "field 'mCommentBaseView'", LinearLayout.class);
    target.mPlayView = Utils.findRequiredViewAsType(source, R.id.story_play_view, "field 'mPlayView'", StoryPlayView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mSwipeRefreshView = null;
    target.mCommnetRvView = null;
    target.basicTipsView = null;
    target.mCommentBaseView = null;
    target.mPlayView = null;

    // Dropping the target lets the activity be collected and makes any later unbind call fail
    // fast.
    this.target = null;
  }
}
