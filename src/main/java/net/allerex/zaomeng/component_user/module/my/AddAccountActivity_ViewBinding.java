/*
 * Connects the views in AddAccountActivity's layout to its fields, routes clicks on the submit
 * button to addClick, and undoes all of this in unbind.
 */
package net.allerex.zaomeng.component_user.module.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.allerex.zaomeng.compoent_basic.view.BasicDropDownMenu;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.component_user.R;

public class AddAccountActivity_ViewBinding<T extends AddAccountActivity> implements Unbinder {
  protected T target;

  private View view2131427697;

  @UiThread
  public AddAccountActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source or the view has another type, so a
    // layout change that drops or retypes one of these views fails at bind time.
    target.mMobileEditText = Utils.findRequiredViewAsType(source, R.id.add_account_mobile, "field 'mMobileEditText'", EditText.class);
    target.mPwdEditText = Utils.findRequiredViewAsType(source, R.id.add_account_password, "field 'mPwdEditText'", EditText.class);
    target.mRelation = Utils.findRequiredViewAsType(source, R.id.add_account_relation, "field 'mRelation'", BasicDropDownMenu.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.add_account_toolbar, "field 'mToolbar'", BasicToolBar.class);
    view = Utils.findRequiredView(source, R.id.my_account_btn, "field 'submitBtn' and method 'addClick'");
    target.submitBtn = Utils.castView(view, R.id.my_account_btn, "field 'submitBtn'", Button.class);
    view2131427697 = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before the main thread resets it,
    // which keeps a double tap from calling addClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws; the saved button reference lets its click listener be detached after
    // the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMobileEditText = null;
    target.mPwdEditText = null;
    target.mRelation = null;
    target.mToolbar = null;
    target.submitBtn = null;

    view2131427697.setOnClickListener(null);
    view2131427697 = null;

    this.target = null;
  }
}
