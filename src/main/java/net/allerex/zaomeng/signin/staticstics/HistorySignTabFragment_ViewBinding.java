/*
 * Binds the five view fields of HistorySignTabFragment to views in its inflated layout and clears
 * them again. The constructor finds each id with findRequiredViewAsType, which fails if a view is
 * missing or has the wrong type. unbind sets the fields and the stored target to null, and a
 * second unbind throws IllegalStateException.
 */
package net.allerex.zaomeng.signin.staticstics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.allerex.zaomeng.compoent_basic.view.BasicDropDownMenu;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.signin.R;

public class HistorySignTabFragment_ViewBinding<T extends HistorySignTabFragment> implements Unbinder {
    /**
     * Held until unbind; null means the bindings have already been cleared.
     */
    protected T target;

    @UiThread
    public HistorySignTabFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", BasicDropDownMenu.class);
        target.mTvChoiceClass = Utils.findRequiredViewAsType(source, R.id.tv_choice_class, "field 'mTvChoiceClass'", BasicDropDownMenu.class);
        target.mLlChoiceClass = Utils.findRequiredViewAsType(source, R.id.ll_choice_class, "field 'mLlChoiceClass'", LinearLayout.class);
        target.mLv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'mLv'", ListView.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'mLoadingView'", BasicTipsView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tv_date = null;
        target.mTvChoiceClass = null;
        target.mLlChoiceClass = null;
        target.mLv = null;
        target.mLoadingView = null;

        this.target = null;
    }
}
