/*
 * Connects ModfiyPwdActivity's view fields to the inflated layout. The constructor looks up each
 * id in source and casts it to the field's type. Each lookup is required, so a missing id or a
 * wrong view type fails at bind time instead of leaving a null field.
 */
package net.allerex.zaomeng.component_user.module.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.component_user.R;

public class ModfiyPwdActivity_ViewBinding<T extends ModfiyPwdActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ModfiyPwdActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.modfiy_pwd_toolbar, "field 'mToolbar'", BasicToolBar.class);
    target.mOldPassword = Utils.findRequiredViewAsType(source, R.id.mofiy_pwd_old, "field 'mOldPassword'", EditText.class);
    target.mNewPassword = Utils.findRequiredViewAsType(source, R.id.modfiy_pwd_new, "field 'mNewPassword'", EditText.class);
    target.mNewPasswordAgin = Utils.findRequiredViewAsType(source, R.id.modfiy_pwd_again, "field 'mNewPasswordAgin'", EditText.class);
    target.mModifyBtn = Utils.findRequiredViewAsType(source, R.id.modify_pwd_btn, "field 'mModifyBtn'", Button.class);
    target.mTips = Utils.findRequiredViewAsType(source, R.id.modfiy_pwd_tips, "field 'mTips'", TextView.class);
  }

  /**
   * Clears every view field and drops the target; a second call finds target already null and
   * throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mOldPassword = null;
    target.mNewPassword = null;
    target.mNewPasswordAgin = null;
    target.mModifyBtn = null;
    target.mTips = null;

    this.target = null;
  }
}
