/*
 * Binds the views of the IM contact screen to the fields of an IMContactActivity and releases them
 * again. The constructor looks up ten view ids in the source view and assigns each found view,
 * cast to its expected type, to the matching field of the target. unbind then nulls those same
 * fields and drops the target reference. The constructor must run before unbind, and unbind works
 * only once per binding.
 */
package net.allerex.zaomeng.component_user.module.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.allerex.zaomeng.compoent_basic.view.BasicDropDownMenu;
import net.allerex.zaomeng.compoent_basic.view.BasicRecyclerView;
import net.allerex.zaomeng.compoent_basic.view.BasicSearchEditText;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.compoent_basic.view.SideBar;
import net.allerex.zaomeng.component_user.R;

public class IMContactActivity_ViewBinding<T extends IMContactActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind relies on a null value here to detect a second
   * call.
   */
  protected T target;

  @UiThread
  public IMContactActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws if the id is absent from source or the view is not of
    // the given class, and the quoted string names the field in that error. A layout missing any
    // of these ids therefore fails at bind time instead of leaving a null field behind.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.im_action_bar, "field 'mToolbar'", BasicToolBar.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.contact_list_lv, "field 'mListView'", BasicRecyclerView.class);
    target.dropMenus = Utils.findRequiredViewAsType(source, R.id.contact_choose, "field 'dropMenus'", BasicDropDownMenu.class);
    target.mTipsView = Utils.findRequiredViewAsType(source, R.id.contact_loading, "field 'mTipsView'", BasicTipsView.class);
    target.mUserLayout = Utils.findRequiredViewAsType(source, R.id.contact_user_layout, "field 'mUserLayout'", FrameLayout.class);
    target.mSidebar = Utils.findRequiredViewAsType(source, R.id.contact_sidrbar, "field 'mSidebar'", SideBar.class);
    target.mTipsDialog = Utils.findRequiredViewAsType(source, R.id.contact_tips_dialog, "field 'mTipsDialog'", TextView.class);
    target.mSearchText = Utils.findRequiredViewAsType(source, R.id.contact_name_text, "field 'mSearchText'", BasicSearchEditText.class);
    target.mDropMenuLayout = Utils.findRequiredViewAsType(source, R.id.contact_drop_menu_layout, "field 'mDropMenuLayout'", LinearLayout.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'mSearchView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails loudly here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing each field stops the activity from holding the view hierarchy after unbinding.
    target.mToolbar = null;
    target.mListView = null;
    target.dropMenus = null;
    target.mTipsView = null;
    target.mUserLayout = null;
    target.mSidebar = null;
    target.mTipsDialog = null;
    target.mSearchText = null;
    target.mDropMenuLayout = null;
    target.mSearchView = null;

    this.target = null;
  }
}
