/*
 * Implements IUserInfoModel by building each update through a UserApi proxy from the shared
 * Retrofit instance and running it with a per-instance Network object. Each request is tagged with
 * the method's name and answers the caller's callback.
 */
package net.allerex.zaomeng.component_user.model;

import com.google.gson.JsonObject;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.network.Network;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.data.network.RetrofitUtil;
import net.allerex.zaomeng.component_user.data.UserApi;

public class UserInfoModeImpl implements IUserInfoModel{

    private Network network;
    private UserApi userApi;

    public UserInfoModeImpl() {
        network = new Network();
        userApi = RetrofitUtil.getRetrofit().create(UserApi.class);
    }

    @Override
    public void updataUserInfo(JsonObject param, ResultCallback<BaseBean> resultCallback) {
        network.request(userApi.updataUserInfo(param),"updataUserInfo",resultCallback);
    }

    @Override
    public void updataShortNum(String shortNum, ResultCallback<BaseBean> resultCallback) {
        // The short number is sent as the bare string, with no checks here.
        network.request(userApi.updataShortNum(shortNum),"updataShortNum",resultCallback);
    }

    @Override
    public void unSubscribe() {

    }
}
