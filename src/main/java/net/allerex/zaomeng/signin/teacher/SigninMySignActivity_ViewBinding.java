/*
 * Connects the activity's view fields to the views of its layout. The constructor looks up each id
 * in source and casts it to the field's type, and findRequiredViewAsType fails when a view is
 * missing or has the wrong type. unbind sets every field back to null and may run only once.
 */
package net.allerex.zaomeng.signin.teacher;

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

public class SigninMySignActivity_ViewBinding<T extends SigninMySignActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SigninMySignActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.sigin_my_sign_tb, "field 'mToolbar'", BasicToolBar.class);
    target.mTvWeek = Utils.findRequiredViewAsType(source, R.id.tv_week, "field 'mTvWeek'", TextView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
    target.mLv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'mLv'", ListView.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", BasicTipsView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws here, because the first call set target to null at the end of unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mTvWeek = null;
    target.mTvDate = null;
    target.mLv = null;
    target.mLoading = null;

    this.target = null;
  }
}
