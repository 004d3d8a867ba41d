/*
 * ButterKnife binding created by ButterKnife.bind(this) in IMContactActivity: the constructor
 * looks up every @BindView id under a root view and stores each view in the matching field, and
 * unbind sets those fields back to null.
 */
package net.allerex.zaomeng.module.contact;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.allerex.zaomeng.R;
import net.allerex.zaomeng.compoent_basic.view.BasicDropDownMenu;
import net.allerex.zaomeng.compoent_basic.view.BasicRecyclerView;
import net.allerex.zaomeng.compoent_basic.view.BasicSearchEditText;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.compoent_basic.view.SideBar;

public class IMContactActivity_ViewBinding implements Unbinder {
  private IMContactActivity target;

  @UiThread
  public IMContactActivity_ViewBinding(IMContactActivity target) {
    // The one-argument form searches from the window's decor view, so setContentView must already
    // have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IMContactActivity_ViewBinding(IMContactActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the quoted field if the id is missing or the view
    // has another type, so a layout lacking any of these ids cannot be bound.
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
    IMContactActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
  }
}
