/*
 * Password-reset operations keyed by phone number: check the user, send a message, validate a code
 * and reset the password. Each method gets an Observable from UserApi and passes it to this
 * instance's Network with the caller's callback. The class enforces no order between these calls.
 */
package net.allerex.zaomeng.component_user.model;

import io.reactivex.Observable;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.network.Network;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.data.network.RetrofitUtil;
import net.allerex.zaomeng.component_user.data.UserApi;
import net.allerex.zaomeng.component_user.data.response.CheckUserResponse;

public class ForgotPwdModel {
    private Network network;
    private UserApi userApi;

    public ForgotPwdModel() {
        network = new Network();
        userApi = RetrofitUtil.getRetrofit().create(UserApi.class);
    }

    public void checkUser(String phone, ResultCallback<CheckUserResponse> callback) {
        // The result arrives as a CheckUserResponse, whose data is a single boolean.
        Observable<CheckUserResponse> observable = userApi.checkPhone(phone);
        network.request(observable, "checkUser", callback);
    }

    public void sendMsg(String phone, ResultCallback<BaseBean> callback) {
        Observable<BaseBean> observable = userApi.sendMsg(phone);
        network.request(observable, "sendMsg", callback);
    }

    public void validCode(String phone, String code, ResultCallback<BaseBean> callback) {
        // Both the phone and the code are sent; the outcome comes back only through BaseBean.
        Observable<BaseBean> observable = userApi.validMsgCode(phone, code);
        network.request(observable, "validCode", callback);
    }

    public void resetPwd(String phone, String pwd, ResultCallback<BaseBean> callback) {
        Observable<BaseBean> observable = userApi.resetPwd(phone, pwd);
        network.request(observable, "resetPwd", callback);
    }


    /**
     * Hands off to this model's own Network object.
     */
    public void unSubscribe() {
        network.unSubscribe();
    }
}
