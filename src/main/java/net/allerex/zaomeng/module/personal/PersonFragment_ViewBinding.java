/*
 * Connects PersonFragment's annotated fields and click methods to the views inside a given root.
 * The constructor looks up each id, casts the view to the field type and stores it on the
 * fragment. Click handlers are wrapped in DebouncingOnClickListener and forward to the fragment's
 * method. Views that carry a listener are also kept here so unbind can detach them. unbind
 * reverses this work, clearing the fragment's fields and every listener, and may run only once per
 * binding. A missing or wrongly typed view makes construction fail at once with a message naming
 * the field or method.
 */
package net.allerex.zaomeng.module.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.allerex.zaomeng.R;
import net.allerex.zaomeng.compoent_basic.image.BasicImageView;

public class PersonFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound. It becomes null after unbind, which is how a second unbind is detected.
   */
  private PersonFragment target;

  /**
   * Views with click listeners, kept only so unbind can remove those listeners.
   */
  private View aboutLayoutView;
  private View settingLayoutView;
  private View accountLayoutView;
  private View favLayoutView;
  private View nameView;
  private View roleView;
  private View portraitView;
  private View faceLayoutView;

  @UiThread
  public PersonFragment_ViewBinding(final PersonFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the field, so a failed lookup reports which binding broke.
    target.mNameLayout = Utils.findRequiredViewAsType(source, R.id.center_name_layout, "field 'mNameLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.center_about_layout, "field 'mAboutLayout' and method 'toAbout'");
    target.mAboutLayout = Utils.castView(view, R.id.center_about_layout, "field 'mAboutLayout'", RelativeLayout.class);
    aboutLayoutView = view;
    // DebouncingOnClickListener drops clicks that follow too closely on one already dispatched, so
    // a fast double tap opens the page once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toAbout(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.center_setting_layout, "field 'mSettingLayout' and method 'toSetting'");
    target.mSettingLayout = Utils.castView(view, R.id.center_setting_layout, "field 'mSettingLayout'", RelativeLayout.class);
    settingLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toSetting(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.center_account_layout, "field 'mAccountLayout' and method 'toAccountManager'");
    target.mAccountLayout = Utils.castView(view, R.id.center_account_layout, "field 'mAccountLayout'", RelativeLayout.class);
    accountLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toAccountManager(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.center_fav_layout, "field 'mFavLayout' and method 'toMyFav'");
    target.mFavLayout = Utils.castView(view, R.id.center_fav_layout, "field 'mFavLayout'", RelativeLayout.class);
    favLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toMyFav(v);
      }
    });
    target.mAboutLine = Utils.findRequiredViewAsType(source, R.id.center_about_line, "field 'mAboutLine'", ImageView.class);
    target.mAccoutLine = Utils.findRequiredViewAsType(source, R.id.center_account_line, "field 'mAccoutLine'", ImageView.class);
    // Name, role and portrait share toUserInfo, but each gets its own listener and stored view.
    view = Utils.findRequiredView(source, R.id.person_user_name, "field 'mName' and method 'toUserInfo'");
    target.mName = Utils.castView(view, R.id.person_user_name, "field 'mName'", TextView.class);
    nameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toUserInfo(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.person_user_role, "field 'mRole' and method 'toUserInfo'");
    target.mRole = Utils.castView(view, R.id.person_user_role, "field 'mRole'", TextView.class);
    roleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toUserInfo(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.center_portrait_pic, "field 'basicImageView' and method 'toUserInfo'");
    target.basicImageView = Utils.castView(view, R.id.center_portrait_pic, "field 'basicImageView'", BasicImageView.class);
    portraitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toUserInfo(v);
      }
    });
    // The face row has no field in the fragment. Only its click is bound, and the view is stored
    // just so unbind can detach it.
    view = Utils.findRequiredView(source, R.id.center_face_layout, "method 'toFaceManager'");
    faceLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toFaceManager(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target to a local and nulls the field first, so a repeated call hits the exception
    // instead of clearing twice.
    PersonFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment fields lets handlers such as onUpdataPic detect that no view is bound.
    target.mNameLayout = null;
    target.mAboutLayout = null;
    target.mSettingLayout = null;
    target.mAccountLayout = null;
    target.mFavLayout = null;
    target.mAboutLine = null;
    target.mAccoutLine = null;
    target.mName = null;
    target.mRole = null;
    target.basicImageView = null;

    // Removing each listener drops its reference to the fragment before the stored view is
    // released.
    aboutLayoutView.setOnClickListener(null);
    aboutLayoutView = null;
    settingLayoutView.setOnClickListener(null);
    settingLayoutView = null;
    accountLayoutView.setOnClickListener(null);
    accountLayoutView = null;
    favLayoutView.setOnClickListener(null);
    favLayoutView = null;
    nameView.setOnClickListener(null);
    nameView = null;
    roleView.setOnClickListener(null);
    roleView = null;
    portraitView.setOnClickListener(null);
    portraitView = null;
    faceLayoutView.setOnClickListener(null);
    faceLayoutView = null;
  }
}
