/*
 * Connects HomeFragment's two annotated view fields to views in its inflated layout and nulls them
 * again on unbind. Each lookup throws if the id is absent or the view has another type. unbind may
 * run once; a second call throws IllegalStateException.
 */
package net.allerex.zaomeng.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.allerex.zaomeng.R;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.compoent_basic.view.TabLayoutView;

public class HomeFragment_ViewBinding implements Unbinder {
    private HomeFragment target;

    @UiThread
    public HomeFragment_ViewBinding(HomeFragment target, View source) {
        this.target = target;

        target.mTabView = Utils.findRequiredViewAsType(source, R.id.home_tabview, "field 'mTabView'", TabLayoutView.class);
        target.mHomeTipsView = Utils.findRequiredViewAsType(source, R.id.home_tipsview, "field 'mHomeTipsView'", BasicTipsView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields is what makes the already-cleared check work on a
        // repeated call.
        this.target = null;

        target.mTabView = null;
        target.mHomeTipsView = null;
    }
}
