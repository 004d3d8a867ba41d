/*
 * Looks up six views of the recommendation detail screen inside a root view and stores each one in
 * the matching field of the target activity. unbind later nulls those same fields and drops the
 * target, so the constructor must run first and unbind may run only once.
 */
package allerex.school.net.component_recommend;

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
import net.allerex.zaomeng.compoent_basic.view.CommentToolBar;

public class RecomDetailActivity_ViewBinding<T extends RecomDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RecomDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the stated class; the quoted
    // field name is used only in that error message.
    target.mRecommToolbar = Utils.findRequiredViewAsType(source, R.id.recomm_detail_tool_bar, "field 'mRecommToolbar'", BasicToolBar.class);
    target.mDetailRv = Utils.findRequiredViewAsType(source, R.id.recomm_detail_rv, "field 'mDetailRv'", BasicRecyclerView.class);
    target.mTipsView = Utils.findRequiredViewAsType(source, R.id.recomm_detail_tips, "field 'mTipsView'", BasicTipsView.class);
    target.mSwipeRefreshView = Utils.findRequiredViewAsType(source, R.id.recomm_detial_swipe_refresh_view, "field 'mSwipeRefreshView'", BasicSwipeRefreshView.class);
    target.mCommentToolbar = Utils.findRequiredViewAsType(source, R.id.recomm_detail_cb, "field 'mCommentToolbar'", CommentToolBar.class);
    target.mActivityLayout = Utils.findRequiredViewAsType(source, R.id.recomm_detail_activity, "field 'mActivityLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecommToolbar = null;
    target.mDetailRv = null;
    target.mTipsView = null;
    target.mSwipeRefreshView = null;
    target.mCommentToolbar = null;
    target.mActivityLayout = null;

    this.target = null;
  }
}
