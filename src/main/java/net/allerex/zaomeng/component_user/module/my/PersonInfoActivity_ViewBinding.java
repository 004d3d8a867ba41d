/*
 * Wires PersonInfoActivity's annotated fields to views inside the given source view, failing at
 * once through findRequiredViewAsType if an id is missing or has the wrong type. It also puts a
 * debouncing click listener on the picture-row view that forwards to toModfiyPic. unbind reverses
 * all of this: it nulls the fields, removes that listener and clears the target, so a second
 * unbind throws IllegalStateException.
 */
package net.allerex.zaomeng.component_user.module.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.allerex.zaomeng.compoent_basic.image.BasicImageView;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.component_user.R;
import net.allerex.zaomeng.component_user.ui.PersonalItemView;

public class PersonInfoActivity_ViewBinding<T extends PersonInfoActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the picture-row view so unbind can remove the listener set on it.
   */
  private View view2131427723;

  @UiThread
  public PersonInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.personal_toolbar, "field 'mToolbar'", BasicToolBar.class);
    target.portraitPic = Utils.findRequiredViewAsType(source, R.id.portrait_pic, "field 'portraitPic'", BasicImageView.class);
    target.mNameItem = Utils.findRequiredViewAsType(source, R.id.personal_name, "field 'mNameItem'", PersonalItemView.class);
    target.mUserNameItem = Utils.findRequiredViewAsType(source, R.id.personal_username, "field 'mUserNameItem'", PersonalItemView.class);
    target.mTelItem = Utils.findRequiredViewAsType(source, R.id.personal_tel, "field 'mTelItem'", PersonalItemView.class);
    target.mShortNumItem = Utils.findRequiredViewAsType(source, R.id.personal_short_num, "field 'mShortNumItem'", PersonalItemView.class);
    target.mSchoolItem = Utils.findRequiredViewAsType(source, R.id.personal_school, "field 'mSchoolItem'", PersonalItemView.class);
    target.mPwdItem = Utils.findRequiredViewAsType(source, R.id.personal_password, "field 'mPwdItem'", PersonalItemView.class);
    target.mHistoryItem = Utils.findRequiredViewAsType(source, R.id.personal_my_history, "field 'mHistoryItem'", PersonalItemView.class);
    target.mClassNameItem = Utils.findRequiredViewAsType(source, R.id.personal_class_name, "field 'mClassNameItem'", PersonalItemView.class);
    target.mTeacherNameItem = Utils.findRequiredViewAsType(source, R.id.personal_teacher_name, "field 'mTeacherNameItem'", PersonalItemView.class);
    target.mTeacherTelItem = Utils.findRequiredViewAsType(source, R.id.personal_teacher_tel, "field 'mTeacherTelItem'", PersonalItemView.class);
    view = Utils.findRequiredView(source, R.id.persional_pic_layout, "method 'toModfiyPic'");
    view2131427723 = view;
    // DebouncingOnClickListener drops a click that follows too quickly after one already handled,
    // so one tap starts the picker once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toModfiyPic(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice, since target is cleared at the end of this method.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.portraitPic = null;
    target.mNameItem = null;
    target.mUserNameItem = null;
    target.mTelItem = null;
    target.mShortNumItem = null;
    target.mSchoolItem = null;
    target.mPwdItem = null;
    target.mHistoryItem = null;
    target.mClassNameItem = null;
    target.mTeacherNameItem = null;
    target.mTeacherTelItem = null;

    view2131427723.setOnClickListener(null);
    view2131427723 = null;

    this.target = null;
  }
}
