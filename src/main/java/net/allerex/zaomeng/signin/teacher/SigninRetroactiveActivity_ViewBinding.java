/*
 * Finds the retroactive sign-in screen's views in a source view tree and stores them in the target
 * activity's fields. It also routes taps on the three image slots, the camera icon, the photo icon
 * and the submit button to the target's onClick, and long presses on the three image slots to
 * onLongClick. The constructor does all the binding. unbind reverses it by nulling the target's
 * fields, detaching every listener it set and dropping the target, so a second unbind throws
 * IllegalStateException.
 */
package net.allerex.zaomeng.signin.teacher;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.signin.R;

public class SigninRetroactiveActivity_ViewBinding<T extends SigninRetroactiveActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the same view as target.mIvOne, so unbind can still remove its listeners after the
   * target's field has been nulled; the other private View fields below follow the same pattern
   * for each view that gets a listener.
   */
  private View mIvOneView;

  private View mIvTwoView;

  private View mIvThreeView;

  private View mIvCamerView;

  private View mIvPhotoView;

  private View mBtnRetroactiveView;

  @UiThread
  public SigninRetroactiveActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from the source tree or the view has a
    // different type; the quoted text only names the field in that error.
    target.mActionbarView = Utils.findRequiredViewAsType(source, R.id.signin_retroactive_toolbar, "field 'mActionbarView'", BasicToolBar.class);
    target.mTvStreet = Utils.findRequiredViewAsType(source, R.id.tv_street, "field 'mTvStreet'", TextView.class);
    target.mTvDetaitPosition = Utils.findRequiredViewAsType(source, R.id.tv_detait_position, "field 'mTvDetaitPosition'", TextView.class);
    target.mTvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_current_time, "field 'mTvCurrentTime'", TextView.class);
    target.mEtReason = Utils.findRequiredViewAsType(source, R.id.et_reason, "field 'mEtReason'", EditText.class);
    // A single lookup serves both the field cast and the listeners, and the description lists
    // every binding that depends on this view so a missing id reports all of them.
    view = Utils.findRequiredView(source, R.id.iv_one, "field 'mIvOne', method 'onClick', and method 'onLongClick'");
    target.mIvOne = Utils.castView(view, R.id.iv_one, "field 'mIvOne'", ImageView.class);
    mIvOneView = view;
    // ButterKnife's DebouncingOnClickListener shares one enabled flag across all debounced views,
    // so a second tap arriving before the main thread re-enables it is dropped, even on another of
    // these views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        // The target's boolean is passed straight back to Android, so returning true consumes the
        // long press and the ordinary click does not follow it.
        return target.onLongClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_two, "field 'mIvTwo', method 'onClick', and method 'onLongClick'");
    target.mIvTwo = Utils.castView(view, R.id.iv_two, "field 'mIvTwo'", ImageView.class);
    mIvTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_three, "field 'mIvThree', method 'onClick', and method 'onLongClick'");
    target.mIvThree = Utils.castView(view, R.id.iv_three, "field 'mIvThree'", ImageView.class);
    mIvThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    // The layout container only gets a field, with no listener, so it needs no private View field
    // and no listener cleanup in unbind.
    target.mLlImage = Utils.findRequiredViewAsType(source, R.id.ll_image, "field 'mLlImage'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_camer, "field 'mIvCamer' and method 'onClick'");
    target.mIvCamer = Utils.castView(view, R.id.iv_camer, "field 'mIvCamer'", ImageView.class);
    mIvCamerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_photo, "field 'mIvPhoto' and method 'onClick'");
    target.mIvPhoto = Utils.castView(view, R.id.iv_photo, "field 'mIvPhoto'", ImageView.class);
    mIvPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_retroactive, "field 'mBtnRetroactive' and method 'onClick'");
    target.mBtnRetroactive = Utils.castView(view, R.id.btn_retroactive, "field 'mBtnRetroactive'", Button.class);
    mBtnRetroactiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // this.target is nulled at the end of unbind, so a repeated call stops here instead of
    // reaching the already-nulled View fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mActionbarView = null;
    target.mTvStreet = null;
    target.mTvDetaitPosition = null;
    target.mTvCurrentTime = null;
    target.mEtReason = null;
    target.mIvOne = null;
    target.mIvTwo = null;
    target.mIvThree = null;
    target.mLlImage = null;
    target.mIvCamer = null;
    target.mIvPhoto = null;
    target.mBtnRetroactive = null;

    // The anonymous listeners capture the target, so detaching them removes the views' references
    // back to the activity.
    mIvOneView.setOnClickListener(null);
    mIvOneView.setOnLongClickListener(null);
    mIvOneView = null;
    mIvTwoView.setOnClickListener(null);
    mIvTwoView.setOnLongClickListener(null);
    mIvTwoView = null;
    mIvThreeView.setOnClickListener(null);
    mIvThreeView.setOnLongClickListener(null);
    mIvThreeView = null;
    mIvCamerView.setOnClickListener(null);
    mIvCamerView = null;
    mIvPhotoView.setOnClickListener(null);
    mIvPhotoView = null;
    mBtnRetroactiveView.setOnClickListener(null);
    mBtnRetroactiveView = null;

    this.target = null;
  }
}
