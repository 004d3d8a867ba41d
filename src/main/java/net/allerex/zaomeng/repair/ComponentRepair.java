/*
 * Opens a repair screen for a CC call, picking SimpleRepairActivity or RepairActivity by the flag
 * of the open_model entity. Calls with the push_flag action carry the whole params map from a
 * push. Such a call may instead trigger a role alert, or refresh a screen that is already on top
 * through EventBus. Any other action simply opens the chosen screen, and each path sends a success
 * result for the call before returning false.
 */
package net.allerex.zaomeng.repair;

import android.app.Activity;
import android.content.Intent;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;

import java.io.Serializable;
import java.util.Map;

import net.allerex.zaomeng.compoent_basic.constant.RightConstants;
import net.allerex.zaomeng.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.zaomeng.compoent_basic.event.PushRoleEvent;
import net.allerex.zaomeng.compoent_basic.log.AppLog;
import net.allerex.zaomeng.compoent_basic.utils.Utils;
import net.allerex.zaomeng.repair.old.RepairActivity;
import net.allerex.zaomeng.repair.simple.SimpleRepairActivity;
import net.allerex.zaomeng.repair.simple.event.RejectSuccessEvent;

import org.greenrobot.eventbus.EventBus;

public class ComponentRepair implements IComponent {
    @Override
    public boolean onCall(CC cc) {
        Intent intent = null;
        WorkBeachEntity entity;
        AppLog.d("onCall", cc.getCallId() + "--" + cc.getActionName());
        if (cc.getActionName().equals("push_flag")) {
            Map<String, Object> data = cc.getParams();
            // The push map must hold open_model and push_role_type. The map itself is passed on as
            // push_data_flag, so it has to be Serializable at runtime.
            entity = (WorkBeachEntity) data.get("open_model");
            String pushRoleType = (String) data.get("push_role_type");
            // A non-teacher who receives a teacher push gets no screen; showAlertRole runs
            // instead.
            if (!Utils.isTeacher() && pushRoleType.equals("T")) {
                showAlertRole((String) data.get("push_title"));
                CC.sendCCResult(cc.getCallId(), CCResult.success());
                return false;
            } else {
                if (entity.getFlag().equals(RightConstants.GZT.GZBXN.toString())) {
                    intent = new Intent(cc.getContext(), SimpleRepairActivity.class);
                    intent.putExtra("push_data_flag", (Serializable) data);
                    // If the target screen is already on top, an event refreshes it in place
                    // rather than starting a second copy.
                    if (Utils.isActivityTop(SimpleRepairActivity.class.getName(), cc.getContext())) {
                        EventBus.getDefault().post(new RejectSuccessEvent());
                        CC.sendCCResult(cc.getCallId(), CCResult.success());
                        return false;
                    }
                } else {
                    intent = new Intent(cc.getContext(), RepairActivity.class);
                    intent.putExtra("push_data_flag", (Serializable) data);
                    if (Utils.isActivityTop(RepairActivity.class.getName(), cc.getContext())) {
                        EventBus.getDefault().post(new RepairActivity.PushRepairEvent());
                        CC.sendCCResult(cc.getCallId(), CCResult.success());
                        return false;
                    }
                }
            }
            intent.putExtra("push_data_flag", (Serializable) data);
        } else {
            entity = (WorkBeachEntity) cc.getParamItem("open_model");
            if (entity.getFlag().equals(RightConstants.GZT.GZBXN.toString())) {
                intent = new Intent(cc.getContext(), SimpleRepairActivity.class);
            } else
                intent = new Intent(cc.getContext(), RepairActivity.class);
        }
        // Both routes pass the entity as open_flag, so the screen gets the same model whether it
        // was opened from a push or another caller.
        intent.putExtra("open_flag", entity);

        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(cc.getContext() instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        cc.getContext().startActivity(intent);
        CC.sendCCResult(cc.getCallId(), CCResult.success());
        return false;
    }

    private void showAlertRole(String title) {
        // Calls the ComponentApp component with to_login_action first, then posts the role event
        // with the push title.
        CC.obtainBuilder("ComponentApp").setActionName("to_login_action").build().call();
        EventBus.getDefault().post(new PushRoleEvent(title));
    }

    @Override
    public String getName() {
        return "ComponentRepair";
    }
}
