/*
 * Connects HomeTabFragment's four annotated view fields to their layout ids when the fragment's
 * view is bound: the web view, recycler view, refresh view and tips view. It nulls them again on
 * unbind. Each lookup throws if the id is absent or the view has another type, so a layout lacking
 * any of the four fails at bind time. unbind may run once; the target is cleared first, so a
 * second call throws IllegalStateException.
 */
package net.allerex.zaomeng.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.allerex.zaomeng.R;
import net.allerex.zaomeng.compoent_basic.tbs.X5WebView;
import net.allerex.zaomeng.compoent_basic.view.BasicRecyclerView;
import net.allerex.zaomeng.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;

public class HomeTabFragment_ViewBinding implements Unbinder {
    private HomeTabFragment target;

    @UiThread
    public HomeTabFragment_ViewBinding(HomeTabFragment target, View source) {
        this.target = target;

        target.mWebView = Utils.findRequiredViewAsType(source, R.id.home_webview, "field 'mWebView'", X5WebView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.home_rv, "field 'recyclerView'", BasicRecyclerView.class);
        target.swipeRefreshView = Utils.findRequiredViewAsType(source, R.id.home_swipe_refresh, "field 'swipeRefreshView'", BasicSwipeRefreshView.class);
        target.mTipsView = Utils.findRequiredViewAsType(source, R.id.home_tipsview, "field 'mTipsView'", BasicTipsView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeTabFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWebView = null;
        target.recyclerView = null;
        target.swipeRefreshView = null;
        target.mTipsView = null;
    }
}
