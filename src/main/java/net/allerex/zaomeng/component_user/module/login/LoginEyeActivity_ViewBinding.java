/*
 * Wires LoginEyeActivity's layout with ButterKnife. The constructor finds the required views under
 * source and stores the two inputs, the tips text and the scroll view in the activity's fields. It
 * also sends clicks from both inputs and the login button to target.OnClick. unbind clears those
 * fields, detaches the three click listeners and drops the target, and a second call throws.
 */
package net.allerex.zaomeng.component_user.module.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.allerex.zaomeng.component_user.R;

public class LoginEyeActivity_ViewBinding<T extends LoginEyeActivity> implements Unbinder {
  protected T target;

  private View userEyeLoginUserView;

  private View userEyeLoginPwdView;

  private View userLoginBtn;

  @UiThread
  public LoginEyeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.user_eye_login_user_view, "field 'userView' and method 'OnClick'");
    // Both inputs are cast to EditText. The activity's init later replaces the click listeners set
    // on them, so while bound only the login button keeps its DebouncingOnClickListener.
    target.userView = Utils.castView(view, R.id.user_eye_login_user_view, "field 'userView'", EditText.class);
    userEyeLoginUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_eye_login_pwd_view, "field 'pwdView' and method 'OnClick'");
    target.pwdView = Utils.castView(view, R.id.user_eye_login_pwd_view, "field 'pwdView'", EditText.class);
    userEyeLoginPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.mLoginTips = Utils.findRequiredViewAsType(source, R.id.user_eye_login_tips, "field 'mLoginTips'", TextView.class);
    target.scroll = Utils.findRequiredViewAsType(source, R.id.user_login_scroll, "field 'scroll'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.user_login_btn, "method 'OnClick'");
    userLoginBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise dereference views already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userView = null;
    target.pwdView = null;
    target.mLoginTips = null;
    target.scroll = null;

    // Setting a null listener also removes the listeners that init put on the inputs, not only the
    // ones set here.
    userEyeLoginUserView.setOnClickListener(null);
    userEyeLoginUserView = null;
    userEyeLoginPwdView.setOnClickListener(null);
    userEyeLoginPwdView = null;
    userLoginBtn.setOnClickListener(null);
    userLoginBtn = null;

    this.target = null;
  }
}
