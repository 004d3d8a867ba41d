/*
 * Handles calls routed to the notice component by the CC component bus, choosing the work by
 * action name. "open_component" starts the notice list screen and passes the workbench entry to it
 * as the "open_flag" extra. "push_flag" takes a notice id from a push and either hands it to a
 * detail screen already on top through EventBus or opens a new detail screen. Every call,
 * including one with an unknown action, is answered with a success result before onCall returns.
 */
package net.allerex.zaomeng.component_notice;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;

import java.io.Serializable;
import java.util.Map;

import net.allerex.zaomeng.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.zaomeng.component_notice.bean.NoticeInfo;

import org.greenrobot.eventbus.EventBus;

public class ComponentNotice implements IComponent {

    @Override
    public boolean onCall(CC cc) {
        //获取action名称
        String actionName = cc.getActionName();
        if (actionName.equals("open_component")) {
            Intent intent = new Intent(cc.getContext(), NoticeActivity.class);
            // The "open_model" param must be a WorkBeachEntity; NoticeActivity reads it back under
            // "open_flag" and uses its name as the title.
            WorkBeachEntity entity = (WorkBeachEntity) cc.getParamItem("open_model");
            intent.putExtra("open_flag", entity);
            // Starting an activity from a non-Activity context, such as the application, requires
            // FLAG_ACTIVITY_NEW_TASK, or Android rejects the start.
            if (!(cc.getContext() instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            cc.getContext().startActivity(intent);

        } else if (actionName.equals("push_flag")) {
            Map<String, Object> params = cc.getParams();
            // The cast unboxes the param, so "push_notice_id" must be present and hold an Integer.
            int noticeId = (int) params.get("push_notice_id");

            if (isActivityTop(cc.getContext())) {
                // The detail screen is already showing, so the id goes to it as an event instead
                // of stacking a second copy.
                EventBus.getDefault().post(new NoticeDetailsActivity.PushEvent(noticeId));
            } else {
                Intent intent = new Intent(cc.getContext(), NoticeDetailsActivity.class);
                NoticeInfo noticeInfo = new NoticeInfo();
                noticeInfo.id = noticeId;
                intent.putExtra("key_notice_info", noticeInfo);
                intent.putExtra("key_push_data", (Serializable) params);
                if (!(cc.getContext() instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                cc.getContext().startActivity(intent);
            }
        }

        // The result is sent here for every branch, so returning false tells CC the call finished
        // synchronously.
        CC.sendCCResult(cc.getCallId(), CCResult.success());
        return false;
    }

    private boolean isActivityTop(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // No task of this app (no screen open) means the detail screen is not on top.
        if (manager.getRunningTasks(1).isEmpty()) return false;
        ActivityManager.RunningTaskInfo runningTaskInfo = manager.getRunningTasks(1).get(0);
        String shortClassName = runningTaskInfo.topActivity.getClassName();    //类名
        // Compares the full class name of the top activity in the most recent task, so any other
        // top screen, even one of this app, yields false.
        return shortClassName.equals(NoticeDetailsActivity.class.getName());
    }


    @Override
    public String getName() {
        return "ComponentNotice";
    }
}
