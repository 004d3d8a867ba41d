/*
 * Connects the views of the note dialog layout to AddNoteDialogFragment's fields and routes their
 * events to it. Clicks on all seven clickable views go to target.onClick through ButterKnife's
 * DebouncingOnClickListener. Long clicks on the three image slots go to target.onLongClick. unbind
 * undoes both, so the fragment holds no views afterward.
 */
package net.allerex.zaomeng.signin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddNoteDialogFragment_ViewBinding<T extends AddNoteDialogFragment> implements Unbinder {
  /**
   * Set in the constructor and cleared at the end of unbind; a null value means the bindings are
   * gone.
   */
  protected T target;

  /**
   * Each of these fields keeps one listener-bearing view, from iv_one through tv_ok in constructor
   * order, so unbind can detach exactly those listeners.
   */
  private View view2131427611;

  private View view2131427619;

  private View view2131427618;

  private View view2131427598;

  private View view2131427613;

  private View view2131428198;

  private View view2131428217;

  /**
   * Every lookup is required, so a layout missing any of these ids fails here with an exception
   * that names the field and methods.
   */
  @UiThread
  public AddNoteDialogFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mEtNote = Utils.findRequiredViewAsType(source, R.id.et_note, "field 'mEtNote'", EditText.class);
    // The image slots get both a click and a long-click listener, matching the @OnClick and
    // @OnLongClick lists on the fragment.
    view = Utils.findRequiredView(source, R.id.iv_one, "field 'mIvOne', method 'onClick', and method 'onLongClick'");
    target.mIvOne = Utils.castView(view, R.id.iv_one, "field 'mIvOne'", ImageView.class);
    view2131427611 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        // Passes the fragment's boolean through, which decides whether the long press is consumed.
        return target.onLongClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_two, "field 'mIvTwo', method 'onClick', and method 'onLongClick'");
    target.mIvTwo = Utils.castView(view, R.id.iv_two, "field 'mIvTwo'", ImageView.class);
    view2131427619 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_three, "field 'mIvThree', method 'onClick', and method 'onLongClick'");
    target.mIvThree = Utils.castView(view, R.id.iv_three, "field 'mIvThree'", ImageView.class);
    view2131427618 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClick(v);
      }
    });
    // The image row and the note field only get fields, no listeners, so no view reference is kept
    // for them.
    target.mLlImage = Utils.findRequiredViewAsType(source, R.id.ll_image, "field 'mLlImage'", LinearLayout.class);
    // The camera, gallery, cancel and OK views get only a click listener.
    view = Utils.findRequiredView(source, R.id.iv_camer, "field 'mIvCamer' and method 'onClick'");
    target.mIvCamer = Utils.castView(view, R.id.iv_camer, "field 'mIvCamer'", ImageView.class);
    view2131427598 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_photo, "field 'mIvPhoto' and method 'onClick'");
    target.mIvPhoto = Utils.castView(view, R.id.iv_photo, "field 'mIvPhoto'", ImageView.class);
    view2131427613 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onClick'");
    target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    view2131428198 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'mTvOk' and method 'onClick'");
    target.mTvOk = Utils.castView(view, R.id.tv_ok, "field 'mTvOk'", TextView.class);
    view2131428217 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fields are nulled before the listeners are detached, so the fragment no longer references
    // views after this call.
    target.mEtNote = null;
    target.mIvOne = null;
    target.mIvTwo = null;
    target.mIvThree = null;
    target.mLlImage = null;
    target.mIvCamer = null;
    target.mIvPhoto = null;
    target.mTvCancel = null;
    target.mTvOk = null;

    // Long-click listeners are removed only from the three image slots, the only views that
    // received one.
    view2131427611.setOnClickListener(null);
    view2131427611.setOnLongClickListener(null);
    view2131427611 = null;
    view2131427619.setOnClickListener(null);
    view2131427619.setOnLongClickListener(null);
    view2131427619 = null;
    view2131427618.setOnClickListener(null);
    view2131427618.setOnLongClickListener(null);
    view2131427618 = null;
    view2131427598.setOnClickListener(null);
    view2131427598 = null;
    view2131427613.setOnClickListener(null);
    view2131427613 = null;
    view2131428198.setOnClickListener(null);
    view2131428198 = null;
    view2131428217.setOnClickListener(null);
    view2131428217 = null;

    // Cleared last so the null check above catches any later call.
    this.target = null;
  }
}
