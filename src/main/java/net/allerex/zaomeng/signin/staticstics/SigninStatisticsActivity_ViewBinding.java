/*
 * Links SigninStatisticsActivity to its layout by filling its toolbar and tab-view fields from the
 * given root view. unbind clears those fields again and may be called only once per binding.
 */
package net.allerex.zaomeng.signin.staticstics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.compoent_basic.view.TabLayoutView;
import net.allerex.zaomeng.signin.R;

public class SigninStatisticsActivity_ViewBinding<T extends SigninStatisticsActivity> implements Unbinder {
	protected T target;

	@UiThread
	public SigninStatisticsActivity_ViewBinding(T target, View source) {
		this.target = target;

		// Each lookup names the field, so a missing or wrongly typed view fails with a message
		// that points to it.
		target.mToolbar = Utils.findRequiredViewAsType(source, R.id.signin_statis_tb, "field 'mToolbar'", BasicToolBar.class);
		target.mTabView = Utils.findRequiredViewAsType(source, R.id.signin_statis_tabview, "field 'mTabView'", TabLayoutView.class);
	}

	@CallSuper
	@Override
	public void unbind() {
		T target = this.target;
		// A second unbind is refused with an exception instead of being ignored silently.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mToolbar = null;
		target.mTabView = null;

		// Dropping the reference lets the activity be released and marks this binding as used.
		this.target = null;
	}
}
