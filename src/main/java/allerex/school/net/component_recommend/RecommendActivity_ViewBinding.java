/*
 * Finds the four views of the type list screen in a root view and assigns them to fields of a
 * RecommendActivity; unbind clears them and the target. unbind is valid only once, after
 * construction.
 */
package allerex.school.net.component_recommend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.allerex.zaomeng.compoent_basic.view.BasicRecyclerView;
import net.allerex.zaomeng.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;

public class RecommendActivity_ViewBinding<T extends RecommendActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RecommendActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A lookup throws when the id is missing or the view has another class, naming the field in
    // its message.
    target.mRecommToolbar = Utils.findRequiredViewAsType(source, R.id.recomm_tool_bar, "field 'mRecommToolbar'", BasicToolBar.class);
    target.mListRv = Utils.findRequiredViewAsType(source, R.id.recomm_list_rv, "field 'mListRv'", BasicRecyclerView.class);
    target.mSwipRefreshView = Utils.findRequiredViewAsType(source, R.id.recomm_swipe_refresh_view, "field 'mSwipRefreshView'", BasicSwipeRefreshView.class);
    target.mTipsView = Utils.findRequiredViewAsType(source, R.id.recomm_tips_view, "field 'mTipsView'", BasicTipsView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeat unbind fails here, since the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecommToolbar = null;
    target.mListRv = null;
    target.mSwipRefreshView = null;
    target.mTipsView = null;

    this.target = null;
  }
}
