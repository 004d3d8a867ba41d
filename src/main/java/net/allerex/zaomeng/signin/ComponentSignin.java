/*
 * Handles calls to the sign-in component by choosing a teacher or student sign-in screen, passing
 * it the "open_model" entity under "open_flag", and starting it. For "push_flag" calls, it first
 * compares the pushed role type with the current role. A mismatch triggers a role switch through
 * the app component and an event instead of opening a screen.
 */
package net.allerex.zaomeng.signin;

import android.app.Activity;
import android.content.Intent;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;

import java.io.Serializable;
import java.util.Map;

import net.allerex.zaomeng.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.zaomeng.compoent_basic.event.PushRoleEvent;
import net.allerex.zaomeng.compoent_basic.log.AppLog;
import net.allerex.zaomeng.compoent_basic.utils.Utils;
import net.allerex.zaomeng.signin.student.SigninStudentActivity;
import net.allerex.zaomeng.signin.teacher.SignSuccessActivity;
import net.allerex.zaomeng.signin.teacher.SigninTeacherActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 签到模块
 */
public class ComponentSignin implements IComponent {

    /**
     * Teachers open SigninTeacherActivity and everyone else opens SigninStudentActivity.
     * Every path, the early returns included, sends a CC result before returning.
     */
    @Override
    public boolean onCall(CC cc) {
        AppLog.d("onCall", cc.getCallId() + "--" + cc.getActionName());

        Intent intent;
        WorkBeachEntity workBeachEntity;
        if (Utils.isTeacher()) {
            intent = new Intent(cc.getContext(), SigninTeacherActivity.class);
            if (cc.getActionName().equals("push_flag")) {
                Map<String, Object> params = cc.getParams();
                workBeachEntity = (WorkBeachEntity) params.get("open_model");
                String push_role_type = (String) params.get("push_role_type");
                // In the teacher branch, this matches when the push role type is "P", and the
                // role-switch prompt replaces opening any screen.
                if (!Utils.isTeacher() && push_role_type.equals("T") || (Utils.isTeacher() && push_role_type.equals("P"))) {
                    String push_title = (String) params.get("push_title");
                    showAlertRole(push_title);
                    CC.sendCCResult(cc.getCallId(), CCResult.success());
                    return false;
                }
                //教师签到页面已在栈顶时不再重复打开
                if (Utils.isActivityTop(SigninTeacherActivity.class.getName(), cc.getContext())) {
                    CC.sendCCResult(cc.getCallId(), CCResult.success());
                    return false;
                }
                // A sign-in success screen on top is closed, and no new teacher screen is started.
                if (Utils.isActivityTop(SignSuccessActivity.class.getName(), cc.getContext())) {
                    Utils.finishActivity(SignSuccessActivity.class);
                    CC.sendCCResult(cc.getCallId(), CCResult.success());
                    return false;
                }
                // The whole parameter map goes to the teacher screen under "push_data_flag", in
                // addition to the "open_flag" entity added below.
                intent.putExtra("push_data_flag", (Serializable) cc.getParams());
            } else {
                workBeachEntity = (WorkBeachEntity) cc.getParamItem("open_model");
            }
        } else {
            intent = new Intent(cc.getContext(), SigninStudentActivity.class);
            // "T".equals keeps a missing role type from matching. A teacher-targeted push makes a
            // student switch role instead of opening the screen.
            if (cc.getActionName().equals("push_flag") && "T".equals(cc.getParams().get("push_role_type"))) {
                showAlertRole((String) cc.getParams().get("push_title"));
                CC.sendCCResult(cc.getCallId(), CCResult.success());
                return false;
            }
            workBeachEntity = (WorkBeachEntity) cc.getParamItem("open_model");
        }

        intent.putExtra("open_flag", workBeachEntity);
        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a non-Activity
        // context.
        if (!(cc.getContext() instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        cc.getContext().startActivity(intent);
        CC.sendCCResult(cc.getCallId(), CCResult.success());
        return false;
    }

    /**
     * Runs ComponentApp's "to_login_action" as a synchronous call, then posts a PushRoleEvent
     * carrying the push title on the default EventBus.
     */
    private void showAlertRole(String msg) {
        //切换角色
        CC.obtainBuilder("ComponentApp").setActionName("to_login_action").build().call();
        EventBus.getDefault().post(new PushRoleEvent(msg));
    }


    @Override
    public String getName() {
        return "ComponentSignin";
    }
}
