/*
 * A CC component that, when called, opens ScheduleActivity with the caller's WorkBeachEntity and
 * answers the call with success at once.
 */
package net.allerex.zaomeng.schedule;

import android.app.Activity;
import android.content.Intent;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;

import net.allerex.zaomeng.compoent_basic.data.db.entity.WorkBeachEntity;

/**
 * @FileDescription: 课程表进入view
 */

public class ComponentSchedule implements IComponent {
    @Override
    public boolean onCall(CC cc) {
        Intent intent = new Intent(cc.getContext(), ScheduleActivity.class);
        // ScheduleActivity reads this extra as "open_flag" and takes its title from it, so callers
        // must pass a WorkBeachEntity under "open_model".
        intent.putExtra("open_flag", (WorkBeachEntity) cc.getParamItem("open_model"));
        // A context that is not an Activity has no task to join, so Android requires
        // FLAG_ACTIVITY_NEW_TASK to start an activity from it.
        if (!(cc.getContext() instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        cc.getContext().startActivity(intent);
        CC.sendCCResult(cc.getCallId(), CCResult.success());
        // The result was already sent above, so returning false tells CC not to wait for a later
        // asynchronous one.
        return false;
    }

    @Override
    public String getName() {
        return "ComponentSchedule";
    }
}
