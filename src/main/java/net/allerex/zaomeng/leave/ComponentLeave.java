/*
 * Opens LeaveActivity in answer to a CC call and, for push actions, first routes by role. For
 * "push_flag", the params map is attached to the intent. A push meant for the other role triggers
 * ComponentApp's to_login_action and a PushRoleEvent instead of opening the screen. If
 * LeaveActivity is already on top, an EventBus event goes to the visible fragment rather than
 * starting a second copy. Each branch sends CCResult.success before returning false.
 */
package net.allerex.zaomeng.leave;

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

public class ComponentLeave implements IComponent {


    @Override
    public boolean onCall(CC cc) {
        String actionName = cc.getActionName();
        WorkBeachEntity workBeachInfo = null;
        Intent intent = new Intent(cc.getContext(), LeaveActivity.class);
        if (actionName.equals("push_flag")) {
            Map<String, Object> params = cc.getParams();
            // The whole params map travels to LeaveActivity, which reads push_back_home from it;
            // the cast requires the map to be Serializable.
            intent.putExtra("push_data_flag", (Serializable) params);
            String role = (String) params.get("push_role_type");
            String title = (String) params.get("push_title");
            // A teacher account receiving a push marked "P", or a non-teacher receiving "T", does
            // not open the screen; only the role alert path runs.
            if (Utils.isTeacher() && role.equals("P")) {
                showPushAlert(title);
                CC.sendCCResult(cc.getCallId(), CCResult.success());
                return false;
            }
            if (!Utils.isTeacher() && role.equals("T")) {
                showPushAlert(title);
                CC.sendCCResult(cc.getCallId(), CCResult.success());
                return false;
            }
            // The screen is already showing, so the fragment for the current role is told by event
            // instead of starting another activity.
            if (Utils.isActivityTop(LeaveActivity.class.getName(), cc.getContext())) {
                if (Utils.isTeacher()) EventBus.getDefault().post(new LeaveTeacherFragment.PushTeacherEvent());
                else EventBus.getDefault().post(new LeaveStudentFragment.PushStuLeaveEvent());
                CC.sendCCResult(cc.getCallId(), CCResult.success());
                return false;
            }
            workBeachInfo = (WorkBeachEntity) params.get("open_model");
        } else {
            workBeachInfo = (WorkBeachEntity) cc.getParamItem("open_model");
        }
        intent.putExtra("open_flag", workBeachInfo);

        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(cc.getContext() instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        cc.getContext().startActivity(intent);
        CC.sendCCResult(cc.getCallId(), CCResult.success());
        return false;
    }

    /**
     * Sends the app component its to_login_action call, then posts the push title in a
     * PushRoleEvent for whoever handles the alert.
     */
    private void showPushAlert(String title) {
        CC.obtainBuilder("ComponentApp").setActionName("to_login_action").build().call();
        EventBus.getDefault().post(new PushRoleEvent(title));
    }

    @Override
    public String getName() {
        return "ComponentLeave";
    }
}
