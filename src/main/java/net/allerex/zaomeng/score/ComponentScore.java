/*
 * Component entry point that opens the score screen and handles two kinds of call. A "push_flag"
 * action reads its entity and push data from the parameter map. A teacher receiving a "P"-role
 * push is sent to the app component's login action, and the push title goes out as an event.
 * Otherwise, if the score screen is already on top, a refresh event is posted and nothing new
 * starts; if not, the map travels along as an extra. Any other action reads only "open_model".
 * Every path sends a success result itself before returning false.
 */
package net.allerex.zaomeng.score;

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

public class ComponentScore implements IComponent {
    @Override
    public boolean onCall(CC cc) {
        WorkBeachEntity entity;

        Intent intent = new Intent(cc.getContext(), ScoreActivity.class);
        if (cc.getActionName().equals("push_flag")) {
            Map<String, Object> params = cc.getParams();
            entity = (WorkBeachEntity) params.get("open_model");
            String role = (String) params.get("push_role_type");
            if (Utils.isTeacher() && role.equals("P")) {
                showAlertRole ((String) params.get("push_title"));
                CC.sendCCResult(cc.getCallId(), CCResult.success());
                return false;
            } else {
                Serializable object = (Serializable) params;
                intent.putExtra("push_data_flag", object);
                // When the score screen is already visible, this event makes the student fragment
                // reload its first semester instead of stacking a second activity.
                if (Utils.isActivityTop(ScoreActivity.class.getName(), cc.getContext())) {
                    EventBus.getDefault().post(new ScoreFragmentStudent.PushScoreEvent());
                    CC.sendCCResult(cc.getCallId(), CCResult.success());
                    return false;
                } else {
                    intent.putExtra("push_data_flag", object);
                }

            }
        } else {
            entity = (WorkBeachEntity) cc.getParamItem("open_model");
        }

        intent.putExtra("open_flag", entity);

        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK, or Android refuses the start.
        if (!(cc.getContext() instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        cc.getContext().startActivity(intent);
        CC.sendCCResult(cc.getCallId(), CCResult.success());
        return false;
    }

    /**
     * Calls the app component's login action, then posts the push title in a PushRoleEvent for any
     * subscriber.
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
        return "ComponentScore";
    }
}
