/*
 * Handles calls from the CC component framework by opening the attendance page, or by handling an
 * incoming push instead of opening it. For the "push_flag" action, the parameter map is read as
 * push data. If the user is a teacher and the push targets role "P", the user is sent to login. If
 * AttendanceActivity is already on top, a refresh event is posted. Otherwise the map and the
 * "open_model" entity go into the intent as extras. Any other action name only reads the
 * "open_model" parameter before the page is started.
 */
package net.allerex.zaomeng.attendance;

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

/**
 * 考勤模块
 */

public class ComponentAttendance implements IComponent {

    /**
     * Opens the attendance page. Every path returns false and sends a CC result before returning.
     */
    @Override
    public boolean onCall(CC cc) {
        Intent intent = new Intent(cc.getContext(), AttendanceActivity.class);
        String openFlag;
        WorkBeachEntity openModel;
        if (cc.getActionName().equals("push_flag")) {
            Map<String, Object> map = cc.getParams();
            openModel = (WorkBeachEntity) map.get("open_model");
            // The whole parameter map travels as one extra, so the map object passed by the caller
            // must be Serializable or this cast fails.
            intent.putExtra("push_data_flag", (Serializable) map);
            openFlag = AttendanceActivity.class.getName();
            String roleFlag = (String) map.get("push_role_type");
            if (Utils.isTeacher() && roleFlag.equals("P")) {
                //当前为教师身份而推送对象为P角色,显示对话框
                String title = (String) map.get("push_title");
                showAlertRole(title);
                CC.sendCCResult(cc.getCallId(), CCResult.success());
                // Returning here skips startActivity, so the attendance page is not opened for
                // this push.
                return false;
            } else if (Utils.isActivityTop(openFlag, cc.getContext())) {
                //指定页面已显示,发消息进行数据更新
                EventBus.getDefault().post(new AttendanceFragment.PushAttrEvent());
                CC.sendCCResult(cc.getCallId(), CCResult.success());
                return false;
            }
        } else {
            openModel = (WorkBeachEntity) cc.getParamItem("open_model");
        }
        intent.putExtra("open_flag", openModel);
        // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK throws
        // at runtime, so the flag is added only in that case.
        if (!(cc.getContext() instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        cc.getContext().startActivity(intent);
        CC.sendCCResult(cc.getCallId(), CCResult.success());
        return false;
    }

    @Override
    public String getName() {
        return "ComponentAttendance";
    }


    /**
     * Calls ComponentApp's "to_login_action" through CC before posting a PushRoleEvent that
     * carries the push title.
     */
    private void showAlertRole(String title) {
        //跳转到登录页并发送角色事件
        CC.obtainBuilder("ComponentApp").setActionName("to_login_action").build().call();
        EventBus.getDefault().post(new PushRoleEvent(title));
    }
}
