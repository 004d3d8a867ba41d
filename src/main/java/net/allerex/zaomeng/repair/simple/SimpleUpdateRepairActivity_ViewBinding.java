/*
 * Connects the views of the repair-edit screen to fields of SimpleUpdateRepairActivity. It routes
 * the picture container, camera icon, photo icon and publish button to delImgBtn, camerBtn,
 * photoBtn and updateRepairBtn. The constructor finds every view by id in the source layout, casts
 * it to the field's class and keeps each clickable view so that unbind can detach its listener.
 * unbind must follow the constructor and runs once; afterwards target is null and a further call
 * throws.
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

public class SimpleUpdateRepairActivity_ViewBinding<T extends SimpleUpdateRepairActivity> implements Unbinder {
  protected T target;

  private View rlImageView;

  private View ivCamerView;

  private View ivPhotoView;

  private View btnPublishView;

  /**
   * All nine lookups are required: an absent id or mismatched class throws with the field named in
   * the message, so layout ids and field types must match the activity.
   */
  @UiThread
  public SimpleUpdateRepairActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mActionbar = Utils.findRequiredViewAsType(source, R.id.simple_update_toolbar, "field 'mActionbar'", BasicToolBar.class);
    target.mRg = Utils.findRequiredViewAsType(source, R.id.rg, "field 'mRg'", RadioGroup.class);
    target.mRgServiceMan = Utils.findRequiredViewAsType(source, R.id.rg_service_man, "field 'mRgServiceMan'", RadioGroup.class);
    target.mTContent = Utils.findRequiredViewAsType(source, R.id.t_content, "field 'mTContent'", EditText.class);
    target.mIvImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mIvImage'", ImageView.class);
    // The raw View is kept for the listener, while castView checks and narrows it for the field.
    view = Utils.findRequiredView(source, R.id.rl_image, "field 'mRelativeLayout' and method 'delImgBtn'");
    target.mRelativeLayout = Utils.castView(view, R.id.rl_image, "field 'mRelativeLayout'", RelativeLayout.class);
    rlImageView = view;
    // Taps go through a debouncing listener, so a second tap arriving before the first is handled
    // is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delImgBtn(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_camer, "field 'mIvCamer' and method 'camerBtn'");
    target.mIvCamer = Utils.castView(view, R.id.iv_camer, "field 'mIvCamer'", ImageView.class);
    ivCamerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.camerBtn(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_photo, "field 'mIvPhoto' and method 'photoBtn'");
    target.mIvPhoto = Utils.castView(view, R.id.iv_photo, "field 'mIvPhoto'", ImageView.class);
    ivPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.photoBtn(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_publish, "field 'mBtnPublish' and method 'updateRepairBtn'");
    target.mBtnPublish = Utils.castView(view, R.id.btn_publish, "field 'mBtnPublish'", Button.class);
    btnPublishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateRepairBtn(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of touching cleared
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mActionbar = null;
    target.mRg = null;
    target.mRgServiceMan = null;
    target.mTContent = null;
    target.mIvImage = null;
    target.mRelativeLayout = null;
    target.mIvCamer = null;
    target.mIvPhoto = null;
    target.mBtnPublish = null;

    // Listeners are removed before the references are dropped, so the views keep no callback into
    // the activity after unbind.
    rlImageView.setOnClickListener(null);
    rlImageView = null;
    ivCamerView.setOnClickListener(null);
    ivCamerView = null;
    ivPhotoView.setOnClickListener(null);
    ivPhotoView = null;
    btnPublishView.setOnClickListener(null);
    btnPublishView = null;

    this.target = null;
  }
}
