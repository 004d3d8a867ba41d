/*
 * Runs a login with no screen of its own on behalf of a CC call identified by callId. It reads
 * saved credentials from AppSharPre, exposes them to LoginPresenter through the ILoginView
 * getters, and reacts to the presenter's callbacks. Missing credentials, a tip or a role error
 * lead to LoginActivity, while success leads to the main screen. Each ending path shown replies to
 * callId with the same success result carrying to_login_action_data = true, and most of them also
 * call presenter.unSubscribe.
 */
package net.allerex.zaomeng.component_user.module.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;

import net.allerex.zaomeng.compoent_basic.data.db.AppSharPre;
import net.allerex.zaomeng.compoent_basic.log.AppLog;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.utils.Utils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.component_user.R;
import net.allerex.zaomeng.component_user.common.ComponentUtils;
import net.allerex.zaomeng.component_user.data.response.LoginResponse;
import net.allerex.zaomeng.component_user.data.response.RoleResponse;
import net.allerex.zaomeng.component_user.presenter.LoginPresenter;
import net.allerex.zaomeng.component_user.view.ILoginView;

public class LoginControl implements ILoginView {
    private LoginPresenter presenter;
    private Context context;
    private String callId;
    private static final String TAG = LoginControl.class.getSimpleName();

    public LoginControl(String callId, Context context) {
        this.callId = callId;
        this.context = context;
        presenter = new LoginPresenter(context);
        // Attaching this object as the view is what makes the presenter's results arrive in the
        // callbacks below.
        presenter.attachView(this);
        presenter.setControl(this);
    }

    //登录
    public void login() {
        // An empty saved name or password skips the network call and opens the login screen
        // instead. FLAG_ACTIVITY_NEW_TASK is added because startActivity from a non-Activity
        // context requires it.
        if (StringUtils.isNull(getPassword()) || StringUtils.isNull(getUserName())) {
            Intent intent = new Intent(context, LoginActivity.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            CC.sendCCResult(callId, CCResult.success("to_login_action_data", true));
        } else {
            presenter.login();
        }
    }

    @Override
    public String getUserName() {
        return (String) AppSharPre.get(context, "user_username", "");
    }

    @Override
    public String getPassword() {
        return (String) AppSharPre.get(context, "user_password", "");
    }

    @Override
    public void loading() {

    }

    @Override
    public void loginSuccess(LoginResponse response) {
        AppLog.d(TAG, "登录成功！");
        // A multi-role account needs a second request, so the CC result is sent later from
        // getRoleSuccess, or from roleError through tips, and not here.
        if (response.getData().isMuilty()) {
            AppLog.d(TAG, "多角色用户，开始获取角色信息");
            presenter.getRole();
        } else {
            presenter.unSubscribe();
            CC.sendCCResult(callId, CCResult.success("to_login_action_data", true));
            ComponentUtils.toMainActivity();
        }
    }

    @Override
    public void getRoleSuccess(RoleResponse response) {
        AppLog.d(TAG, "角色获取成功！");
        presenter.unSubscribe();
        CC.sendCCResult(callId, CCResult.success("to_login_action_data", true));
        ComponentUtils.toMainActivity();
    }

    @Override
    public void roleError() {
        tips(context.getString(R.string.user_login_role_user));
    }

    @Override
    public void tips(String msg) {
        // Finishes whatever activity is on top before opening LoginActivity, then unsubscribes,
        // replies to callId and shows msg as a toast.
        if (Utils.getTopActivityOrApp() instanceof Activity) {
            ((Activity) Utils.getTopActivityOrApp()).finish();
        }
        Intent intent = new Intent(context, LoginActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        presenter.unSubscribe();
        CC.sendCCResult(callId, CCResult.success("to_login_action_data", true));
        AppToast.showToast(msg);
    }
}
