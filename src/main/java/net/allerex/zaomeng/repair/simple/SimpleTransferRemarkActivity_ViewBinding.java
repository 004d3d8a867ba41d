/*
 * Connects the views of a transfer-remark screen to fields of its activity and routes four
 * clickable views to the activity's handler methods. The constructor finds each view in the source
 * layout and stores it on the target. It also keeps its own reference to every clickable view so
 * that unbind can later detach that view's listener. unbind reverses the binding and may run only
 * once, after the constructor; a second call throws.
 */
package net.allerex.zaomeng.repair.simple;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.repair.R;

/**
 * Generic in T so a subclass of the activity can use the same binder; target stays set until
 * unbind clears it.
 */
public class SimpleTransferRemarkActivity_ViewBinding<T extends SimpleTransferRemarkActivity> implements Unbinder {
  protected T target;

  private View rlImageView;

  private View ivCamerView;

  private View ivPhotoView;

  private View btnOkView;

  /**
   * Every lookup is required: a missing id or a view of the wrong class throws at once, naming the
   * field in the message, so layout ids and field types must agree.
   */
  @UiThread
  public SimpleTransferRemarkActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.simple_transfer_toolbar, "field 'mToolbar'", BasicToolBar.class);
    target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mEtContent'", EditText.class);
    target.mIvImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mIvImage'", ImageView.class);
    // A plain View is fetched first because the listener needs it, then castView checks and
    // narrows it for the field.
    view = Utils.findRequiredView(source, R.id.rl_image, "field 'mRlImage' and method 'delImgBtn'");
    target.mRlImage = Utils.castView(view, R.id.rl_image, "field 'mRlImage'", RelativeLayout.class);
    rlImageView = view;
    // The debouncing listener drops a tap that arrives before the previous one has been handled,
    // so a double tap does not enter the handler twice.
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
    target.mTvTeacher = Utils.findRequiredViewAsType(source, R.id.tv_teacher, "field 'mTvTeacher'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'mBtnOk' and method 'updateRepairBtn'");
    target.mBtnOk = Utils.castView(view, R.id.btn_ok, "field 'mBtnOk'", Button.class);
    btnOkView = view;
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
    // A null target marks bindings already cleared, so a repeated unbind fails fast instead of
    // touching freed views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mEtContent = null;
    target.mIvImage = null;
    target.mRlImage = null;
    target.mIvCamer = null;
    target.mIvPhoto = null;
    target.mTvTeacher = null;
    target.mBtnOk = null;

    // Listeners are detached before the references are dropped so the views keep no callback into
    // the activity.
    rlImageView.setOnClickListener(null);
    rlImageView = null;
    ivCamerView.setOnClickListener(null);
    ivCamerView = null;
    ivPhotoView.setOnClickListener(null);
    ivPhotoView = null;
    btnOkView.setOnClickListener(null);
    btnOkView = null;

    this.target = null;
  }
}
