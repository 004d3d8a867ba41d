/*
 * Serves calls to the CC component "ComponentWork" by opening WorkActivity with the
 * WorkBeachEntity passed as "open_model" under the extra "open_flag". The "push_flag" action also
 * forwards its whole parameter map as "push_data_flag". If WorkActivity is already on top, that
 * action posts a PushWorkEvent and does not start a new screen. Each path sends a success result
 * before it returns false.
 */
package net.allerex.zaomeng.component_work;

import android.app.Activity;
import android.content.Intent;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;

import java.io.Serializable;
import java.util.Map;

import net.allerex.zaomeng.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.zaomeng.compoent_basic.log.AppLog;
import net.allerex.zaomeng.compoent_basic.utils.Utils;
import net.allerex.zaomeng.component_work.student.WorkFragmentForStudentRecord;

import org.greenrobot.eventbus.EventBus;

public class ComponentWork implements IComponent {

    @Override
    public boolean onCall(CC cc) {
        AppLog.d("onCall", cc.getCallId() + "--" + cc.getActionName());
        String actionName = cc.getActionName();
        Intent intent = new Intent(cc.getContext(), WorkActivity.class);
        WorkBeachEntity info;
        // For a push the map itself must be Serializable, because it travels as an Intent extra
        // and WorkActivity reads its back-home flag from it.
        if (actionName.equals("push_flag")) {
            Map paramsdata = cc.getParams();
            intent.putExtra("push_data_flag", (Serializable) paramsdata);
            //判断是上传了作业调整到作业列表
            boolean istop=Utils.isActivityTop(WorkActivity.class.getName(),cc.getContext());
            // With the work screen already in front, the event lets the open student list react,
            // so no second WorkActivity is stacked on top.
            if(istop){
                EventBus.getDefault().post(new WorkFragmentForStudentRecord.PushWorkEvent());
                CC.sendCCResult(cc.getCallId(), CCResult.success());
                return false;
            }else{
                info = (WorkBeachEntity) (paramsdata.get("open_model"));
            }

        } else {
            info = (WorkBeachEntity) cc.getParamItem("open_model");
        }
        intent.putExtra("open_flag", info);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(cc.getContext() instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        cc.getContext().startActivity(intent);
        CC.sendCCResult(cc.getCallId(), CCResult.success());
        return false;
    }

    @Override
    public String getName() {
        // Callers route to this component by this exact name.
        return "ComponentWork";
    }
}
