/*
 * Connects eight views of a SigninNoteDetailActivity layout to its fields and sends their events
 * to the activity. The three thumbnail slots send both taps and long presses, the camera and photo
 * icons send only taps, and the toolbar, text box and image strip are fields only. Each view that
 * gets a listener is kept in its own field so that unbind can detach it. unbind nulls the
 * activity's fields, removes the listeners, then clears the target, so a second call throws.
 */
package net.allerex.zaomeng.signin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.signin.R;

@SuppressWarnings("ALL")
public class SigninNoteDetailActivity_ViewBinding<T extends SigninNoteDetailActivity> implements Unbinder {
  protected T target;

  /**
   * These five references exist only so unbind can remove the listeners set on them.
   */
  private View ivOneView;
  private View ivTwoView;
  private View ivThreeView;
  private View ivCamerView;
  private View ivPhotoView;

  @UiThread
  public SigninNoteDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.signin_detail_tb, "field 'mToolbar'", BasicToolBar.class);
    target.mEtNote = Utils.findRequiredViewAsType(source, R.id.et_note, "field 'mEtNote'", EditText.class);
    View view;
    // The description lists the field and both methods, so a missing view produces an error that
    // names every use.
    view = Utils.findRequiredView(source, R.id.iv_one, "field 'mIvOne', method 'onClick', and method 'onLongClick'");
    target.mIvOne = Utils.castView(view, R.id.iv_one, "field 'mIvOne'", ImageView.class);
    ivOneView = view;
    // Taps are debounced and pass the view itself, so onClick can pick its action from the view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Long presses are not debounced. The activity's return value goes back to the framework, and
    // true consumes the press.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_two, "field 'mIvTwo', method 'onClick', and method 'onLongClick'");
    target.mIvTwo = Utils.castView(view, R.id.iv_two, "field 'mIvTwo'", ImageView.class);
    ivTwoView = view;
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
    ivThreeView = view;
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
    // The image strip is only a field with no listener, so no reference to it is kept for unbind.
    target.mLlImage = Utils.findRequiredViewAsType(source, R.id.ll_image, "field 'mLlImage'", LinearLayout.class);
    // Camera and photo icons get only a tap handler, so unbind later clears only their click
    // listeners.
    view = Utils.findRequiredView(source, R.id.iv_camer, "field 'mIvCamer' and method 'onClick'");
    target.mIvCamer = Utils.castView(view, R.id.iv_camer, "field 'mIvCamer'", ImageView.class);
    ivCamerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_photo, "field 'mIvPhoto' and method 'onClick'");
    target.mIvPhoto = Utils.castView(view, R.id.iv_photo, "field 'mIvPhoto'", ImageView.class);
    ivPhotoView = view;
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
    // A null target means unbind already ran, so a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mEtNote = null;
    target.mIvOne = null;
    target.mIvTwo = null;
    target.mIvThree = null;
    target.mLlImage = null;
    target.mIvCamer = null;
    target.mIvPhoto = null;

    // Each view's listeners are removed so the views no longer hold the anonymous listeners that
    // captured the activity.
    ivOneView.setOnClickListener(null);
    ivOneView.setOnLongClickListener(null);
    ivOneView = null;
    ivTwoView.setOnClickListener(null);
    ivTwoView.setOnLongClickListener(null);
    ivTwoView = null;
    ivThreeView.setOnClickListener(null);
    ivThreeView.setOnLongClickListener(null);
    ivThreeView = null;
    ivCamerView.setOnClickListener(null);
    ivCamerView = null;
    ivPhotoView.setOnClickListener(null);
    ivPhotoView = null;

    // Clearing the target last marks the binding as cleared for the check at the top of unbind.
    this.target = null;
  }
}
