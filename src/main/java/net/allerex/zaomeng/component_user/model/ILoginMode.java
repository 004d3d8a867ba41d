/*
 * Declares the login-side operations a caller can request: signing in from a form map, listing
 * roles, switching to chosen role ids, registering the device and registering with RongCloud. Each
 * reports back through a ResultCallback typed to its response, and unSubscribe comes from
 * IBaseModel.
 */
package net.allerex.zaomeng.component_user.model;

import java.util.HashMap;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.IBaseModel;
import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.component_user.data.param.RegisterParam;
import net.allerex.zaomeng.component_user.data.response.LoginResponse;
import net.allerex.zaomeng.component_user.data.response.RoleResponse;
import net.allerex.zaomeng.component_user.data.response.RongCloudResponse;

public interface ILoginMode extends IBaseModel {
    void login(HashMap<String, String> param, Object tag, ResultCallback<LoginResponse> callback);

    void getRole(Object tag, ResultCallback<RoleResponse> callback);

    /**
     * Answers with a LoginResponse, the same type as login, so a role switch hands back a fresh
     * login result.
     */
    void switchRole(String loginId, List<Integer> roleIds, Object tag, ResultCallback<LoginResponse> callback);

    void registerDevice(RegisterParam param, ResultCallback<BaseBean> callback);

    void registerRongCloud(ResultCallback<RongCloudResponse> callback);
}
