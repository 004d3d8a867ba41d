/*
 * Binds SigninMapActivity's view fields to their layout ids, failing when a required view is
 * missing or has the wrong type. It connects the sign circle, the add-note prompt and the note
 * area to the activity's single onClick method. The three clickable views are kept so that unbind
 * can detach their listeners. unbind then clears every bound field and refuses a second call.
 */
package net.allerex.zaomeng.signin.teacher;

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

import com.baidu.mapapi.map.MapView;

import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.signin.R;

public class SigninMapActivity_ViewBinding<T extends SigninMapActivity> implements Unbinder {
  protected T target;

  /**
   * These three fields hold the views that received click listeners; unbind uses them to remove
   * those listeners again.
   */
  private View view2131427599;

  private View view2131428194;

  private View view2131427648;

  @UiThread
  public SigninMapActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception naming the field when the id is absent or the
    // view is of another class.
    target.mActionbarView = Utils.findRequiredViewAsType(source, R.id.signin_map_toolbar, "field 'mActionbarView'", BasicToolBar.class);
    target.mMapview = Utils.findRequiredViewAsType(source, R.id.mapview, "field 'mMapview'", MapView.class);
    target.mTvSignType = Utils.findRequiredViewAsType(source, R.id.tv_sign_type, "field 'mTvSignType'", TextView.class);
    target.mTvSignTime = Utils.findRequiredViewAsType(source, R.id.tv_sign_time, "field 'mTvSignTime'", TextView.class);
    // The view is looked up once and then cast, so the field and the click listener refer to the
    // same view.
    view = Utils.findRequiredView(source, R.id.iv_circle, "field 'mIvCircle' and method 'onClick'");
    target.mIvCircle = Utils.castView(view, R.id.iv_circle, "field 'mIvCircle'", ImageView.class);
    view2131427599 = view;
    // DebouncingOnClickListener drops repeated clicks that arrive before the previous click has
    // been handled, and forwards the rest to onClick, which dispatches by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_current_time, "field 'mTvCurrentTime'", TextView.class);
    target.mRlBtn = Utils.findRequiredViewAsType(source, R.id.rl_btn, "field 'mRlBtn'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_add_note, "field 'mTvAddNote' and method 'onClick'");
    target.mTvAddNote = Utils.castView(view, R.id.tv_add_note, "field 'mTvAddNote'", TextView.class);
    view2131428194 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvNote = Utils.findRequiredViewAsType(source, R.id.tv_note, "field 'mTvNote'", TextView.class);
    target.mIvPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'mIvPic'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_note, "field 'mLlNote' and method 'onClick'");
    target.mLlNote = Utils.castView(view, R.id.ll_note, "field 'mLlNote'", LinearLayout.class);
    view2131427648 = view;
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
    // A cleared target means unbind already ran, so a second call throws instead of acting on
    // nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mActionbarView = null;
    target.mMapview = null;
    target.mTvSignType = null;
    target.mTvSignTime = null;
    target.mIvCircle = null;
    target.mTvCurrentTime = null;
    target.mRlBtn = null;
    target.mTvAddNote = null;
    target.mTvNote = null;
    target.mIvPic = null;
    target.mLlNote = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the activity.
    view2131427599.setOnClickListener(null);
    view2131427599 = null;
    view2131428194.setOnClickListener(null);
    view2131428194 = null;
    view2131427648.setOnClickListener(null);
    view2131427648 = null;

    // Clearing target is what makes any later unbind call hit the guard above.
    this.target = null;
  }
}
