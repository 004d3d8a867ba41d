/*
 * Binds the activity's annotated views and click methods. The constructor looks up each required
 * view by id in source, casts it, assigns it to the activity's field and, for the four clickable
 * views, installs a debouncing listener that calls camerBtn, photoBtn, updateRepairBtn or
 * delImgBtn. Each clickable view is also kept in a field so unbind can remove its listener. unbind
 * nulls every view field and stored view, and calling it a second time throws because target is
 * already null.
 */
package net.allerex.zaomeng.repair.simple;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.repair.R;

public class SimpleRepairApplyActivity_ViewBinding<T extends SimpleRepairApplyActivity> implements Unbinder {
  /**
   * Held until unbind; a null value marks the bindings as already cleared.
   */
  protected T target;

  /**
   * Clickable views are kept so unbind can detach their listeners; in order they are iv_camer,
   * iv_photo, btn_publish and rl_image.
   */
  private View view2131427591;

  private View view2131427604;

  private View view2131427447;

  private View view2131428112;

  @UiThread
  public SimpleRepairApplyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted field name in its message when the id is
    // missing or has another type, so a layout mismatch shows up at bind time.
    target.mActionbar = Utils.findRequiredViewAsType(source, R.id.simple_apply_toolbar, "field 'mActionbar'", BasicToolBar.class);
    target.mRg = Utils.findRequiredViewAsType(source, R.id.rg, "field 'mRg'", RadioGroup.class);
    target.mRgServiceMan = Utils.findRequiredViewAsType(source, R.id.rg_service_man, "field 'mRgServiceMan'", RadioGroup.class);
    target.mTContent = Utils.findRequiredViewAsType(source, R.id.t_content, "field 'mTContent'", EditText.class);
    target.mIvImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mIvImage'", ImageView.class);
    // The description names both the field and the method because this one view backs both.
    view = Utils.findRequiredView(source, R.id.iv_camer, "field 'mIvCamer' and method 'camerBtn'");
    target.mIvCamer = Utils.castView(view, R.id.iv_camer, "field 'mIvCamer'", ImageView.class);
    view2131427591 = view;
    // DebouncingOnClickListener ignores clicks that arrive too close together, so a quick double
    // tap reaches the target method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.camerBtn(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_photo, "field 'mIvPhoto' and method 'photoBtn'");
    target.mIvPhoto = Utils.castView(view, R.id.iv_photo, "field 'mIvPhoto'", ImageView.class);
    view2131427604 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.photoBtn(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_publish, "field 'mBtnPublish' and method 'updateRepairBtn'");
    target.mBtnPublish = Utils.castView(view, R.id.btn_publish, "field 'mBtnPublish'", Button.class);
    view2131427447 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateRepairBtn(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_image, "field 'mRelativeLayout' and method 'delImgBtn'");
    target.mRelativeLayout = Utils.castView(view, R.id.rl_image, "field 'mRelativeLayout'", RelativeLayout.class);
    view2131428112 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delImgBtn(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mActionbar = null;
    target.mRg = null;
    target.mRgServiceMan = null;
    target.mTContent = null;
    target.mIvImage = null;
    target.mIvCamer = null;
    target.mIvPhoto = null;
    target.mBtnPublish = null;
    target.mRelativeLayout = null;

    // Listeners are removed before the references are dropped, so these views no longer call into
    // the activity.
    view2131427591.setOnClickListener(null);
    view2131427591 = null;
    view2131427604.setOnClickListener(null);
    view2131427604 = null;
    view2131427447.setOnClickListener(null);
    view2131427447 = null;
    view2131428112.setOnClickListener(null);
    view2131428112 = null;

    // Cleared last so any later unbind call throws IllegalStateException.
    this.target = null;
  }
}
