/*
 * Drives the log-in screen. login() checks the network, reads the user name and password from the
 * view and calls the model on a new thread. loginCallback then branches on the response code and
 * the account status. For a normal account it stores the token and the log-in flag, refreshes
 * Retrofit's token, saves the user and tells the view, then signs into JMessage and asks for a
 * Rong token through a separate model whose callback connects Rong. Every other status or code
 * only shows a tip. getRole() fetches and stores the user's roles; loginMode is built lazily,
 * cleared by refreshToke() and cancelled by unSubscribe().
 */
package net.allerex.zaomeng.component_user.presenter;

import android.content.Context;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import java.util.HashMap;

import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.data.db.AppSharPre;
import net.allerex.zaomeng.compoent_basic.data.db.entity.LoginUserEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.RoleEntity;
import net.allerex.zaomeng.compoent_basic.data.db.service.LoginUserSer;
import net.allerex.zaomeng.compoent_basic.data.db.service.RoleSer;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.data.network.RetrofitUtil;
import net.allerex.zaomeng.compoent_basic.log.AppLog;
import net.allerex.zaomeng.compoent_basic.rong.RongIMUtils;
import net.allerex.zaomeng.compoent_basic.utils.NetworkUtils;
import net.allerex.zaomeng.component_user.R;
import net.allerex.zaomeng.component_user.common.UserContants;
import net.allerex.zaomeng.component_user.data.response.LoginResponse;
import net.allerex.zaomeng.component_user.data.response.RoleResponse;
import net.allerex.zaomeng.component_user.data.response.RongCloudResponse;
import net.allerex.zaomeng.component_user.model.ILoginMode;
import net.allerex.zaomeng.component_user.model.LoginModeImpl;
import net.allerex.zaomeng.component_user.module.login.LoginControl;
import net.allerex.zaomeng.component_user.view.ILoginView;

public class LoginPresenter extends BasePresenter<ILoginView> {
    static final String TAG = LoginPresenter.class.getSimpleName();
    Context context;
    /**
     * Built on first use by login() or getRole() and set back to null by refreshToke(), so the
     * call after a successful log-in creates a new model instance.
     */
    private ILoginMode loginMode;
    /**
     * Set only through setControl(); the status branches of loginCallback read it next to
     * getView().
     */
    private LoginControl loginControl;

    /**
     * Only a SUCCESS code with status USER_STATUS_NORMAL completes the log-in; every other status
     * or code ends in a tip for the view.
     */
    ResultCallback<LoginResponse> loginCallback = new ResultCallback<LoginResponse>() {
        @Override
        public void onSuccess(LoginResponse response) {
            if (response.getCode() == Code.SUCCESS) {
                LoginUserEntity entity = response.getData();
                if (entity.getStatus() == UserContants.USER_STATUS_NORMAL) {
                    // The token and the log-in flag are written before refreshToke() runs, and the
                    // user is stored in LoginUserSer right after it.
                    AppSharPre.put(context, "token", response.getData().getToken());
                    AppSharPre.put(context, "user_isLogin", true);
                    refreshToke();
                    LoginUserSer.getInstance().putLoginUser(response.getData());

                    // The user name and password are read back from the view, so they are saved
                    // only while the view is attached.
                    if (getView() != null) {
                        getView().loginSuccess(response);
                        AppSharPre.put(context, "user_username", getView().getUserName());
                        AppSharPre.put(context, "user_password", getView().getPassword());
                    }

                    entity.getIsFamily();
                    //登录极光，用于极光聊天
                    loginJMessage(entity);
                    // Asks the server for this user's Rong token, which connects Rong chat.
                    registerRongCloud();
                } else if (entity.getStatus() == UserContants.USER_STATUS_ZXLZ) {
                    // Status USER_STATUS_ZXLZ: role type "P" gets the user_status_zx text and any
                    // other role gets the user_status_lz text, both after the same prefix.
                    if (getView() != null || loginControl != null){
                        String status;
                        if (entity.getRoleType().equals("P")) {
                            status = "该账号用户已" + context.getString(R.string.user_status_zx);
                        } else {
                            status = "该账号用户已" + context.getString(R.string.user_status_lz);
                        }
                        getView().tips(status);
                    }
                } else if (entity.getStatus() == UserContants.USER_STATUS_CXJY) {
                    // Status USER_STATUS_CXJY: role "P" gets the user_status_cx text and any other
                    // role gets the user_status_jy text.
                    if (getView() != null || loginControl != null) {
                        String status;
                        if (entity.getRoleType().equals("P")) {
                            status = "该账号用户已" + context.getString(R.string.user_status_cx);
                        } else {
                            status = "该账号用户已" + context.getString(R.string.user_status_jy);
                        }
                        getView().tips(status);
                    }
                } else if (entity.getStatus() == UserContants.USER_STATUS_BY) {
                    // Status USER_STATUS_BY: role "P" gets the user_status_by text, and any other
                    // role gets the server's own message.
                    if (getView() != null || loginControl != null) {
                        String status;
                        if (entity.getRoleType().equals("P")) {
                            status = "该账号用户已" + context.getString(R.string.user_status_by);
                        } else {
                            status = response.getMessage();
                        }
                        getView().tips(status);
                    }
                } else if (entity.getStatus() == UserContants.USER_STATUS_SJY) {
                    // Status USER_STATUS_SJY: role "P" gets the user_status_jy text, and any other
                    // role gets the server's message.
                    if (getView() != null || loginControl != null) {
                        String status;
                        if (entity.getRoleType().equals("P")) {
                            status = "该账号用户已" + context.getString(R.string.user_status_jy);
                        } else {
                            status = response.getMessage();
                        }
                        getView().tips(status);
                    }
                }else if(entity.getStatus() == UserContants.USER_STATUS_BJSC){
                    getView().tips("该账号所在班级已删除");
                }
                else {
                    getView().tips("账号异常，请联系客服！");
                }
            } else if (response.getCode() == Code.ERROR_LOGIN_USER) {
                if (getView() != null || loginControl != null) {
                    getView().tips(response.getMessage());
                }
            } else {
                if (getView() != null || loginControl != null) {
                    getView().tips(response.getMessage());
                }
            }
        }

        @Override
        public void onError(String error) {
            getView().tips(error);
        }
    };

    /**
     * When the stored user's role type is "M", each returned role that is not "P" is relabelled
     * "M" before the list is saved. For example, roles "P" and "X" become "P" and "M".
     * TOKEN_TIME_OUT shows a tip, and any other code is ignored.
     */
    ResultCallback<RoleResponse> roleCallback = new ResultCallback<RoleResponse>() {
        @Override
        public void onSuccess(RoleResponse response) {
            if (response.getCode() == Code.SUCCESS) {
                // Reads the user that loginCallback stored in LoginUserSer, so this handler relies
                // on a successful log-in having already happened.
                if (LoginUserSer.getInstance().get().getRoleType().equals("M")) {
                    for (RoleEntity roleEntity : response.getData()) {
                        if (!roleEntity.getRoleType().equals("P")) {
                            roleEntity.setRoleType("M");
                        }
                    }
                }
                RoleSer.getInstance().put(response.getData());
                getView().getRoleSuccess(response);
            } else if (response.getCode() == Code.TOKEN_TIME_OUT) {
                getView().tips(response.getMessage());
            }
        }

        @Override
        public void onError(String error) {
            if (getView() == null)
                return;
            getView().tips(error);
        }
    };

    ResultCallback<RongCloudResponse> regRongCallback = new ResultCallback<RongCloudResponse>() {
        @Override
        public void onSuccess(RongCloudResponse response) {
            // The token is kept even when the log-in screen has closed meanwhile (it closes as
            // soon as the log-in succeeds); only the tip below needs the view.
            if (response.getCode() == Code.SUCCESS) {
                AppLog.d(TAG, "Token获取成功：" + response.data);
                // A null token is skipped. Otherwise the token is saved under rong_cloud_token
                // before the connection starts.
                if (response.data != null) {
                    AppSharPre.put(context, "rong_cloud_token", response.data);

                    //在新线程中连接融云
                    new Thread(() -> RongIMUtils.getInstance(context).connect(response.data)).start();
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

    /**
     * The context serves the preferences, string resources and Rong. loginMode is not built here
     * but on first use.
     */
    public LoginPresenter( Context context) {
        this.context = context;
    }

    public void setControl(LoginControl control) {
        this.loginControl = control;
    }

    /**
     * When offline, the view gets the no-net tip and no request is sent. Otherwise the view shows
     * loading, and the request runs on a new thread with the tag "login".
     */
    public void login() {
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        if (loginMode == null)
            loginMode = new LoginModeImpl();
        getView().loading();
        HashMap<String, String> params = new HashMap<>();
        params.put("userName", getView().getUserName());
        params.put("password", getView().getPassword());
        new Thread(() -> loginMode.login(params, "login", loginCallback)).start();
    }

    /**
     * Unlike login(), this sends the request on the calling thread and does not put the view into
     * its loading state.
     */
    public void getRole() {
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        if (loginMode == null)
            loginMode = new LoginModeImpl();
        loginMode.getRole("getRole", roleCallback);
    }

    public void registerRongCloud() {
        // A model of its own, so that the log-in screen's unSubscribe when it closes right after
        // the log-in does not cancel this request.
        new LoginModeImpl().registerRongCloud(regRongCallback);
    }

    /**
     * 登录极光
     */
    private void loginJMessage(LoginUserEntity entity) {
        // The user id, as a string, serves as both the JMessage user name and the password. The
        // result is only logged, so a JMessage failure does not undo the app log-in.
        String pwd = String.valueOf(entity.getId());
        JMessageClient.login(String.valueOf(entity.getId()), pwd, new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseDesp) {
                if (responseCode == 0) {
                    AppLog.i(TAG, "JMessage登录成功");
                } else {
                    AppLog.i(TAG, "JMessage登录失败：" + responseDesp);
                }
            }
        });
    }

    /**
     * 登录成功后，刷新token
     */
    private void refreshToke() {
        // After the token refresh, loginMode is cleared, so getRole() or a later login() builds a
        // new model.
        AppLog.i(TAG, "登录成功->刷新token");
        RetrofitUtil.refreshToken();
        loginMode = null;
    }

    /**
     * Cancels only the lazily built model. The Rong request from registerRongCloud() runs on its
     * own model and is not cancelled here.
     */
    public void unSubscribe() {
        if(loginMode!=null)
            loginMode.unSubscribe();
    }

}
