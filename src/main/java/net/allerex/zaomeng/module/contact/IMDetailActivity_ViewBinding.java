/*
 * Connects IMDetailActivity's annotated fields and click methods to the views in its layout. The
 * constructor looks up every id under the given root view, casts each one to the field's type and
 * attaches debouncing click listeners for the send, call and SMS buttons. It keeps those three
 * views in fields so that unbind can detach their listeners. After that, unbind clears the target
 * and every field it set.
 */
package net.allerex.zaomeng.module.contact;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.allerex.zaomeng.R;
import net.allerex.zaomeng.compoent_basic.image.BasicImageView;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;

public class IMDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. Setting it to null marks these bindings as cleared.
   */
  private IMDetailActivity target;

  /**
   * Kept only so that unbind can remove the click listener it installed on the view.
   */
  private View view2131298450;

  private View view2131296908;

  private View view2131298449;

  @UiThread
  public IMDetailActivity_ViewBinding(IMDetailActivity target) {
    // Uses the window's decor view as the root, so ids anywhere in the activity's content can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IMDetailActivity_ViewBinding(final IMDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the field, when the id is absent
    // or the view has another type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.contact_detail_toolbar, "field 'mToolbar'", BasicToolBar.class);
    target.mHeadIcon = Utils.findRequiredViewAsType(source, R.id.im_portrait_pic, "field 'mHeadIcon'", BasicImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.address_name, "field 'mName'", TextView.class);
    target.mTel = Utils.findRequiredViewAsType(source, R.id.address_tel, "field 'mTel'", TextView.class);
    target.mShortNumLayout = Utils.findRequiredViewAsType(source, R.id.im_shortnum_layout, "field 'mShortNumLayout'", LinearLayout.class);
    // im_send_msg serves as both a field and a click target. It is looked up once, cast for the
    // field, and then given the listener.
    view = Utils.findRequiredView(source, R.id.im_send_msg, "field 'mSendMsgLayout' and method 'sendMsgClick'");
    target.mSendMsgLayout = Utils.castView(view, R.id.im_send_msg, "field 'mSendMsgLayout'", Button.class);
    view2131296908 = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling the activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendMsgClick(p0);
      }
    });
    target.mText1Title = Utils.findRequiredViewAsType(source, R.id.im_detail_text1_title, "field 'mText1Title'", TextView.class);
    target.mText1 = Utils.findRequiredViewAsType(source, R.id.im_detail_text1, "field 'mText1'", TextView.class);
    target.mText2 = Utils.findRequiredViewAsType(source, R.id.im_detail_text2, "field 'mText2'", TextView.class);
    target.mLine = Utils.findRequiredViewAsType(source, R.id.im_detail_line, "field 'mLine'", ImageView.class);
    // to_tel and to_msg have click methods but no fields, so only their listeners are attached.
    view = Utils.findRequiredView(source, R.id.to_tel, "method 'toTelClick'");
    view2131298450 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toTelClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_msg, "method 'toMsgClick'");
    view2131298449 = view;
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
    IMDetailActivity target = this.target;
    // A second unbind call fails fast instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mHeadIcon = null;
    target.mName = null;
    target.mTel = null;
    target.mShortNumLayout = null;
    target.mSendMsgLayout = null;
    target.mText1Title = null;
    target.mText1 = null;
    target.mText2 = null;
    target.mLine = null;

    // Detaching the listeners drops the references from these views back to the activity.
    view2131296908.setOnClickListener(null);
    view2131296908 = null;
    view2131298450.setOnClickListener(null);
    view2131298450 = null;
    view2131298449.setOnClickListener(null);
    view2131298449 = null;
  }
}
