/*
 * Connects StoryPublishSubjectActivity's annotated fields and click handlers to the views of the
 * given source layout. Each required view is looked up by id and cast to its field's type.
 * Clickable views get a DebouncingOnClickListener that forwards to the matching activity method.
 * Every view given a listener is also kept in a field here so unbind can detach it. unbind nulls
 * the activity's view fields and listeners and can succeed only once.
 */
package net.allerex.zaomeng.story.teacher;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.compoent_basic.view.EditTextView;
import net.allerex.zaomeng.story.R;

public class StoryPublishSubjectActivity_ViewBinding<T extends StoryPublishSubjectActivity> implements Unbinder {
  /**
   * The activity being bound; set to null by unbind, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * Each of the seven view fields here holds a view that received a click listener, so unbind can
   * remove that listener later.
   */
  private View view2131428194;

  private View view2131428195;

  private View view2131428218;

  private View view2131428215;

  private View view2131428206;

  private View view2131428219;

  private View view2131428220;

  @UiThread
  public StoryPublishSubjectActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTitleEt = Utils.findRequiredViewAsType(source, R.id.story_subject_title_name, "field 'mTitleEt'", EditTextView.class);
    target.mIntroEt = Utils.findRequiredViewAsType(source, R.id.story_intro_edittext, "field 'mIntroEt'", EditText.class);
    target.mLetterNum = Utils.findRequiredViewAsType(source, R.id.story_intro_letter_num, "field 'mLetterNum'", TextView.class);
    // One lookup fills both the field and the click target; the description string names both and
    // is used in the error if the view is absent.
    view = Utils.findRequiredView(source, R.id.story_subject_choose_class, "field 'mChooseClass' and method 'chooseClass'");
    target.mChooseClass = Utils.castView(view, R.id.story_subject_choose_class, "field 'mChooseClass'", TextView.class);
    view2131428194 = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap calls chooseClass once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseClass(p0);
      }
    });
    target.mSubjectImage = Utils.findRequiredViewAsType(source, R.id.story_subject_image, "field 'mSubjectImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.story_subject_publish_btn, "field 'mPublishBtn' and method 'publishClick'");
    target.mPublishBtn = Utils.castView(view, R.id.story_subject_publish_btn, "field 'mPublishBtn'", Button.class);
    view2131428215 = view;
    // Publishing goes through the same debouncing, which keeps a quick double tap from starting
    // two submissions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.publishClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.story_subject_image_del, "field 'mDelImage' and method 'delChooseImage'");
    target.mDelImage = Utils.castView(view, R.id.story_subject_image_del, "field 'mDelImage'", ImageView.class);
    view2131428206 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delChooseImage(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.story_subject_shenhe_toggle, "field 'mShenheToggle' and method 'shenhe'");
    target.mShenheToggle = Utils.castView(view, R.id.story_subject_shenhe_toggle, "field 'mShenheToggle'", ImageView.class);
    view2131428219 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shenhe(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.story_subject_show_toggle, "field 'mShowToggle' and method 'classShow'");
    target.mShowToggle = Utils.castView(view, R.id.story_subject_show_toggle, "field 'mShowToggle'", ImageView.class);
    view2131428220 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // classShow takes no View argument, so the clicked view is not passed on.
        target.classShow();
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.story_publish_toolbar, "field 'mToolbar'", BasicToolBar.class);
    // Two separate views both open the image picker; neither is stored in an activity field, only
    // kept here for unbinding.
    view = Utils.findRequiredView(source, R.id.story_subject_choose_image, "method 'chooseImage'");
    view2131428195 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseImage(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.story_subject_select_img, "method 'chooseImage'");
    view2131428218 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseImage(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleEt = null;
    target.mIntroEt = null;
    target.mLetterNum = null;
    target.mChooseClass = null;
    target.mSubjectImage = null;
    target.mPublishBtn = null;
    target.mDelImage = null;
    target.mShenheToggle = null;
    target.mShowToggle = null;
    target.mToolbar = null;

    // Listeners are detached before the references are dropped so the views no longer point back
    // at the activity.
    view2131428194.setOnClickListener(null);
    view2131428194 = null;
    view2131428215.setOnClickListener(null);
    view2131428215 = null;
    view2131428206.setOnClickListener(null);
    view2131428206 = null;
    view2131428219.setOnClickListener(null);
    view2131428219 = null;
    view2131428220.setOnClickListener(null);
    view2131428220 = null;
    view2131428195.setOnClickListener(null);
    view2131428195 = null;
    view2131428218.setOnClickListener(null);
    view2131428218 = null;

    this.target = null;
  }
}
