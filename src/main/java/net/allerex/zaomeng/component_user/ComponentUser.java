/*
 * Routes calls from the CC component framework to the user module's screens and services, choosing
 * the branch by action name. onCall tests each known action in turn. Most matches start an
 * activity or task, send a success CCResult at once under the call id, and then fall through the
 * remaining checks before returning false. The switch-role branch and the already-logged-in branch
 * instead hand the call id to SwitchRoleActivity or LoginControl and return true at once.
 * toIMActivity handles the IM actions, using toContactActivity and toActivity to build and start
 * their intents.
 */
package net.allerex.zaomeng.component_user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.db.AppSharPre;
import net.allerex.zaomeng.compoent_basic.data.db.entity.StudentEntity;
import net.allerex.zaomeng.compoent_basic.data.db.service.ClassService;
import net.allerex.zaomeng.compoent_basic.data.db.service.StudentService;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.log.AppLog;
import net.allerex.zaomeng.compoent_basic.utils.DeviceUtils;
import net.allerex.zaomeng.compoent_basic.utils.NetworkUtils;
import net.allerex.zaomeng.compoent_basic.utils.Utils;
import net.allerex.zaomeng.component_user.R;
import net.allerex.zaomeng.component_user.data.cache.Cacher;
import net.allerex.zaomeng.component_user.data.entity.UserInfoBean;
import net.allerex.zaomeng.component_user.data.param.RegisterParam;
import net.allerex.zaomeng.component_user.model.LoginModeImpl;
import net.allerex.zaomeng.component_user.module.face.FaceManagerActivity;
import net.allerex.zaomeng.component_user.module.im.IMContactActivity;
import net.allerex.zaomeng.component_user.module.im.IMDetailActivity;
import net.allerex.zaomeng.component_user.module.im.IMGroupActivity;
import net.allerex.zaomeng.component_user.module.login.LoginActivity;
import net.allerex.zaomeng.component_user.module.login.LoginControl;
import net.allerex.zaomeng.component_user.module.login.ReLoginActivity;
import net.allerex.zaomeng.component_user.module.login.SwitchRoleActivity;
import net.allerex.zaomeng.component_user.module.my.AccountManageActivity;
import net.allerex.zaomeng.component_user.module.my.PersonInfoActivity;
import net.allerex.zaomeng.component_user.module.my.SettingActivity;
import net.allerex.zaomeng.component_user.module.publish.SchoolPublishActivity;

/**
 * 用户模块模块
 */
public class ComponentUser implements IComponent {

    /**
     * The checks are separate ifs, not an else-if chain, so after a branch that does not return,
     * each later test still runs against the same name. The names are all distinct, so at most one
     * branch acts and at most one result is sent. An unknown name sends no result and returns
     * false.
     */
    @Override
    public boolean onCall(CC cc) {
        AppLog.d("onCall", cc.getCallId() + "--" + cc.getActionName());
        String actionName = cc.getActionName();
        Context context = cc.getContext();
        // Success is sent as soon as start() returns; it does not report on the cache work itself.
        if ("cache_action".equals(actionName)) {
            Cacher cacher = new Cacher(cc.getContext());
            cacher.start();
            CC.sendCCResult(cc.getCallId(), CCResult.success());
        }
        if ("to_switch_action".equals(cc.getActionName())) {
            Intent intent = new Intent(context, SwitchRoleActivity.class);
            // Starting an activity from a non-Activity context, such as the application context,
            // needs FLAG_ACTIVITY_NEW_TASK, or Android throws; the same check guards every launch
            // below.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // The call id goes into the intent so that SwitchRoleActivity can send the CC result
            // later; returning true leaves the call open until then.
            intent.putExtra("call_id", cc.getCallId());
            context.startActivity(intent);
            return true;
        }
        if ("to_login_action".equals(cc.getActionName())) {
            // The stored flag defaults to false when absent, so a first run takes the
            // LoginActivity path.
            boolean isLogin = (boolean) AppSharPre.get(context, "user_isLogin", false);
            if (isLogin) {
                // LoginControl gets the call id and is left to send the result, which is why this
                // branch returns true instead of sending success here.
                LoginControl lgCon = new LoginControl(cc.getCallId(), context);
                lgCon.login();
                return true;
            } else {
                Intent intent = new Intent(context, LoginActivity.class);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                // When not logged in, success is sent as soon as the login screen is launched, not
                // after the user signs in.
                CC.sendCCResult(cc.getCallId(), CCResult.success());
            }
        }
        //统一登录入口
        if ("to_login_action_data".equals(cc.getActionName())) {
            Intent intent = new Intent(context, ReLoginActivity.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            CC.sendCCResult(cc.getCallId(), CCResult.success());
        }
        if ("to_person_action".equals(cc.getActionName())) {
            Intent intent = new Intent(context, PersonInfoActivity.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            CC.sendCCResult(cc.getCallId(), CCResult.success());
        }
        if ("to_settting_action".equals(cc.getActionName())) {
            Intent intent = new Intent(context, SettingActivity.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            CC.sendCCResult(cc.getCallId(), CCResult.success());
        }
        if ("to_account_action".equals(cc.getActionName())) {
            Intent intent = new Intent(context, AccountManageActivity.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            CC.sendCCResult(cc.getCallId(), CCResult.success());
        }
        if ("to_register_device".equals(cc.getActionName())) {
            // When offline, no request is made, but success is still sent below.
            if (NetworkUtils.isConnected()) {
                LoginModeImpl loginMode = new LoginModeImpl();
                // The version string has the form name, ":code:", then code; for example, 1.2.0
                // and 12 give 1.2.0:code:12.
                String appVersion = DeviceUtils.getVersionName() + ":code:" +
                        DeviceUtils.getVersionCode();
                // The device id comes from the caller's to_register_device_id param and is cast
                // unchecked, so it must be a String or absent.
                String str = (String) cc.getParamItem("to_register_device_id");
                String time = DeviceUtils.getFirstInstallTime() + "";
                // phoneType is the letter A, then the brand, a colon and the model; brand B and
                // model M give AB:M.
                String phoneType = "A" + DeviceUtils.getDeviceBrand() + ":" + DeviceUtils.getSystemModel();
                String systemVersion = DeviceUtils.getSystemVersion();
                AppLog.d("ComponentUser", "appVersion->" + appVersion + ",DeviceId->" + str + ",\n" +
                        " InstallTime->" + time + ",phoneType->" + phoneType + ",systemVersion->" + systemVersion);
                loginMode.registerDevice(new RegisterParam(appVersion, str, time, phoneType, systemVersion),
                        new ResultCallback<BaseBean>() {
                            @Override
                            public void onSuccess(BaseBean baseBean) {
                                AppLog.d("ComponentUser", "设备注册成功。。。");
                                // Unsubscribing happens only on success; the error path only logs
                                // the message.
                                loginMode.unSubscribe();
                            }

                            @Override
                            public void onError(String msg) {
                                AppLog.d("ComponentUser", msg);
                            }
                        });
            }
            // Success goes out before the registration request answers, so the caller learns
            // nothing of its outcome.
            CC.sendCCResult(cc.getCallId(), CCResult.success());
        }

        // Runs for every action that reaches this point, but does nothing unless the name is one
        // of the to_im_ actions.
        toIMActivity(cc);
        if ("open_component".equals(cc.getActionName())) {
            Intent intent = new Intent(context, SchoolPublishActivity.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            CC.sendCCResult(cc.getCallId(), CCResult.success());
        }
        if ("to_face_action".equals(cc.getActionName())) {
            Intent intent = new Intent(context, FaceManagerActivity.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            CC.sendCCResult(cc.getCallId(), CCResult.success());
        }
        return false;
    }

    /**
     * An else-if chain where each IM branch opens its screen and then sends success; only
     * to_im_detail can send an error instead.
     */
    private void toIMActivity(CC cc) {
        Context context = cc.getContext();
        String actionName = cc.getActionName();
        //群组列表
        if ("to_im_group".equals(actionName)) {
            Intent intent = new Intent(context, IMGroupActivity.class);
            toActivity(context, intent);
            CC.sendCCResult(cc.getCallId(), CCResult.success());
        } else if ("to_im_tongshi".equals(actionName)) {//老师和同事 一个学校的
            // The tongshi, parent and shetuan actions map to contact modes 1, 2 and 3.
            toContactActivity(context, 1);
            CC.sendCCResult(cc.getCallId(), CCResult.success());
        } else if ("to_im_parent".equals(actionName)) {//同班同学或者学生家长
            toContactActivity(context, 2);
            CC.sendCCResult(cc.getCallId(), CCResult.success());
        } else if ("to_im_shetuan".equals(actionName)) {
            toContactActivity(context, 3);
            CC.sendCCResult(cc.getCallId(), CCResult.success());
        } else if ("to_im_detail".equals(actionName)) {
            // ID must be present and hold an Integer, because the cast unboxes it; it is looked up
            // as a login id.
            int loginId = (int) cc.getParamItem("ID");
            StudentEntity student = StudentService.getInstance().getStudent4LoginId(loginId);
            // If the student is not in the local database, nothing is opened and an error result is
            // sent.
            if (null == student) {
                CC.sendCCResult(cc.getCallId(), CCResult.error("student not found"));
                return; //本地没有该学生则不处理
            }
            // Copies the student's fields into a UserInfoBean for the detail screen, turning the
            // numeric ids into strings; for example, loginId 42 becomes "42".
            UserInfoBean user = new UserInfoBean();
            user.setId(student.getLoginId() + "");
            user.setName(student.getName());
            user.setMtel(student.getMtel());
            user.setPicsummary(student.getPicSummary());
            user.setShortNum(student.getShortNum());
            user.setClassid(student.getClassId() + "");
            Intent intent = new Intent(context, IMDetailActivity.class);
            intent.putExtra("user_bean", user);
            // The class name comes from the class row that matches the student's classId.
            intent.putExtra("class_name",
                    ClassService.getInstance().getClass4Id(student.getClassId()).getClassname());
            intent.putExtra("user_type", 2);
            toActivity(context, intent);
            CC.sendCCResult(cc.getCallId(), CCResult.success());
        }
    }

    /**
     * 通讯录拉去数据之前需要处理
     */
    private void toContactActivity(Context context, int mode) {
        Intent intent = new Intent(context, IMContactActivity.class);
        String title = "";
        int type = 0;
        // Modes 1 to 3 pass through unchanged as contact_type, and the title depends on the user's
        // role. For mode 1 or 2, a family or teacher user gets the tongshi or student title, and
        // anyone else gets the teacher or classmate title. For example, mode 2 for a user who is
        // neither gives type 2 with user_im_contact_classmate. Any other mode leaves type 0 and an
        // empty title.
        switch (mode) {
            case 1:
                type = 1;
                if (Utils.isFamily() || Utils.isTeacher()) {
                    title = context.getString(R.string.user_im_contact_tongshi);
                } else {
                    title = context.getString(R.string.user_im_contact_teacher);
                }
                break;
            case 2:
                type = 2;
                if (Utils.isFamily() || Utils.isTeacher()) {
                    title = context.getString(R.string.user_im_contact_student);
                } else {
                    title = context.getString(R.string.user_im_contact_classmate);
                }
                break;
            case 3:
                type = 3;
                title = context.getString(R.string.user_im_contact_shetuan);
                break;
        }
        intent.putExtra("contact_type", type);
        intent.putExtra("contact_title", title);
        toActivity(context, intent);
    }

    /**
     * Used by the IM paths; the action branches in onCall repeat this same flag check inline.
     */
    private void toActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public String getName() {
        // CC matches calls to this component by this name, so callers must use exactly this
        // string.
        return "ComponentUser";
    }

}
