/*
 * Binds the four views of the switch-role screen into the activity's fields and clears them again.
 * The constructor looks each view up by its R id in source and assigns it. unbind sets those
 * fields and target to null, so a second unbind throws IllegalStateException.
 */
package net.allerex.zaomeng.component_user.module.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.allerex.zaomeng.compoent_basic.view.BasicConstantListView;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.component_user.R;

public class SwitchRoleActivity_ViewBinding<T extends SwitchRoleActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SwitchRoleActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from source or the view has another
    // type, and the field name string goes into that error message.
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.user_switch_role_tb, "field 'mToolBar'", BasicToolBar.class);
    target.mIdLv = Utils.findRequiredViewAsType(source, R.id.user_my_id_lv, "field 'mIdLv'", BasicConstantListView.class);
    target.mStudentsLv = Utils.findRequiredViewAsType(source, R.id.user_my_students_lv, "field 'mStudentsLv'", BasicConstantListView.class);
    target.mSwitchStuLayout = Utils.findRequiredViewAsType(source, R.id.user_switch_student_layout, "field 'mSwitchStuLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so each binding can be cleared exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolBar = null;
    target.mIdLv = null;
    target.mStudentsLv = null;
    target.mSwitchStuLayout = null;

    this.target = null;
  }
}
