/*
 * Connects SigninTeacherActivity to its layout. The constructor looks up the toolbar and tab view
 * by id in the given source view and stores them in the activity's fields; the lookup fails with
 * an exception if a view is missing or has the wrong type. unbind clears both fields and the
 * stored target, so a second call throws IllegalStateException.
 */
package net.allerex.zaomeng.signin.teacher;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.compoent_basic.view.TabLayoutView;
import net.allerex.zaomeng.signin.R;

public class SigninTeacherActivity_ViewBinding<T extends SigninTeacherActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SigninTeacherActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mBasicToolbar = Utils.findRequiredViewAsType(source, R.id.sigin_teacher_toolbar, "field 'mBasicToolbar'", BasicToolBar.class);
    target.mTabView = Utils.findRequiredViewAsType(source, R.id.sigin_tab_layout_view, "field 'mTabView'", TabLayoutView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBasicToolbar = null;
    target.mTabView = null;

    this.target = null;
  }
}
