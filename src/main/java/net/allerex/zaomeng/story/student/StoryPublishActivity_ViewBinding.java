/*
 * Connects StoryPublishActivity's bound fields to views in the layout and sends clicks to its
 * handler methods. The constructor looks up each required view and assigns it to the target; for
 * clickable views it also keeps the view and attaches a DebouncingOnClickListener that calls the
 * matching method. unbind reverses this: it nulls the target's fields, removes each listener and
 * clears the target, so a second call throws.
 */
package net.allerex.zaomeng.story.student;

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

import net.allerex.zaomeng.compoent_basic.media.util.video.JZVideoPlayerStandard;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.compoent_basic.view.EditTextView;
import net.allerex.zaomeng.story.R;

/**
 * T may be the activity or a subclass, so the same binding serves both.
 */
public class StoryPublishActivity_ViewBinding<T extends StoryPublishActivity>implements Unbinder {
    protected T target;

    /**
     * Each field keeps one clickable view so unbind can remove its listener; story_image and
     * story_select_img both lead to selectImg.
     */
    private View view2131428098;
    private View view2131428124;
    private View view2131428094;
    private View view2131428162;
    private View view2131428179;
    private View view2131428216;

    @UiThread
    public StoryPublishActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws an exception that names the field in the quoted text when
        // the view is missing or has the wrong type.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.story_publish_actionbar, "field 'mToolbar'", BasicToolBar.class);
        target.mStoryName = Utils.findRequiredViewAsType(source, R.id.story_title_name, "field 'mStoryName'", EditTextView.class);
        target.mStoryIntro = Utils.findRequiredViewAsType(source, R.id.story_intro_edittext, "field 'mStoryIntro'", EditText.class);
        target.mStoryTeacher = Utils.findRequiredViewAsType(source, R.id.story_teacher, "field 'mStoryTeacher'", EditTextView.class);
        // A view that has both a field and a click method is looked up once, cast into the field,
        // then given its listener.
        view = Utils.findRequiredView(source, R.id.story_class_show_toggle, "field 'mClassShowToggle' and method 'showClassToggle'");
        target.mClassShowToggle = Utils.castView(view, R.id.story_class_show_toggle, "field 'mClassShowToggle'", ImageView.class);
        view2131428098 = view;
        // The debouncing listener ignores a repeated click that arrives in quick succession, so a
        // double tap does not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showClassToggle(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.story_image, "field 'mStoryImage' and method 'selectImg'");
        target.mStoryImage = Utils.castView(view, R.id.story_image, "field 'mStoryImage'", ImageView.class);
        view2131428124 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectImg(p0);
            }
        });
        target.mStoryDelImage = Utils.findRequiredViewAsType(source, R.id.story_image_del, "field 'mStoryDelImage'", ImageView.class);
        // The click goes to chooseFile(View); Java picks it over the StoryFileEvent overload by
        // argument type.
        view = Utils.findRequiredView(source, R.id.story_choose_file_layout, "field 'mChooseFileLayout' and method 'chooseFile'");
        target.mChooseFileLayout = Utils.castView(view, R.id.story_choose_file_layout, "field 'mChooseFileLayout'", RelativeLayout.class);
        view2131428094 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.chooseFile(p0);
            }
        });
        target.mAudioCheckView = Utils.findRequiredViewAsType(source, R.id.story_audio_check_view, "field 'mAudioCheckView'", StoryAudioCheckView.class);
        target.mVideoCheckView = Utils.findRequiredViewAsType(source, R.id.story_video_check_view, "field 'mVideoCheckView'", JZVideoPlayerStandard.class);
        target.mSubject = Utils.findRequiredViewAsType(source, R.id.story_subject, "field 'mSubject'", TextView.class);
        view = Utils.findRequiredView(source, R.id.story_publish_btn, "field 'mPublishBtn' and method 'publish'");
        target.mPublishBtn = Utils.castView(view, R.id.story_publish_btn, "field 'mPublishBtn'", Button.class);
        view2131428162 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.publish(p0);
            }
        });
        target.mLetterNum = Utils.findRequiredViewAsType(source, R.id.story_intro_letter_num, "field 'mLetterNum'", TextView.class);
        target.mFileName = Utils.findRequiredViewAsType(source, R.id.story_file, "field 'mFileName'", TextView.class);
        // This view has no field, only a click route, giving a second way into selectImg.
        view = Utils.findRequiredView(source, R.id.story_select_img, "method 'selectImg'");
        view2131428179 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectImg(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.story_subject_sel, "method 'chooseSubject'");
        view2131428216 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.chooseSubject(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a second call throws instead of touching
        // cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing the fields stops the activity from holding the layout's views after unbinding.
        target.mToolbar = null;
        target.mStoryName = null;
        target.mStoryIntro = null;
        target.mStoryTeacher = null;
        target.mClassShowToggle = null;
        target.mStoryImage = null;
        target.mStoryDelImage = null;
        target.mChooseFileLayout = null;
        target.mAudioCheckView = null;
        target.mVideoCheckView = null;
        target.mSubject = null;
        target.mPublishBtn = null;
        target.mLetterNum = null;
        target.mFileName = null;

        // Listeners are removed before the references are dropped, so no click can reach the
        // target afterwards.
        view2131428098.setOnClickListener(null);
        view2131428098 = null;
        view2131428124.setOnClickListener(null);
        view2131428124 = null;
        view2131428094.setOnClickListener(null);
        view2131428094 = null;
        view2131428162.setOnClickListener(null);
        view2131428162 = null;
        view2131428179.setOnClickListener(null);
        view2131428179 = null;
        view2131428216.setOnClickListener(null);
        view2131428216 = null;

        // Clearing target marks the binding as released, which the check at the top of unbind
        // relies on.
        this.target = null;
    }
}
