/*
 * Links TodaySignTabFragment to its inflated layout by assigning its seven view fields from the
 * root view given to the constructor. The fragment uses these fields only between binding and
 * unbind. unbind nulls them and may be called only once.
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
import net.allerex.zaomeng.signin.ui.SigninRoundProgressBar;

public class TodaySignTabFragment_ViewBinding<T extends TodaySignTabFragment> implements Unbinder {
	protected T target;

	@UiThread
	public TodaySignTabFragment_ViewBinding(T target, View source) {
		this.target = target;

		// Every lookup is a required one, so the layout must contain all seven ids with matching
		// view types. Otherwise construction fails with a message that names the field.
		target.mTvSignType = Utils.findRequiredViewAsType(source, R.id.tv_sign_type, "field 'mTvSignType'", BasicDropDownMenu.class);
		target.mLlSign = Utils.findRequiredViewAsType(source, R.id.ll_sign, "field 'mLlSign'", LinearLayout.class);
		target.mTvChoiceClass = Utils.findRequiredViewAsType(source, R.id.tv_choice_class, "field 'mTvChoiceClass'", BasicDropDownMenu.class);
		target.mLlChoiceClass = Utils.findRequiredViewAsType(source, R.id.ll_choice_class, "field 'mLlChoiceClass'", LinearLayout.class);
		target.mRoundProgressBar = Utils.findRequiredViewAsType(source, R.id.roundProgressBar, "field 'mRoundProgressBar'", SigninRoundProgressBar.class);
		target.mLv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'mLv'", ListView.class);
		target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'mLoadingView'", BasicTipsView.class);
	}

	@CallSuper
	@Override
	public void unbind() {
		T target = this.target;
		// A repeated unbind throws instead of passing silently, which exposes a double teardown.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mTvSignType = null;
		target.mLlSign = null;
		target.mTvChoiceClass = null;
		target.mLlChoiceClass = null;
		target.mRoundProgressBar = null;
		target.mLv = null;
		target.mLoadingView = null;

		// Clearing the target ends this binding and stops it from holding the fragment.
		this.target = null;
	}
}
