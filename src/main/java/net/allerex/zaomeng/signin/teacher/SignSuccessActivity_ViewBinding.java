/*
 * Binds SignSuccessActivity's toolbar and three text views from a source view by id and type, and
 * unbind nulls them together with the target. Each field is assigned once in the constructor, and
 * the target reference acts as the guard against unbinding twice.
 */
package net.allerex.zaomeng.signin.teacher;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.signin.R;

/**
 * 签到成功页
 */

public class SignSuccessActivity_ViewBinding<T extends SignSuccessActivity> implements Unbinder {
    protected T target;

    @android.support.annotation.UiThread
    public SignSuccessActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing or the view has another type, so the layout must
        // contain all four.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.signin_success_tb, "field 'mToolbar'", BasicToolBar.class);
        target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
        target.mTvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'mTvPosition'", TextView.class);

    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind fails here because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mToolbar = null;
        target.mTvStatus = null;
        target.mTvTime = null;
        target.mTvPosition = null;

        this.target = null;
    }
}
