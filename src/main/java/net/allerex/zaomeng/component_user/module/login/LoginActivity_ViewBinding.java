/*
 * Wires LoginActivity's layout to its fields and its click handler with ButterKnife. The
 * constructor looks up each required view under source, writes four of them into the activity's
 * fields, and routes clicks from six views to the single target.OnClick. The binder keeps its own
 * references to those six clickable views, because only two of them are also stored on the
 * activity, so unbind can still detach every listener. unbind undoes the whole binding and may run
 * only once.
 */
package net.allerex.zaomeng.component_user.module.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.allerex.zaomeng.compoent_basic.view.EditTextView;
import net.allerex.zaomeng.component_user.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  /**
   * Held until unbind, where a null value marks the bindings as already cleared.
   */
  protected T target;

  private View userLoginUserView;

  private View userLoginPwdView;

  private View userLoginBtn;

  private View userLoginFogotPwd;

  private View userServiceTel;

  private View userServiceTel2;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is absent from source. This
    // view is both the userView field and a click source, so it is cast to EditTextView and also
    // kept in userLoginUserView.
    view = Utils.findRequiredView(source, R.id.user_login_user_view, "field 'userView' and method 'OnClick'");
    target.userView = Utils.castView(view, R.id.user_login_user_view, "field 'userView'", EditTextView.class);
    userLoginUserView = view;
    // Each clickable view gets its own DebouncingOnClickListener, which ignores rapid repeated
    // clicks. All of them forward to the same OnClick, which has to tell the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_login_pwd_view, "field 'pwdView' and method 'OnClick'");
    target.pwdView = Utils.castView(view, R.id.user_login_pwd_view, "field 'pwdView'", EditTextView.class);
    userLoginPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // These two views are only stored in fields and get no click listener, so unbind just nulls
    // them.
    target.mLoginTips = Utils.findRequiredViewAsType(source, R.id.user_login_tips, "field 'mLoginTips'", TextView.class);
    target.scroll = Utils.findRequiredViewAsType(source, R.id.user_login_scroll, "field 'scroll'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.user_login_btn, "method 'OnClick'");
    userLoginBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_login_fogot_pwd, "method 'OnClick'");
    userLoginFogotPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_service_tel, "method 'OnClick'");
    userServiceTel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_service_tel2, "method 'OnClick'");
    userServiceTel2 = view;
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
    // A second unbind finds target already null and throws instead of touching views that were
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userView = null;
    target.pwdView = null;
    target.mLoginTips = null;
    target.scroll = null;

    // Listeners are removed before each reference is dropped, since the anonymous listeners
    // capture target and would keep the activity reachable through the views.
    userLoginUserView.setOnClickListener(null);
    userLoginUserView = null;
    userLoginPwdView.setOnClickListener(null);
    userLoginPwdView = null;
    userLoginBtn.setOnClickListener(null);
    userLoginBtn = null;
    userLoginFogotPwd.setOnClickListener(null);
    userLoginFogotPwd = null;
    userServiceTel.setOnClickListener(null);
    userServiceTel = null;
    userServiceTel2.setOnClickListener(null);
    userServiceTel2 = null;

    this.target = null;
  }
}
