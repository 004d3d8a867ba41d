/*
 * Binds SettingActivity's views and listeners from its layout, and releases them again. The
 * constructor looks up each view under source and stores it in the activity's field. It wires
 * check-change and click listeners that forward to the activity's handler methods, and keeps each
 * view that got a listener in this object's own fields. unbind reverses all of it and clears
 * target, so it can run only once per binding, after the constructor.
 */
package net.allerex.zaomeng.component_user.module.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.allerex.zaomeng.compoent_basic.rong.switchbutton.BasicSwitchButton;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.component_user.R;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
    protected T target;

    /**
     * Views that carry a listener, kept only so unbind can detach it; each is set once in the
     * constructor and nulled in unbind.
     */
    private View view2131428141;
    private View view2131428134;
    private View view2131428129;
    private View view2131428131;
    private View view2131428130;

    /**
     * Every lookup is a required one, so a layout missing any of these ids makes construction
     * fail, with the description string naming the field or method.
     */
    @UiThread
    public SettingActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.setting_toolbar, "field 'mToolbar'", BasicToolBar.class);
        // The view is fetched once and serves two purposes: it is cast to BasicSwitchButton for
        // mWifiSb, and it is treated as a CompoundButton so that its check changes reach
        // onCheckWifi with the button and its new state.
        view = Utils.findRequiredView(source, R.id.setting_wifi_toggle, "field 'mWifiSb' and method 'onCheckWifi'");
        target.mWifiSb = Utils.castView(view, R.id.setting_wifi_toggle, "field 'mWifiSb'", BasicSwitchButton.class);
        view2131428141 = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(
                    CompoundButton p0,
                    boolean p1
            ) {
                target.onCheckWifi(p0, p1);
            }

        });
        view = Utils.findRequiredView(source, R.id.setting_notice_toggle, "field 'mNoticeSb' and method 'onCheckNotice'");
        target.mNoticeSb = Utils.castView(view, R.id.setting_notice_toggle, "field 'mNoticeSb'", BasicSwitchButton.class);
        view2131428134 = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(
                    CompoundButton p0,
                    boolean p1
            ) {
                target.onCheckNotice(p0, p1);
            }

        });
        target.mCacheSizeTxt = Utils.findRequiredViewAsType(source, R.id.setting_cache_size, "field 'mCacheSizeTxt'", TextView.class);
        target.versionTxt = Utils.findRequiredViewAsType(source, R.id.setting_version, "field 'versionTxt'", TextView.class);
        view = Utils.findRequiredView(source, R.id.setting_check_version, "method 'checkVersion'");
        view2131428129 = view;
        // DebouncingOnClickListener guards against repeated clicks landing together, so a fast
        // double tap does not run checkVersion twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.checkVersion();
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_exit_login, "method 'logout'");
        view2131428131 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.logout(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_clear_cache_view, "method 'onClearCache'");
        view2131428130 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClearCache(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind fails here rather than touching views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Field references are cleared first, then the kept views lose their listeners so none can
        // still call into the activity; target is cleared last so the guard above trips on reuse.
        target.mToolbar = null;
        target.mWifiSb = null;
        target.mNoticeSb = null;
        target.mCacheSizeTxt = null;
        target.versionTxt = null;

        ((CompoundButton) view2131428141).setOnCheckedChangeListener(null);
        view2131428141 = null;
        ((CompoundButton) view2131428134).setOnCheckedChangeListener(null);
        view2131428134 = null;
        view2131428129.setOnClickListener(null);
        view2131428129 = null;
        view2131428131.setOnClickListener(null);
        view2131428131 = null;
        view2131428130.setOnClickListener(null);
        view2131428130 = null;

        this.target = null;
    }
}
