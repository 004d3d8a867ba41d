/*
 * A CC component that turns a call carrying a WorkBeachEntity into a started web activity. The
 * entity's flag picks the screen: booking, course choice, file manager, or the generic
 * WebActivity. For push_flag calls into the last two, the whole parameter map is forwarded as an
 * extra. A role mismatch sends the user toward login instead, and if the target activity is
 * already on top an EventBus event makes it reload. Every path sends its CCResult before onCall
 * returns.
 */
package net.allerex.zaomeng.component_web;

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
import net.allerex.zaomeng.component_web.module.booking.BookingWebActivity;
import net.allerex.zaomeng.component_web.module.choosecourse.ChooseWebActivity;
import net.allerex.zaomeng.component_web.module.filemanger.FileManageWebActivity;

import org.greenrobot.eventbus.EventBus;

public class ComponentWeb implements IComponent {

    @Override
    public boolean onCall(CC cc) {
        AppLog.d("onCall", cc.getCallId()+"--"+cc.getActionName());
        // Push calls carry their keys (open_model, push_role_type, push_title) directly in this
        // parameter map.
        Map<String, Object> map = cc.getParams();
        WorkBeachEntity workBeachEntity = null;
        if(cc.getActionName().equals("push_flag")){
            workBeachEntity = (WorkBeachEntity) map.get("open_model");
        }else {
            workBeachEntity = (WorkBeachEntity) cc.getParamItem("open_model");
        }
        // open_model must be present; the flag comparison dereferences the entity without a null
        // check.
        if (workBeachEntity.getFlag().equals(RightConstants.GZT.DC.toString())) {
            Intent intent = new Intent(cc.getContext(), BookingWebActivity.class);
            intent.putExtra("open_flag", workBeachEntity);
            // Starting an activity from a non-Activity context, such as the application context,
            // requires FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
            if (!(cc.getContext() instanceof Activity)){
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            cc.getContext().startActivity(intent);
            CC.sendCCResult(cc.getCallId(), CCResult.success());
        } else if (workBeachEntity.getFlag().equals(RightConstants.GZT.XKST.toString())) {
            Intent intent = new Intent(cc.getContext(), ChooseWebActivity.class);
            intent.putExtra("open_flag", workBeachEntity);
            if (!(cc.getContext() instanceof Activity)){
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            cc.getContext().startActivity(intent);
            CC.sendCCResult(cc.getCallId(), CCResult.success());
        } else if (workBeachEntity.getFlag().equals(RightConstants.GZT.WJZZ.toString())){
            Intent intent = new Intent(cc.getContext(), FileManageWebActivity.class);
            if(cc.getActionName().equals("push_flag")){
                // The whole parameter map is forwarded as an extra so the opened screen can read
                // push keys itself.
                Serializable pushFlag = (Serializable) map;
                intent.putExtra("push_data_flag",pushFlag);
                String  pushRoleFlag = (String) map.get("push_role_type");
                // For the file manager only a non-teacher receiving a teacher push ("T") is
                // rejected; the alert replaces opening the screen, and the call still reports
                // success.
                if(!Utils.isTeacher() && pushRoleFlag.equals("T")){
                    String msg = (String) map.get("push_title");
                    showAlertRole(msg);
                    CC.sendCCResult(cc.getCallId(), CCResult.success());
                    return false;
                }
                String topName = FileManageWebActivity.class.getName();
                // If the file manager is already the top activity, posting PushWebEvent lets that
                // instance react instead of a second copy being started.
                if (Utils.isActivityTop(topName,cc.getContext())) {
                    EventBus.getDefault().post(new FileManageWebActivity.PushWebEvent());
                    CC.sendCCResult(cc.getCallId(), CCResult.success());
                    return false;
                }else {
                    intent.putExtra("push_data_flag",pushFlag);
                }
            }else {
                // Non-push calls read the same open_model item as the initial lookup.
                workBeachEntity = (WorkBeachEntity) cc.getParamItem("open_model");
            }
            intent.putExtra("open_flag", workBeachEntity);
            if (!(cc.getContext() instanceof Activity)){
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            cc.getContext().startActivity(intent);
            CC.sendCCResult(cc.getCallId(), CCResult.success());
        }else {
            Intent intent = new Intent(cc.getContext(), WebActivity.class);
            if(cc.getActionName().equals("push_flag")){
                Serializable pushFlag = (Serializable) map;
                intent.putExtra("push_data_flag",pushFlag);
                String topName = WebActivity.class.getName();
                String  pushRoleFlag = (String) map.get("push_role_type");
                // && binds tighter than ||, so this reads (teacher && "P") || (not teacher &&
                // "T"). A teacher getting a "P" push, or anyone else getting a "T" push, is sent
                // to the alert path and nothing opens.
                if(Utils.isTeacher() && pushRoleFlag.equals("P") || (!Utils.isTeacher() && pushRoleFlag.equals("T"))){
                    String msg = (String) map.get("push_title");
                    showAlertRole(msg);
                    CC.sendCCResult(cc.getCallId(), CCResult.success());
                    return false;
                }
                // When WebActivity is already on top, its pushEvent subscriber reloads the current
                // page, so no new activity is launched.
                if (Utils.isActivityTop(topName,cc.getContext())) {
                    EventBus.getDefault().post(new WebActivity.PushWebEvent());
                    CC.sendCCResult(cc.getCallId(), CCResult.success());
                    return false;
                }else {
                    intent.putExtra("push_data_flag",pushFlag);
                }
            }else {
                workBeachEntity = (WorkBeachEntity) cc.getParamItem("open_model");
            }
            intent.putExtra("open_flag", workBeachEntity);
            if (!(cc.getContext() instanceof Activity)){
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            cc.getContext().startActivity(intent);
            CC.sendCCResult(cc.getCallId(), CCResult.success());
        }
        // Returning false tells CC that no asynchronous result is coming; each branch has already
        // called sendCCResult.
        return false;
    }

    /**
     * Calls ComponentApp's to_login_action synchronously, then posts a PushRoleEvent carrying the
     * push title for any EventBus subscriber.
     */
    private void showAlertRole(String msg) {
        CC.obtainBuilder("ComponentApp")
            .setActionName("to_login_action")
            .build()
            .call();
        EventBus.getDefault().post(new PushRoleEvent(msg));
    }

    /**
     * CC locates this component by this string, so it must match the name used when a call is
     * built for it.
     */
    @Override
    public String getName() {
        return "ComponentWeb";
    }
}
