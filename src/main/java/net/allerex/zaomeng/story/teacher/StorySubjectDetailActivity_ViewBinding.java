/*
 * Connects StorySubjectDetailActivity's annotated view fields to the views in a layout, wires the
 * upload count's click, and later clears them all. The constructor finds each id in source and
 * casts it to the field's type. The story_upload_detail view serves both as mUploadDetail and as
 * the click target for toUploadView, so it is kept in uploadDetailView for unbind. unbind nulls
 * every bound field, removes that click listener and clears target, so a second call throws
 * IllegalStateException.
 */
package net.allerex.zaomeng.story.teacher;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.allerex.zaomeng.compoent_basic.image.BasicImageView;
import net.allerex.zaomeng.compoent_basic.view.BasicRecyclerView;
import net.allerex.zaomeng.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.story.R;
import net.allerex.zaomeng.story.ui.CollapsibleTextView;
import net.allerex.zaomeng.story.ui.HSChooseView;

public class StorySubjectDetailActivity_ViewBinding<T extends StorySubjectDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can remove the click listener it was given.
   */
  private View uploadDetailView;

  @UiThread
  public StorySubjectDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mSubjectToolbar = Utils.findRequiredViewAsType(source, R.id.story_subject_detail_actionbar, "field 'mSubjectToolbar'", BasicToolBar.class);
    target.mSubjectName = Utils.findRequiredViewAsType(source, R.id.story_subject_name, "field 'mSubjectName'", TextView.class);
    target.mSubjectIntro = Utils.findRequiredViewAsType(source, R.id.story_subject_intro, "field 'mSubjectIntro'", CollapsibleTextView.class);
    target.mSubjectImage = Utils.findRequiredViewAsType(source, R.id.story_subject_image, "field 'mSubjectImage'", BasicImageView.class);
    // Looked up once for two uses. The description names both the field and the method in the
    // error raised when the id is absent.
    view = Utils.findRequiredView(source, R.id.story_upload_detail, "field 'mUploadDetail' and method 'toUploadView'");
    target.mUploadDetail = Utils.castView(view, R.id.story_upload_detail, "field 'mUploadDetail'", TextView.class);
    uploadDetailView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so repeated taps reach toUploadView
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toUploadView(p0);
      }
    });
    target.mStoryLv = Utils.findRequiredViewAsType(source, R.id.story_list_lv, "field 'mStoryLv'", BasicRecyclerView.class);
    target.mChooseView = Utils.findRequiredViewAsType(source, R.id.story_best_view, "field 'mChooseView'", HSChooseView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.story_list_tipsview, "field 'mLoadingView'", BasicTipsView.class);
    target.mSwipeRefreshView = Utils.findRequiredViewAsType(source, R.id.story_list_srv, "field 'mSwipeRefreshView'", BasicSwipeRefreshView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run; clearing twice is refused.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSubjectToolbar = null;
    target.mSubjectName = null;
    target.mSubjectIntro = null;
    target.mSubjectImage = null;
    target.mUploadDetail = null;
    target.mStoryLv = null;
    target.mChooseView = null;
    target.mLoadingView = null;
    target.mSwipeRefreshView = null;

    uploadDetailView.setOnClickListener(null);
    uploadDetailView = null;

    this.target = null;
  }
}
