/*
 * Opens GrowthActivity for a component call, forwarding the "open_model" WorkBeachEntity as the
 * "open_flag" extra, and then reports success to CC.
 */
package net.allerex.zaomeng.growth;

import android.app.Activity;
import android.content.Intent;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;

import net.allerex.zaomeng.compoent_basic.data.db.entity.WorkBeachEntity;

/**
 * 成长组件
 */
public class ComponentGrowup implements IComponent {
    @Override
    public boolean onCall(CC cc) {
        Intent intent = new Intent(cc.getContext(), GrowthActivity.class);
        WorkBeachEntity entity = (WorkBeachEntity) cc.getParamItem("open_model");
        intent.putExtra("open_flag", entity);
        // A context that is not an Activity needs a new task to start an activity.
        if (!(cc.getContext() instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        cc.getContext().startActivity(intent);
        CC.sendCCResult(cc.getCallId(), CCResult.success());
        return false;
    }

    @Override
    public String getName() {
        return "ComponentGrowup";
    }
}
