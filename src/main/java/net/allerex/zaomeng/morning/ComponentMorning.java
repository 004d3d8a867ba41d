/*
 * Component entry point that opens MorningActivity for a CC call, forwarding the caller's
 * "open_model" entity as the "open_flag" extra and reporting success at once.
 */
package net.allerex.zaomeng.morning;

import android.app.Activity;
import android.content.Intent;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;

import net.allerex.zaomeng.compoent_basic.data.db.entity.WorkBeachEntity;

public class ComponentMorning implements IComponent {
    @Override
    public boolean onCall(CC cc) {
        Intent intent = new Intent(cc.getContext(), MorningActivity.class);
        // The cast requires the "open_model" item to be a WorkBeachEntity; MorningActivity reads
        // its name, so a missing item fails there.
        WorkBeachEntity workBeachEntity = (WorkBeachEntity) cc.getParamItem("open_model");
        intent.putExtra("open_flag", workBeachEntity);
        // Android needs FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as an application context.
        if (!(cc.getContext() instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        cc.getContext().startActivity(intent);
        // The result is sent before returning false, so the caller is answered synchronously once
        // the activity has been started.
        CC.sendCCResult(cc.getCallId(), CCResult.success());
        return false;
    }

    @Override
    public String getName() {
        return "ComponentMorning";
    }
}
