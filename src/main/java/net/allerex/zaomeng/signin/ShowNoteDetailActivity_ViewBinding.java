/*
 * Connects ShowNoteDetailActivity's annotated view fields to views found under source, and routes
 * clicks on the three thumbnail views to its onClick. The constructor fills each field and
 * installs one debouncing listener per thumbnail. unbind nulls the fields, removes those listeners
 * through the views stored here and clears target. Calling unbind again throws
 * IllegalStateException.
 */
package net.allerex.zaomeng.signin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;

public class ShowNoteDetailActivity_ViewBinding<T extends ShowNoteDetailActivity> implements Unbinder {
  protected T target;

  /**
   * view2131427611, view2131427619 and view2131427618 hold the thumbnail views, so unbind can
   * still reach them after the target fields are nulled.
   */
  private View view2131427611;

  private View view2131427619;

  private View view2131427618;

  @UiThread
  public ShowNoteDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mActionbarView = Utils.findRequiredViewAsType(source, R.id.actionbarView, "field 'mActionbarView'", BasicToolBar.class);
    target.mTvNote = Utils.findRequiredViewAsType(source, R.id.tv_note, "field 'mTvNote'", TextView.class);
    // findRequiredView and castView throw when the id is missing or has the wrong type. The quoted
    // text names the field and the method in that error.
    view = Utils.findRequiredView(source, R.id.iv_one, "field 'mIvOne' and method 'onClick'");
    target.mIvOne = Utils.castView(view, R.id.iv_one, "field 'mIvOne'", ImageView.class);
    view2131427611 = view;
    // Each thumbnail gets its own debouncing listener. All three call the same onClick, which
    // tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_two, "field 'mIvTwo' and method 'onClick'");
    target.mIvTwo = Utils.castView(view, R.id.iv_two, "field 'mIvTwo'", ImageView.class);
    view2131427619 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_three, "field 'mIvThree' and method 'onClick'");
    target.mIvThree = Utils.castView(view, R.id.iv_three, "field 'mIvThree'", ImageView.class);
    view2131427618 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLlImage = Utils.findRequiredViewAsType(source, R.id.ll_image, "field 'mLlImage'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mActionbarView = null;
    target.mTvNote = null;
    target.mIvOne = null;
    target.mIvTwo = null;
    target.mIvThree = null;
    target.mLlImage = null;

    // Listeners are detached before the stored views are released, so the views no longer call
    // into a cleared target.
    view2131427611.setOnClickListener(null);
    view2131427611 = null;
    view2131427619.setOnClickListener(null);
    view2131427619 = null;
    view2131427618.setOnClickListener(null);
    view2131427618 = null;

    this.target = null;
  }
}
