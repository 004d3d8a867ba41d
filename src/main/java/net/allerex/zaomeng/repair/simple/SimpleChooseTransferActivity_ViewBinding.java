/*
 * Wires SimpleChooseTransferActivity's three @BindView fields to views found under the source
 * view, and clears them again in unbind. ButterKnife.bind(this) in the activity constructs this
 * class.
 */
package net.allerex.zaomeng.repair.simple;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.repair.R;

public class SimpleChooseTransferActivity_ViewBinding<T extends SimpleChooseTransferActivity> implements Unbinder {
    protected T target;

    @UiThread
    public SimpleChooseTransferActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type. The
        // quoted field name appears in that error.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.simple_choose_toolbar, "field 'mToolbar'", BasicToolBar.class);
        target.mExpandableListView = Utils.findRequiredViewAsType(source, R.id.expandableListView, "field 'mExpandableListView'", ExpandableListView.class);
        target.mTipsView = Utils.findRequiredViewAsType(source, R.id.simple_choose_tipsview, "field 'mTipsView'", BasicTipsView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call fails here, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields drops the activity's references to its views after unbinding.
        target.mToolbar = null;
        target.mExpandableListView = null;
        target.mTipsView = null;

        this.target = null;
    }
}
