/*
 * Connects the views and click handlers of the contact detail screen to an IMDetailActivity. The
 * constructor assigns nine required views to the target's fields and installs listeners on the
 * to_tel and to_msg views that forward taps to toTelClick and toMsgClick. It keeps those two views
 * so that unbind can remove their listeners before clearing the fields and the target. unbind
 * works once, after construction.
 */
package net.allerex.zaomeng.component_user.module.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.allerex.zaomeng.compoent_basic.image.BasicImageView;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.component_user.R;

public class IMDetailActivity_ViewBinding<T extends IMDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the to_tel view so unbind can detach its listener; the field below does the same for
   * to_msg.
   */
  private View view2131428191;

  private View view2131428190;

  @UiThread
  public IMDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for both clickable views; only the two dedicated fields keep them after construction.
    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.contact_detail_toolbar, "field 'mToolbar'", BasicToolBar.class);
    target.mHeadIcon = Utils.findRequiredViewAsType(source, R.id.im_portrait_pic, "field 'mHeadIcon'", BasicImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.address_name, "field 'mName'", TextView.class);
    target.mTel = Utils.findRequiredViewAsType(source, R.id.address_tel, "field 'mTel'", TextView.class);
    target.mShortNumLayout = Utils.findRequiredViewAsType(source, R.id.im_shortnum_layout, "field 'mShortNumLayout'", LinearLayout.class);
    target.mText1Title = Utils.findRequiredViewAsType(source, R.id.im_detail_text1_title, "field 'mText1Title'", TextView.class);
    target.mText1 = Utils.findRequiredViewAsType(source, R.id.im_detail_text1, "field 'mText1'", TextView.class);
    target.mText2 = Utils.findRequiredViewAsType(source, R.id.im_detail_text2, "field 'mText2'", TextView.class);
    target.mLine = Utils.findRequiredViewAsType(source, R.id.im_detail_line, "field 'mLine'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.to_tel, "method 'toTelClick'");
    view2131428191 = view;
    // ButterKnife's DebouncingOnClickListener ignores further taps while one is still being
    // handled, so rapid repeated taps do not open the dialer or a dialog several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toTelClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_msg, "method 'toMsgClick'");
    view2131428190 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toMsgClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mHeadIcon = null;
    target.mName = null;
    target.mTel = null;
    target.mShortNumLayout = null;
    target.mText1Title = null;
    target.mText1 = null;
    target.mText2 = null;
    target.mLine = null;

    // Removing the listeners drops their reference to target, which the anonymous listeners hold
    // through the final parameter.
    view2131428191.setOnClickListener(null);
    view2131428191 = null;
    view2131428190.setOnClickListener(null);
    view2131428190 = null;

    this.target = null;
  }
}
