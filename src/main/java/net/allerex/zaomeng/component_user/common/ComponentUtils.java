/*
 * Helper that issues a CC component call for navigation and holds a shared key constant.
 */
package net.allerex.zaomeng.component_user.common;

import com.billy.cc.core.component.CC;

import net.allerex.zaomeng.compoent_basic.log.AppLog;

public class ComponentUtils {
    private static final String TAG = ComponentUtils.class.getSimpleName();

    public static void toMainActivity() {
        // Builds the CC call to component "ComponentApp" with action "to_login_action" and issues
        // it before the log line.
        CC.obtainBuilder("ComponentApp")
                .setActionName("to_login_action")
                .build().call();
        AppLog.i(TAG, "跳转到主界面");
    }

    public static final String CALL_ID = "call_id";

}
