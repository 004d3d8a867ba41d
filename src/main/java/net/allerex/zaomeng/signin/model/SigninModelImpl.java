/*
 * Implements ISigninModel by turning every request into a call on the Retrofit-built SigninApi.
 * Each method hands that call, a string label and the caller's callback to one shared Network
 * instance. Construction builds both collaborators, so each presenter that creates its own model
 * also gets its own Network. No method here inspects or transforms data; response handling happens
 * in the presenters through the callbacks. unSubscribe forwards to the same Network used for every
 * request.
 */
package net.allerex.zaomeng.signin.model;

import com.google.gson.JsonObject;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.network.Network;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.data.network.RetrofitUtil;
import net.allerex.zaomeng.signin.data.GetLeaveParam;
import net.allerex.zaomeng.signin.data.SigninApi;
import net.allerex.zaomeng.signin.data.entity.SigninCard;
import net.allerex.zaomeng.signin.data.response.ApproveResponse;
import net.allerex.zaomeng.signin.data.response.SigninLeaveResponse;
import net.allerex.zaomeng.signin.data.response.SigninRecordResponse;
import net.allerex.zaomeng.signin.data.response.TeacherSigninResponse;
import net.allerex.zaomeng.signin.data.response.TeacherSigninTypeResponse;
import net.allerex.zaomeng.signin.data.response.TeacherTodayResponse;

public class SigninModelImpl implements ISigninModel {
    /**
     * Proxy that Retrofit creates from the SigninApi interface; its methods produce the request
     * objects passed to Network.
     */
    private SigninApi signinApi;
    /**
     * Single Network instance that receives every request of this model and is the target of
     * unSubscribe.
     */
    private Network network;

    /**
     * Uses the shared Retrofit from RetrofitUtil to create the SigninApi proxy; Retrofit derives
     * each request from the annotations declared on SigninApi.
     */
    public SigninModelImpl() {
        network = new Network();
        signinApi = RetrofitUtil.getRetrofit().create(SigninApi.class);
    }

    @Override
    public void getSigninCard(int personId, ResultCallback<SigninCard> callback) {
        network.request(signinApi.getSignCard(personId), "getSigninCard", callback);
    }

    @Override
    public void getTodaySignin(JsonObject param, ResultCallback<TeacherTodayResponse> callback) {
        network.request(signinApi.getTodaySignin(param), "jsonObject", callback);
    }

    @Override
    public void getRecordSignin(JsonObject param, ResultCallback<SigninRecordResponse> callback) {
        network.request(signinApi.getSigninRecord(param), "getRecordSignin", callback);
    }

    @Override
    public void getRecordByType(JsonObject param, ResultCallback<TeacherSigninTypeResponse> callback) {
        // Maps to SigninApi.getCofingByType, whose name differs from this method's, so trace it by
        // the API name.
        network.request(signinApi.getCofingByType(param), "getRecordByType", callback);
    }

    @Override
    public void publishTeacherSignin(JsonObject param, ResultCallback<TeacherSigninResponse> callback) {
        network.request(signinApi.teacherSignin(param), "publishTeacherSignin", callback);
    }

    @Override
    public void getApproveList(JsonObject param, ResultCallback<ApproveResponse> callback) {
        network.request(signinApi.getApproveList(param), "getApproveList", callback);
    }

    @Override
    public void approveSigin(List<Integer> id, int state, ResultCallback<BaseBean> callback) {
        // Passes the id list and state straight to SigninApi.approve; an empty list is forwarded
        // as is.
        network.request(signinApi.approve(id, state), "approveSigin", callback);
    }

    @Override
    public void getSigninRecordInfo(JsonObject param, ResultCallback<TeacherSigninTypeResponse> callback) {
        // Calls SigninApi.getCofingStat and shares its response type with getRecordByType.
        network.request(signinApi.getCofingStat(param), "getSigninRecordInfo", callback);
    }

    @Override
    public void publishStuSignin(JsonObject param, ResultCallback<BaseBean> callback) {
        network.request(signinApi.stuSignin(param), "publishStuSignin", callback);
    }

    @Override
    public void getLeaveUsers(GetLeaveParam param, ResultCallback<SigninLeaveResponse> callback) {
        // This is the only request that takes a typed GetLeaveParam instead of a JsonObject.
        network.request(signinApi.getLeaveUser(param), "getLeaveUsers", callback);
    }

    @Override
    public void unSubscribe() {
        network.unSubscribe();
    }
}
