/*
 * Connects SimpleRepairDetailActivity's annotated fields and click methods to views found under a
 * source view. The constructor looks up each required view by id and stores it in the target's
 * field. Four views get a DebouncingOnClickListener: iv_image forwards to showPictrue, btn_rejecte
 * to rejectedBtn, btn_repair to wxBtn and btn_transfer to transferBtn. Those four views are kept
 * in fields so unbind can detach their listeners. unbind then clears everything and may be called
 * only once.
 */
package net.allerex.zaomeng.repair.simple;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.allerex.zaomeng.compoent_basic.image.BasicImageView;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.repair.R;

public class SimpleRepairDetailActivity_ViewBinding<T extends SimpleRepairDetailActivity> implements Unbinder {
  protected T target;

  private View ivImageView;
  private View rejectButton;
  private View repairButton;
  private View transferButton;

  @UiThread
  public SimpleRepairDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each description string is what ButterKnife puts in the exception when a view with that id
    // is missing or of the wrong type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.simple_detail_toolbar, "field 'mToolbar'", BasicToolBar.class);
    target.mCircleImageView = Utils.findRequiredViewAsType(source, R.id.circleImageView, "field 'mCircleImageView'", BasicImageView.class);
    target.mTvTeacher = Utils.findRequiredViewAsType(source, R.id.tv_teacher, "field 'mTvTeacher'", TextView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    // iv_image is both a field and a click target. It is found once as a plain View for the
    // listener, then cast for the field.
    view = Utils.findRequiredView(source, R.id.iv_image, "field 'mIvImage' and method 'showPictrue'");
    target.mIvImage = Utils.castView(view, R.id.iv_image, "field 'mIvImage'", BasicImageView.class);
    ivImageView = view;
    // The debouncing listener drops rapid repeat taps, so a double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPictrue();
      }
    });
    target.ll_btn = Utils.findRequiredViewAsType(source, R.id.ll_btn, "field 'll_btn'", LinearLayout.class);
    target.ll_container = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'll_container'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_rejecte, "method 'rejectedBtn'");
    rejectButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rejectedBtn(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_repair, "method 'wxBtn'");
    repairButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wxBtn(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_transfer, "method 'transferBtn'");
    transferButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.transferBtn(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of unbind, so a second call fails here instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mCircleImageView = null;
    target.mTvTeacher = null;
    target.mTvDate = null;
    target.mTvType = null;
    target.mTvContent = null;
    target.mIvImage = null;
    target.ll_btn = null;
    target.ll_container = null;

    // Removing each listener ends the views' references to the target before the stored view
    // fields are dropped.
    ivImageView.setOnClickListener(null);
    ivImageView = null;
    rejectButton.setOnClickListener(null);
    rejectButton = null;
    repairButton.setOnClickListener(null);
    repairButton = null;
    transferButton.setOnClickListener(null);
    transferButton = null;

    this.target = null;
  }
}
