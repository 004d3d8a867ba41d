/*
 * Binds the fragment's list view and tip view from the inflated layout into its fields, throwing
 * if either id is missing or has the wrong type. unbind nulls both fields and the target, so a
 * second call throws IllegalStateException.
 */
package net.allerex.zaomeng.signin.teacher;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.signin.R;

public class SigninStatusFragment_ViewBinding<T extends SigninStatusFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SigninStatusFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mSignListView = Utils.findRequiredViewAsType(source, R.id.sign_status_lv, "field 'mSignListView'", ListView.class);
    target.mTipsView = Utils.findRequiredViewAsType(source, R.id.sign_status_tips, "field 'mTipsView'", BasicTipsView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSignListView = null;
    target.mTipsView = null;

    this.target = null;
  }
}
