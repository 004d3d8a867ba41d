/*
 * Binds SimpleMessageActivity's toolbar, EditText and button, and routes clicks on btn_ok to
 * target.onClick(). unbind nulls the fields and removes the click listener.
 */
package net.allerex.zaomeng.repair.simple;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.repair.R;

public class SimpleMessageActivity_ViewBinding<T extends SimpleMessageActivity> implements Unbinder {
    protected T target;

    /**
     * Keeps the button view so unbind can later detach the listener installed here.
     */
    private View view2131427446;

    @UiThread
    public SimpleMessageActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mMessageToolbar = Utils.findRequiredViewAsType(source, R.id.simple_message_toolbar, "field 'mMessageToolbar'", BasicToolBar.class);
        target.mEtMessage = Utils.findRequiredViewAsType(source, R.id.et_message, "field 'mEtMessage'", EditText.class);
        View view;
        // The untyped lookup keeps a plain View for the listener, while castView gives the Button
        // stored in mBtnOk. Both fail if btn_ok is missing or is not a Button.
        view = Utils.findRequiredView(source, R.id.btn_ok, "field 'mBtnOk' and method 'onClick'");
        target.mBtnOk = Utils.castView(view, R.id.btn_ok, "field 'mBtnOk'", Button.class);
        view2131427446 = view;
        // DebouncingOnClickListener filters rapid repeat clicks, which keeps a double tap from
        // submitting the message twice.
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

        target.mMessageToolbar = null;
        target.mEtMessage = null;
        target.mBtnOk = null;

        // The anonymous listener captures target, so removing it lets the activity be released
        // after unbinding.
        view2131427446.setOnClickListener(null);
        view2131427446 = null;

        this.target = null;
    }
}
