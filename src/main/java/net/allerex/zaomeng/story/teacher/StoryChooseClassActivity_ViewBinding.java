/*
 * Connects StoryChooseClassActivity's layout to its fields and click methods. The constructor
 * finds four views by id, checks their types and stores them in the activity's fields. It then
 * routes clicks on the OK and cancel views to classChooseOk and classChooseCancel through
 * debouncing listeners. unbind undoes all of this once and throws if it is called again.
 */
package net.allerex.zaomeng.story.teacher;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.story.R;

public class StoryChooseClassActivity_ViewBinding<T extends StoryChooseClassActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can remove the listener set on it in the constructor.
     */
    private View okView;

    private View cancelView;

    @UiThread
    public StoryChooseClassActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // The description string names the field in the error raised when a required view is
        // missing or has the wrong type.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.story_subject_class_lv, "field 'mListView'", ExpandableListView.class);
        target.mAllCb = Utils.findRequiredViewAsType(source, R.id.cb_all, "field 'mAllCb'", CheckBox.class);
        target.mClassLayout = Utils.findRequiredViewAsType(source, R.id.story_subject_class_layout, "field 'mClassLayout'", LinearLayout.class);
        target.mLoading = Utils.findRequiredViewAsType(source, R.id.story_subject_loading, "field 'mLoading'", BasicTipsView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.story_subject_class_ok, "method 'classChooseOk'");
        okView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.classChooseOk(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.story_subject_class_cancel, "method 'classChooseCancel'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.classChooseCancel(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means the bindings were already removed, so a second unbind is rejected.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mListView = null;
        target.mAllCb = null;
        target.mClassLayout = null;
        target.mLoading = null;

        okView.setOnClickListener(null);
        okView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;

        this.target = null;
    }
}
