/*
 * Implements ILoginMode by having UserApi, a proxy made from the shared Retrofit instance, build a
 * call for each operation. It then hands that call to one Network object, along with a fixed name
 * and the caller's callback. All five requests go through the same Network instance, and
 * unSubscribe is delegated to it, so any cancelling it does covers every request this model
 * started.
 */
package net.allerex.zaomeng.component_user.model;

import java.util.HashMap;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.network.Network;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.data.network.RetrofitUtil;
import net.allerex.zaomeng.component_user.data.UserApi;
import net.allerex.zaomeng.component_user.data.param.RegisterParam;
import net.allerex.zaomeng.component_user.data.response.LoginResponse;
import net.allerex.zaomeng.component_user.data.response.RoleResponse;
import net.allerex.zaomeng.component_user.data.response.RongCloudResponse;

public class LoginModeImpl implements ILoginMode {
    private Network network;
    private UserApi userApi;

    /**
     * Both collaborators are built per instance, so each model owns its own Network and its own
     * UserApi proxy.
     */
    public LoginModeImpl() {
        network = new Network();
        userApi = RetrofitUtil.getRetrofit().create(UserApi.class);
    }

    @Override
    public void login(HashMap<String, String> param, Object tag, ResultCallback<LoginResponse> callback) {
        // The form map is passed to UserApi unchanged; the string given to Network is this
        // method's name.
        network.request(userApi.login(param), "login", callback);
    }

    @Override
    public void getRole(Object tag, ResultCallback<RoleResponse> callback) {
        network.request(userApi.roleList(), "getRole", callback);
    }

    @Override
    public void switchRole(String loginId, List<Integer> roleIds, Object tag, ResultCallback<LoginResponse> callback){
        // The login id and role id list go straight into the API call; an empty list is forwarded
        // as is.
        network.request(userApi.switchRole(loginId, roleIds), "switchRole", callback);
    }

    @Override
    public void registerDevice(RegisterParam param, ResultCallback<BaseBean> callback) {
        network.request(userApi.registerDevice(param), "registerDevice", callback);
    }

    @Override
    public void registerRongCloud(ResultCallback<RongCloudResponse> callback) {
        network.request(userApi.registerRongCloud(), "registerRongCloud", callback);
    }

    @Override
    public void unSubscribe() {
       network.unSubscribe();
    }
}
