/*
 * Binds SchoolPublishActivity's toolbar, text fields, image buttons and catalog menu from the
 * layout, and routes the two image buttons' clicks to camerClick and photoClick. unbind clears
 * those fields, detaches both click listeners and clears target, so it can run only once per
 * binding.
 */
package net.allerex.zaomeng.component_user.module.publish;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.allerex.zaomeng.compoent_basic.view.BasicDropDownMenu;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.component_user.R;

public class SchoolPublishActivity_ViewBinding<T extends SchoolPublishActivity> implements Unbinder {
    protected T target;

    /**
     * The camera and photo buttons, kept only so unbind can remove their click listeners.
     */
    private View view2131427755;
    private View view2131427757;

    /**
     * Every lookup is a required one, so the constructor fails if any id is missing from source's
     * layout, and the error names the field or method.
     */
    @UiThread
    public SchoolPublishActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.toolBar = Utils.findRequiredViewAsType(source, R.id.publish_toolbar, "field 'toolBar'", BasicToolBar.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.publish_title, "field 'mTitle'", EditText.class);
        target.mContent = Utils.findRequiredViewAsType(source, R.id.publish_content, "field 'mContent'", EditText.class);
        // The camera button's view is fetched once and serves both the mCamerBtn field and the
        // click listener that calls camerClick.
        view = Utils.findRequiredView(source, R.id.publish_camer, "field 'mCamerBtn' and method 'camerClick'");
        target.mCamerBtn = Utils.castView(view, R.id.publish_camer, "field 'mCamerBtn'", ImageView.class);
        view2131427755 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.camerClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.publish_photo, "field 'mPhotoBtn' and method 'photoClick'");
        target.mPhotoBtn = Utils.castView(view, R.id.publish_photo, "field 'mPhotoBtn'", ImageView.class);
        view2131427757 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.photoClick(p0);
            }
        });
        target.acticleSelectView = Utils.findRequiredViewAsType(source, R.id.acticle_sle_view, "field 'acticleSelectView'", BasicDropDownMenu.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Calling unbind a second time throws here rather than touching views that were already
        // released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.toolBar = null;
        target.mTitle = null;
        target.mContent = null;
        target.mCamerBtn = null;
        target.mPhotoBtn = null;
        target.acticleSelectView = null;

        view2131427755.setOnClickListener(null);
        view2131427755 = null;
        view2131427757.setOnClickListener(null);
        view2131427757 = null;

        this.target = null;
    }
}
