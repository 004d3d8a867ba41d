/*
 * Connects SigninRecordActivity's annotated view fields to the views of an inflated layout. The
 * constructor looks up each id in source and assigns the typed view to the activity's
 * package-visible field. unbind clears those fields and the stored target, and may be called only
 * once.
 */
package net.allerex.zaomeng.signin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.allerex.zaomeng.compoent_basic.image.BasicImageView;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;

public class SigninRecordActivity_ViewBinding<T extends SigninRecordActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SigninRecordActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.sign_record_actionbar, "field 'mToolbar'", BasicToolBar.class);
    target.mIconImageView = Utils.findRequiredViewAsType(source, R.id.sign_record_icon, "field 'mIconImageView'", BasicImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.sign_record_name, "field 'mName'", TextView.class);
    target.mClassName = Utils.findRequiredViewAsType(source, R.id.sign_record_class, "field 'mClassName'", TextView.class);
    target.mYear = Utils.findRequiredViewAsType(source, R.id.sign_year, "field 'mYear'", TextView.class);
    target.mMonth = Utils.findRequiredViewAsType(source, R.id.sign_month, "field 'mMonth'", TextView.class);
    target.mTotalNum = Utils.findRequiredViewAsType(source, R.id.sign_total_num, "field 'mTotalNum'", TextView.class);
    target.mNoSignNum = Utils.findRequiredViewAsType(source, R.id.sign_no_num, "field 'mNoSignNum'", TextView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.record_loading, "field 'mLoadingView'", BasicTipsView.class);
    target.mRecordLv = Utils.findRequiredViewAsType(source, R.id.record_lv, "field 'mRecordLv'", ListView.class);
    target.mDateChooseBtn = Utils.findRequiredViewAsType(source, R.id.sign_record_date, "field 'mDateChooseBtn'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is null only after an earlier unbind, so a second call throws IllegalStateException
    // instead of silently doing nothing.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Each field the constructor set is nulled again, so the activity no longer holds references
    // to its views.
    target.mToolbar = null;
    target.mIconImageView = null;
    target.mName = null;
    target.mClassName = null;
    target.mYear = null;
    target.mMonth = null;
    target.mTotalNum = null;
    target.mNoSignNum = null;
    target.mLoadingView = null;
    target.mRecordLv = null;
    target.mDateChooseBtn = null;

    // Clearing target drops the binder's hold on the activity and is what lets the check above
    // detect a repeated unbind.
    this.target = null;
  }
}
