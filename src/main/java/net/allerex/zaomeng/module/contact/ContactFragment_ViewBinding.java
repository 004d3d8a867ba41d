/*
 * Connects ContactFragment's two view fields to views found by id in its inflated layout when
 * ButterKnife.bind runs, and nulls them again in unbind().
 */
package net.allerex.zaomeng.module.contact;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.allerex.zaomeng.R;
import net.allerex.zaomeng.compoent_basic.view.TabLayoutView;

public class ContactFragment_ViewBinding implements Unbinder {
    private ContactFragment target;

    @UiThread
    public ContactFragment_ViewBinding(ContactFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws with the quoted field name if the id is absent or the view
        // is not a TabLayoutView.
        target.mTabView = Utils.findRequiredViewAsType(source, R.id.contact_list_tabview,
                "field 'mTabView'", TabLayoutView.class);
        target.mContactMarginTop = Utils.findRequiredView(source, R.id.contact_margin_top, "field 'mContactMarginTop'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ContactFragment target = this.target;
        // A binding can be undone only once; a second unbind() throws instead of silently doing
        // nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTabView = null;
        target.mContactMarginTop = null;
    }
}
