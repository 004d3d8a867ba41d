/*
 * Opens the homework screen when other components call this one by name through CC. For the
 * "push_flag" action it first checks whether WorkActivity is already the top activity. If it is,
 * it posts a PushWorkEvent on the default EventBus instead of starting a second copy. Otherwise it
 * starts WorkActivity with the whole parameter map and the "open_model" entity. Any other action
 * starts WorkActivity with only "open_model". A success result is sent on every path that reaches
 * a return.
 */
package net.allerex.zaomeng.homework;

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
import net.allerex.zaomeng.homework.student.WorkFragmentForStudentRecord;

import org.greenrobot.eventbus.EventBus;

public class ComponentHomework implements IComponent
{
    @Override
    public String getName()
    {
        // Callers pass this string to CC.obtainBuilder to reach this component, so changing it
        // breaks every caller.
        return "ComponentHomework";
    }

    @Override
    public boolean onCall(CC cc)
    {
        AppLog.d("onCall", cc.getCallId() + "--" + cc.getActionName());
        WorkBeachEntity data;
        if (cc.getActionName().equals("push_flag"))
        {
            Map<String, Object> params = cc.getParams();
            Intent mIntent = new Intent(cc.getContext(), WorkActivity.class);
            // The whole params map travels as one Serializable extra, so the map instance must
            // really be serializable. WorkActivity reads "push_back_home" from it.
            mIntent.putExtra("push_data_flag", (Serializable) params);
            // When WorkActivity is already on top, the result is sent and the method returns
            // early, so no new activity is started and "open_model" is never read.
            if (Utils.isActivityTop(WorkActivity.class.getName(), cc.getContext()))
            {
                EventBus.getDefault().post(new WorkFragmentForStudentRecord.PushWorkEvent());
                CC.sendCCResult(cc.getCallId(), CCResult.success());
                return false;
            }
            data = (WorkBeachEntity) params.get("open_model");
            mIntent.putExtra("open_flag", data);
            // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a Context
            // that is not an Activity, such as the application context.
            if (!(cc.getContext() instanceof Activity))
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            cc.getContext().startActivity(mIntent);
        } else
        {
            // Other actions read only "open_model" and pass no push map, so WorkActivity's
            // backHome stays false.
            data = (WorkBeachEntity) cc.getParamItem("open_model");
            Intent mIntent = new Intent(cc.getContext(), WorkActivity.class);
            mIntent.putExtra("open_flag", data);
            if (!(cc.getContext() instanceof Activity))
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            cc.getContext().startActivity(mIntent);
        }
        CC.sendCCResult(cc.getCallId(), CCResult.success());
        return false;
    }

}
