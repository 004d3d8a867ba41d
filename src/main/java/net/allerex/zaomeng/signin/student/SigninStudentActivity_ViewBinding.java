/*
 * Assigns SigninStudentActivity's five bound view fields from views found by id in a source view,
 * and clears them again on unbind. The stored target is nulled last, so a second unbind throws.
 */
package net.allerex.zaomeng.signin.student;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.signin.R;

public class SigninStudentActivity_ViewBinding<T extends SigninStudentActivity> implements Unbinder {
    protected T target;

    @android.support.annotation.UiThread
    public SigninStudentActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field if the id is absent or the view is
        // not of the given type.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.stu_signin_tb, "field 'mToolbar'", BasicToolBar.class);
        target.mTvWeek = Utils.findRequiredViewAsType(source, R.id.tv_week, "field 'mTvWeek'", TextView.class);
        target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
        target.mLv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'mLv'", ListView.class);
        target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", BasicTipsView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // target doubles as the bound flag: null means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mToolbar = null;
        target.mTvWeek = null;
        target.mTvDate = null;
        target.mLv = null;
        target.mLoading = null;

        this.target = null;
    }
}
