/*
 * Connects MyHistorylActivity's nine view fields to the inflated layout: the toolbar, the semester
 * drop-down, the tips view, the scroll container and the five record rows. The constructor looks
 * up each id in source and casts it to the field's type. A missing id or a wrong type fails here,
 * when the activity calls ButterKnife.bind, instead of causing a null field later. unbind reverses
 * this by clearing every field, so a second call is rejected.
 */
package net.allerex.zaomeng.component_user.module.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.allerex.zaomeng.compoent_basic.view.BasicDropDownMenu;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.component_user.R;
import net.allerex.zaomeng.component_user.ui.UserShowTextView;

public class MyHistorylActivity_ViewBinding<T extends MyHistorylActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyHistorylActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The required lookup throws when the id is absent, so the layout must contain every one of
    // these ids.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.teacher_history_toolbar, "field 'mToolbar'", BasicToolBar.class);
    target.mDropmenu = Utils.findRequiredViewAsType(source, R.id.teacher_history_menu, "field 'mDropmenu'", BasicDropDownMenu.class);
    target.mTipsView = Utils.findRequiredViewAsType(source, R.id.teacher_tips_view, "field 'mTipsView'", BasicTipsView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.history_layout, "field 'mScrollView'", ScrollView.class);
    target.mSchool = Utils.findRequiredViewAsType(source, R.id.history_school, "field 'mSchool'", UserShowTextView.class);
    target.mClass = Utils.findRequiredViewAsType(source, R.id.history_class, "field 'mClass'", UserShowTextView.class);
    target.mDepart = Utils.findRequiredViewAsType(source, R.id.history_depart, "field 'mDepart'", UserShowTextView.class);
    target.mCourse = Utils.findRequiredViewAsType(source, R.id.history_course, "field 'mCourse'", UserShowTextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.history_content, "field 'mContent'", UserShowTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since the target is set to null at the end of the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mDropmenu = null;
    target.mTipsView = null;
    target.mScrollView = null;
    target.mSchool = null;
    target.mClass = null;
    target.mDepart = null;
    target.mCourse = null;
    target.mContent = null;

    // Dropping the target releases the activity, and the guard above uses it to detect a second
    // call.
    this.target = null;
  }
}
