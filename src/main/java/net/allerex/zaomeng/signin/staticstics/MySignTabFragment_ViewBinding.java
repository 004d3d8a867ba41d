/*
 * Binds the four view fields of MySignTabFragment to views in its inflated layout and clears them
 * again. The constructor finds each id with findRequiredViewAsType, which fails if a view is
 * missing or has the wrong type. unbind sets the fields and the stored target to null, and a
 * second unbind throws IllegalStateException.
 */
package net.allerex.zaomeng.signin.staticstics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.signin.R;

public class MySignTabFragment_ViewBinding<T extends MySignTabFragment> implements Unbinder {
    /**
     * Held until unbind; null means the bindings are cleared.
     */
    protected T target;

    @UiThread
    public MySignTabFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mTvWeek = Utils.findRequiredViewAsType(source, R.id.tv_week, "field 'mTvWeek'", TextView.class);
        target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
        target.mLv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'mLv'", ListView.class);
        target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", BasicTipsView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvWeek = null;
        target.mTvDate = null;
        target.mLv = null;
        target.mLoading = null;

        this.target = null;
    }
}
