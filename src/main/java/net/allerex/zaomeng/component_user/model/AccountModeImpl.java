/*
 * Account operations, each done by taking an Observable from UserApi and passing it to this
 * instance's Network along with a label and the caller's callback. Results arrive asynchronously
 * through that callback. unSubscribe() hands off to the same Network object.
 */
package net.allerex.zaomeng.component_user.model;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.network.Network;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.data.network.RetrofitUtil;
import net.allerex.zaomeng.component_user.data.UserApi;
import net.allerex.zaomeng.component_user.data.param.AccountParam;
import net.allerex.zaomeng.component_user.data.response.AccountResponse;
import net.allerex.zaomeng.component_user.data.response.HistoryResponse;
import net.allerex.zaomeng.component_user.data.response.TeacherInfoResponse;

public class AccountModeImpl implements IAccountModel {

    private Network network;
    private UserApi userApi;

    public AccountModeImpl() {
        // Each model builds its own Network, so its unSubscribe() affects only requests made
        // through this instance.
        network = new Network();
        // The API proxy comes from the shared Retrofit returned by RetrofitUtil, so it uses that
        // base URL and client.
        userApi = RetrofitUtil.getRetrofit().create(UserApi.class);
    }

    @Override
    public void getClassTeacherInfo(int classId, ResultCallback<TeacherInfoResponse> callback) {
        Observable<TeacherInfoResponse> observable = userApi.getClassTeacherInfo(classId);
        // The string labels the request for Network; the other methods follow the same pattern
        // with their own labels.
        network.request(observable, "getClassTeacherInfo", callback);
    }

    @Override
    public void getAccount(ResultCallback<AccountResponse> callback) {
        Observable<AccountResponse> observable = userApi.getAccountList();
        network.request(observable, "getAccount", callback);
    }

    @Override
    public void addAccount(AccountParam param, ResultCallback<BaseBean> callback) {
        Observable<BaseBean> observable = userApi.addAccount(param);
        network.request(observable, "addAccount", callback);
    }

    @Override
    public void getHistory(int id, ResultCallback<HistoryResponse> callback) {
        Observable<HistoryResponse> observable = userApi.getHistory(id);
        network.request(observable, "getHistory", callback);
    }

    @Override
    public void updataAccount(JsonObject params, ResultCallback<BaseBean> callback) {
        // The JSON object goes to the endpoint as is, so the caller chooses which fields to send.
        Observable<BaseBean> observable = userApi.updataAccountInfo(params);
        network.request(observable, "updataAccount", callback);
    }

    @Override
    public void delAccount(int id, ResultCallback<BaseBean> callback) {
        Observable<BaseBean> observable = userApi.delAccountInfo(id);
        network.request(observable, "delAccount", callback);
    }

    @Override
    public void updatePic(String pic, ResultCallback<BaseBean> callback) {
        // The picture value is passed as a string; the interface calls this parameter url.
        Observable<BaseBean> observable = userApi.updateAccountPic(pic);
        network.request(observable, "updatePic", callback);
    }


    /**
     * Hands off to this instance's Network.
     */
    public void unSubscribe() {
        network.unSubscribe();
    }

}
