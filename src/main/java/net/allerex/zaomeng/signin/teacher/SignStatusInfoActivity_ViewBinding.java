/*
 * Assigns SignStatusInfoActivity's tab view and toolbar from views found by id in the source view.
 * unbind clears both and the target, so it can run only once.
 */
package net.allerex.zaomeng.signin.teacher;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.compoent_basic.view.TabLayoutView;
import net.allerex.zaomeng.signin.R;

/**
 * 年级签到
 */

public class SignStatusInfoActivity_ViewBinding<T extends SignStatusInfoActivity> implements Unbinder {
    protected T target;

    @android.support.annotation.UiThread
    public SignStatusInfoActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Both lookups throw if the id is absent or the view is not of the given type.
        target.mTabView = Utils.findRequiredViewAsType(source, R.id.signin_status_tab_view, "field 'mTabView'", TabLayoutView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.sign_state_tb, "field 'mToolbar'", BasicToolBar.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A null target means the bindings were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTabView = null;
        target.mToolbar = null;

        this.target = null;
    }
}
