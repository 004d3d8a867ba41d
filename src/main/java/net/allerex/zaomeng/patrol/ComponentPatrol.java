/*
 * Component entry point that opens PatrolActivity for a CC call. A "push_flag" action carries the
 * whole parameter map as "push_data_flag" and is skipped when PatrolActivity is already on top.
 * Every other action just forwards "open_model". Either way the entity travels as "open_flag", and
 * success is reported before returning.
 */
package net.allerex.zaomeng.patrol;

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

public class ComponentPatrol implements IComponent {
    @Override
    public boolean onCall(CC cc) {
        AppLog.d("onCall", cc.getCallId() + "--" + cc.getActionName());
        Intent intent = new Intent(cc.getContext(), PatrolActivity.class);
        WorkBeachEntity workBeachEntity;
        // Only the exact action name "push_flag" takes the push path; the map must hold a
        // WorkBeachEntity under "open_model".
        if (cc.getActionName().equals("push_flag")) {
            Map<String, Object> map = cc.getParams();
            workBeachEntity = (WorkBeachEntity) map.get("open_model");
            intent.putExtra("push_data_flag", (Serializable) map);
            //当前Activity已在顶层时不再启动
            if (Utils.isActivityTop(PatrolActivity.class.getName(), cc.getContext())) {
                CC.sendCCResult(cc.getCallId(), CCResult.success());
                return false;
            }
            intent.putExtra("push_data_flag", (Serializable) map);
        } else
            workBeachEntity = (WorkBeachEntity) cc.getParamItem("open_model");
        intent.putExtra("open_flag", workBeachEntity);
        // Required when the calling context is not an Activity, or startActivity fails.
        if (!(cc.getContext() instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        cc.getContext().startActivity(intent);
        CC.sendCCResult(cc.getCallId(), CCResult.success());
        return false;
    }

    @Override
    public String getName() {
        return "ComponentPatrol";
    }
}
