/*
 * Registers the performance feature on the CC component bus. Any action opens PerformanceActivity
 * with the WorkBeachEntity given as "open_model". The "push_flag" action comes from tapping a
 * message-centre entry. On that path, a teacher receiving a push for role "P" is sent to the login
 * action instead. If PerformanceActivity is already on top, an event is posted for its fragment
 * and nothing is started. Every path sends a success result to the caller before returning.
 */
package net.allerex.zaomeng.performance;

import android.app.Activity;
import android.content.Intent;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;

import java.io.Serializable;
import java.util.Map;

import net.allerex.zaomeng.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.zaomeng.compoent_basic.event.PushRoleEvent;
import net.allerex.zaomeng.compoent_basic.utils.Utils;

import org.greenrobot.eventbus.EventBus;

public class ComponentPerformance implements IComponent {

    @Override
    public String getName() {
        return "ComponentPerformance";
    }

    @Override
    public boolean onCall(CC cc) {
        WorkBeachEntity flag;
        Intent intent = new Intent(cc.getContext(), PerformanceActivity.class);
        if (cc.getActionName().equals("push_flag")) {
            ///从消息中心点入
            Map<String, Object> pushData = cc.getParams();
            flag = (WorkBeachEntity) pushData.get("open_model");
            String roleType = (String) pushData.get("push_role_type");
            // When the current user is a teacher and the push targets role "P", the page is not
            // opened at all. Instead the login action runs and the push title is posted as a
            // PushRoleEvent.
            if (Utils.isTeacher() && (roleType.equals("P"))) {
                showAlertRole((String) pushData.get("push_title"));
                CC.sendCCResult(cc.getCallId(), CCResult.success());
                return false;
            }
            intent.putExtra("push_data_flag", (Serializable) pushData);
            if (Utils.isActivityTop(PerformanceActivity.class.getName(), cc.getContext())) {
                ///如果Activity在页面上显示 发送EventBus
                EventBus.getDefault().post(new PerformanceFragment.PushPerforEvent());
                CC.sendCCResult(cc.getCallId(), CCResult.success());
                return false;
            }

            intent.putExtra("push_data_flag", (Serializable) pushData);
        } else {
            flag = (WorkBeachEntity) cc.getParamItem("open_model");
        }

        intent.putExtra("open_flag", flag);
        // Starting an activity from a context that is not an Activity (for example, the
        // application context) requires FLAG_ACTIVITY_NEW_TASK; without it Android throws.
        if (!(cc.getContext() instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        cc.getContext().startActivity(intent);

        CC.sendCCResult(cc.getCallId(), CCResult.success());

        // sendCCResult has already been called, so returning false tells CC that no asynchronous
        // result will follow.
        return false;
    }

    private void showAlertRole(String title) {
        CC.obtainBuilder("ComponentApp")
                .setActionName("to_login_action")
                .build().call();

        EventBus.getDefault().post(new PushRoleEvent(title));
    }
}
