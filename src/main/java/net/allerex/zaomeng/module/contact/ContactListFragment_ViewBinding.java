/*
 * Connects ContactListFragment's eleven view fields to views found by id in its layout when
 * ButterKnife.bind runs. The five row layouts get click listeners that forward to the fragment's
 * matching handler methods, while the four divider lines and two labels are only looked up. The
 * five clickable views are kept in fields so that unbind() can detach their listeners after it has
 * nulled the fragment's fields.
 */
package net.allerex.zaomeng.module.contact;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.allerex.zaomeng.R;

public class ContactListFragment_ViewBinding implements Unbinder {
    private ContactListFragment target;

    /**
     * One field per clickable row (teacher, parent, group, shetuan, service, in that order); they
     * are non-null from construction until unbind().
     */
    private View view2131296918;
    private View view2131296906;
    private View view2131296901;
    private View view2131296914;
    private View view2131296911;

    /**
     * target is final because each anonymous listener below calls back into it.
     */
    @UiThread
    public ContactListFragment_ViewBinding(final ContactListFragment target, View source) {
        this.target = target;

        View view;
        // The message names both the field and the click method, so a missing id fails with both
        // in the exception text; castView then checks that the view is a RelativeLayout.
        view = Utils.findRequiredView(source, R.id.im_teacher_layout, "field 'mTongshiLayout' and method 'toMyTongshiOrTeacher'");
        target.mTongshiLayout = Utils.castView(view, R.id.im_teacher_layout, "field 'mTongshiLayout'", RelativeLayout.class);
        view2131296918 = view;
        // ButterKnife's DebouncingOnClickListener ignores further clicks until it re-enables
        // itself on a later main-thread post, so a rapid double tap reaches the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toMyTongshiOrTeacher(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.im_parent_layout, "field 'mStudentLayout' and method 'toMyParentOrTongxue'");
        target.mStudentLayout = Utils.castView(view, R.id.im_parent_layout, "field 'mStudentLayout'", RelativeLayout.class);
        view2131296906 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toMyParentOrTongxue(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.im_group_layout, "field 'mGroupLayout' and method 'toMyGroup'");
        target.mGroupLayout = Utils.castView(view, R.id.im_group_layout, "field 'mGroupLayout'", RelativeLayout.class);
        view2131296901 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toMyGroup(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.im_shetuan_layout, "field 'mShetuanLayout' and method 'toMyShetuan'");
        target.mShetuanLayout = Utils.castView(view, R.id.im_shetuan_layout, "field 'mShetuanLayout'", RelativeLayout.class);
        view2131296914 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toMyShetuan(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.im_service_layout, "field 'mServiceLayout' and method 'toMyService'");
        target.mServiceLayout = Utils.castView(view, R.id.im_service_layout, "field 'mServiceLayout'", RelativeLayout.class);
        view2131296911 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toMyService(p0);
            }
        });
        // These six views take no clicks, so they are found and cast in one call and no reference
        // is kept here.
        target.mParentLine = Utils.findRequiredViewAsType(source, R.id.parent_line, "field 'mParentLine'", ImageView.class);
        target.mShetuanLine = Utils.findRequiredViewAsType(source, R.id.shetuan_line, "field 'mShetuanLine'", ImageView.class);
        target.mGroupLine = Utils.findRequiredViewAsType(source, R.id.group_line, "field 'mGroupLine'", ImageView.class);
        target.mTongshiLine = Utils.findRequiredViewAsType(source, R.id.tongshi_line, "field 'mTongshiLine'", ImageView.class);
        target.mTongshiTxt = Utils.findRequiredViewAsType(source, R.id.im_tongshi, "field 'mTongshiTxt'", TextView.class);
        target.mTongxueTxt = Utils.findRequiredViewAsType(source, R.id.im_parent, "field 'mTongxueTxt'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ContactListFragment target = this.target;
        // A second unbind() throws, which also keeps the listener removal below from running
        // twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulls every field the constructor set on the fragment, so the fragment no longer
        // references the old layout.
        target.mTongshiLayout = null;
        target.mStudentLayout = null;
        target.mGroupLayout = null;
        target.mShetuanLayout = null;
        target.mServiceLayout = null;
        target.mParentLine = null;
        target.mShetuanLine = null;
        target.mGroupLine = null;
        target.mTongshiLine = null;
        target.mTongshiTxt = null;
        target.mTongxueTxt = null;

        // Each listener is removed before its view field is nulled, so the row no longer holds a
        // listener that refers back to the fragment.
        view2131296918.setOnClickListener(null);
        view2131296918 = null;
        view2131296906.setOnClickListener(null);
        view2131296906 = null;
        view2131296901.setOnClickListener(null);
        view2131296901 = null;
        view2131296914.setOnClickListener(null);
        view2131296914 = null;
        view2131296911.setOnClickListener(null);
        view2131296911 = null;
    }
}
