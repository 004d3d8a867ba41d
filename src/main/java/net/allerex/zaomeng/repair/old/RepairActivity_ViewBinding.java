/*
 * ButterKnife binding for RepairActivity: the constructor looks up the toolbar, tab view and tips
 * view in source by id and assigns them to the activity's fields, and unbind sets those fields
 * back to null.
 */
package net.allerex.zaomeng.repair.old;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.compoent_basic.view.TabLayoutView;
import net.allerex.zaomeng.repair.R;

public class RepairActivity_ViewBinding<T extends RepairActivity> implements Unbinder {
    protected T target;

    @UiThread
    public RepairActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the view is missing or of another type, so the
        // layout must contain all three ids.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.repair_toolbar, "field 'mToolbar'", BasicToolBar.class);
        target.mTabView = Utils.findRequiredViewAsType(source, R.id.repair_tb, "field 'mTabView'", TabLayoutView.class);
        target.mBasicTipsView = Utils.findRequiredViewAsType(source, R.id.repair_old_tipsview, "field 'mBasicTipsView'", BasicTipsView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // unbind works once; a second call throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mToolbar = null;
        target.mTabView = null;
        target.mBasicTipsView = null;

        // Dropping target releases the activity and marks the binding as cleared for the check
        // above.
        this.target = null;
    }
}
