/*
 * Binds SimpleRejectedActivity's toolbar and EditText, and routes btn_ok clicks to
 * target.onClick(). unbind nulls the two fields and removes the click listener.
 */
package net.allerex.zaomeng.repair.simple;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.repair.R;

public class SimpleRejectedActivity_ViewBinding<T extends SimpleRejectedActivity> implements Unbinder {
    protected T target;

    /**
     * Holds the button only to detach its listener; unlike the message screen's binding, the
     * button has no field on the activity.
     */
    private View view2131427446;

    @UiThread
    public SimpleRejectedActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.simple_rejected_toolbar, "field 'mToolbar'", BasicToolBar.class);
        target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mEtContent'", EditText.class);
        View view;
        // The error text names only the method, since no field receives this view and no castView
        // is needed.
        view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onClick'");
        view2131427446 = view;
        // The debouncing listener drops rapid repeat clicks, which keeps a double tap from sending
        // two rejections.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call fails here, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mToolbar = null;
        target.mEtContent = null;

        // Removing the listener drops its captured reference to target, so the activity can be
        // released.
        view2131427446.setOnClickListener(null);
        view2131427446 = null;

        this.target = null;
    }
}
