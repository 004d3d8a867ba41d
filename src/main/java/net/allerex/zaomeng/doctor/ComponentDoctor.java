/*
 * Opens DoctorActivity for a component call and passes the WorkBeachEntity from the "open_model"
 * parameter as the "open_flag" extra. For the "push_flag" action it reads the push parameters. A
 * non-teacher receiving a push of role type "T" is sent to the login action with a PushRoleEvent
 * instead. If DoctorActivity is already on top, a PushDoctorEvent is posted rather than starting a
 * second copy. Each return first reports success through CC.sendCCResult and then returns false.
 */
package net.allerex.zaomeng.doctor;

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

public class ComponentDoctor implements IComponent {
    @Override
    public boolean onCall(CC cc) {
        Intent intent = new Intent(cc.getContext(), DoctorActivity.class);
        WorkBeachEntity entity;
        if (cc.getActionName().equals("push_flag")) {
            Map<String, Object> map = cc.getParams();
            entity = (WorkBeachEntity) map.get("open_model");
            String roleType = (String) map.get("push_role_type");
            // A push meant for role "T" reaching a user who is not a teacher stops here, and
            // DoctorActivity is not opened.
            if (!Utils.isTeacher() && roleType.equals("T")) {
                String title = (String) map.get("push_title");
                showAlertRole(title);
                CC.sendCCResult(cc.getCallId(), CCResult.success());
                // Returning false tells CC that the result was already sent on this call.
                return false;
            }
            // The whole push parameter map travels as one Serializable extra, alongside the
            // "open_flag" entity set below.
            intent.putExtra("push_data_flag", (Serializable) map);
            //判断当前activity是否在最顶部
            if (Utils.isActivityTop(DoctorActivity.class.getName(), cc.getContext())) {
                EventBus.getDefault().post(new DoctorFragment.PushDoctorEvent());
                CC.sendCCResult(cc.getCallId(), CCResult.success());
                return false;
            } else {
                intent.putExtra("push_data_flag", (Serializable) map);
            }
        } else {
            entity = (WorkBeachEntity) cc.getParamItem("open_model");
        }

        intent.putExtra("open_flag", entity);

        // A non-Activity context can only start an activity when FLAG_ACTIVITY_NEW_TASK is set.
        if (!(cc.getContext() instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        cc.getContext().startActivity(intent);
        CC.sendCCResult(cc.getCallId(), CCResult.success());
        return false;
    }

    /**
     * Runs ComponentApp's "to_login_action" synchronously first, and then broadcasts the push
     * title on EventBus.
     */
    private void showAlertRole(String title) {
        CC.obtainBuilder("ComponentApp")
                .setActionName("to_login_action")
                .build()
                .call();

        EventBus.getDefault().post(new PushRoleEvent(title));
    }

    @Override
    public String getName() {
        return "ComponentDoctor";
    }
}
