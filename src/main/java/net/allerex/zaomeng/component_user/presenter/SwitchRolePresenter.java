/*
 * Switches the logged-in user to another role and sets up Rong chat again for the new identity.
 * switchRole() sends the view's login id and role id. On success, roleCallback saves the new
 * token, refreshes Retrofit's token, swaps the stored login user, updates the role status, sets
 * flags so the contact and personal screens reload, disconnects Rong and asks for a new Rong
 * token. regRongCallback stores that token and connects. The stored state is updated before the
 * view check, so a switch is completed even when the screen has closed.
 */
package net.allerex.zaomeng.component_user.presenter;

import android.content.Context;

import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.data.db.AppSharPre;
import net.allerex.zaomeng.compoent_basic.data.db.service.LoginUserSer;
import net.allerex.zaomeng.compoent_basic.data.db.service.RoleSer;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.data.network.RetrofitUtil;
import net.allerex.zaomeng.compoent_basic.log.AppLog;
import net.allerex.zaomeng.compoent_basic.rong.RongIMUtils;
import net.allerex.zaomeng.compoent_basic.utils.NetworkUtils;
import net.allerex.zaomeng.component_user.R;
import net.allerex.zaomeng.component_user.data.response.LoginResponse;
import net.allerex.zaomeng.component_user.data.response.RongCloudResponse;
import net.allerex.zaomeng.component_user.model.ILoginMode;
import net.allerex.zaomeng.component_user.model.LoginModeImpl;
import net.allerex.zaomeng.component_user.view.ISwitchView;

public class SwitchRolePresenter extends BasePresenter<ISwitchView> {
    private static final String TAG = SwitchRolePresenter.class.getSimpleName();
    Context context;
    /**
     * Built on first use and shared by switchRole() and registerRongCloud().
     */
    ILoginMode loginMode;

    ResultCallback<LoginResponse> roleCallback = new ResultCallback<LoginResponse>() {
        @Override
        public void onSuccess(LoginResponse response) {
            if (response.getCode() == Code.SUCCESS) {
                // The new token is saved and Retrofit's token refreshed before the user and role
                // records change and before the Rong token request is sent.
                AppSharPre.put(context,"token",response.getData().getToken());
                RetrofitUtil.refreshToken();
                LoginUserSer.getInstance().swithchLoginUser(response.getData());
                RoleSer.getInstance().updateRoleStatus(response.getData().getId(), response.getData().getRoleType());
                //切换联系人和个人信息用户
                AppSharPre.put(context, "switch_user_contact",true);
                AppSharPre.put(context, "switch_user_personal", true);
                // Disconnecting here ends the Rong session of the previous role before the reply
                // to registerRongCloud() connects again.
                RongIMUtils.getInstance(context).disconnect();
                // Connects Rong again with the token of the new identity.
                registerRongCloud();
                //回调时，该view已经销毁时不再执行下面的步骤
                if (getView() == null) {
                    return;
                }
                getView().switchSuccess(response);
            } else {
                //回调时，该view已经销毁时不再执行下面的步骤
                if (getView() == null) {
                    return;
                }
                getView().tips(response.getMessage());
            }
        }

        @Override
        public void onError(String error) {
            //回调时，该view已经销毁时不再执行下面的步骤
            if (getView() == null) {
                return;
            }
            getView().tips(error);
        }
    };

    /**
     * Unlike the log-in version, connect() runs on the callback's own thread. The token is stored
     * first, and a null token is skipped.
     */
    ResultCallback<RongCloudResponse> regRongCallback = new ResultCallback<RongCloudResponse>() {
        @Override
        public void onSuccess(RongCloudResponse response) {
            if (response.getCode() == Code.SUCCESS) {
                AppLog.d(TAG, "Token获取成功：" + response.data);
                if (response.data != null) {
                    AppSharPre.put(context, "rong_cloud_token", response.data);
                    RongIMUtils.getInstance(context).connect(response.data);
                }
            } else {
                //回调时，该view已经销毁时不再执行下面的步骤
                if (getView() == null) {
                    return;
                }
                getView().tips(response.getMessage());
            }
        }

        @Override
        public void onError(String error) {
            //回调时，该view已经销毁时不再执行下面的步骤
            if (getView() == null) {
                return;
            }
            getView().tips(error);
        }
    };

    public SwitchRolePresenter( Context context) {
        this.context = context;
    }

    /**
     * When offline, only a tip is shown. Otherwise the view shows loading, and the request goes
     * out with the tag "switchRole".
     */
    public void switchRole() {
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        if (loginMode == null)
            loginMode = new LoginModeImpl();
        getView().loading();
        loginMode.switchRole(getView().getLoginId(), getView().getRoleId(), "switchRole", roleCallback);
    }

    /**
     * Called from roleCallback after a switch. It checks the network again and reuses loginMode,
     * creating it if needed.
     */
    public void registerRongCloud() {
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        if (loginMode == null)
            loginMode = new LoginModeImpl();
        loginMode.registerRongCloud(regRongCallback);
    }

}
