/*
 * Connects HistorySingApproveActivity's annotated view fields to views found under source, and
 * forwards taps on the search icon to its onClick. The constructor fills every field from source.
 * unbind undoes this by nulling the fields, detaching the click listener and dropping the target.
 * Calling unbind a second time throws IllegalStateException.
 */
package net.allerex.zaomeng.signin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.allerex.zaomeng.compoent_basic.view.BasicDropDownMenu;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;

public class HistorySingApproveActivity_ViewBinding<T extends HistorySingApproveActivity> implements Unbinder {
  protected T target;

  private View view2131427616;

  @UiThread
  public HistorySingApproveActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or has another type, and the quoted
    // field name appears in that error.
    target.mActionbar = Utils.findRequiredViewAsType(source, R.id.actionbar, "field 'mActionbar'", BasicToolBar.class);
    target.mDateMenu = Utils.findRequiredViewAsType(source, R.id.history_date, "field 'mDateMenu'", BasicDropDownMenu.class);
    target.mRlDate = Utils.findRequiredViewAsType(source, R.id.rl_date, "field 'mRlDate'", RelativeLayout.class);
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'mIvSearch' and method 'onClick'");
    target.mIvSearch = Utils.castView(view, R.id.iv_search, "field 'mIvSearch'", ImageView.class);
    view2131427616 = view;
    // The debouncing listener ignores rapid repeat taps, so one tap starts one search.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRlSearch = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'mRlSearch'", RelativeLayout.class);
    target.mRg = Utils.findRequiredViewAsType(source, R.id.rg, "field 'mRg'", RadioGroup.class);
    target.mRbOne = Utils.findRequiredViewAsType(source, R.id.rb_one, "field 'mRbOne'", RadioButton.class);
    target.mRbTwo = Utils.findRequiredViewAsType(source, R.id.rb_two, "field 'mRbTwo'", RadioButton.class);
    target.mElv = Utils.findRequiredViewAsType(source, R.id.elv, "field 'mElv'", ExpandableListView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'mLoadingView'", BasicTipsView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mActionbar = null;
    target.mDateMenu = null;
    target.mRlDate = null;
    target.mEtName = null;
    target.mIvSearch = null;
    target.mRlSearch = null;
    target.mRg = null;
    target.mRbOne = null;
    target.mRbTwo = null;
    target.mElv = null;
    target.mLoadingView = null;

    // The listener is removed through the stored view, because target.mIvSearch was already set to
    // null above.
    view2131427616.setOnClickListener(null);
    view2131427616 = null;

    this.target = null;
  }
}
