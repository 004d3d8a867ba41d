/*
 * Declares the asynchronous sign-in operations that presenters call. Each method takes request
 * parameters plus a ResultCallback and returns nothing, so results arrive only through a callback
 * typed with the matching response envelope. Most requests take a Gson JsonObject built by the
 * view. getSigninCard takes a person id, approveSigin takes record ids and a state, and
 * getLeaveUsers takes a typed GetLeaveParam. Extending IBaseModel adds unSubscribe, which the
 * implementation forwards to its Network.
 */
package net.allerex.zaomeng.signin.model;

import com.google.gson.JsonObject;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.IBaseModel;
import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.signin.data.GetLeaveParam;
import net.allerex.zaomeng.signin.data.entity.SigninCard;
import net.allerex.zaomeng.signin.data.response.ApproveResponse;
import net.allerex.zaomeng.signin.data.response.SigninLeaveResponse;
import net.allerex.zaomeng.signin.data.response.SigninRecordResponse;
import net.allerex.zaomeng.signin.data.response.TeacherSigninResponse;
import net.allerex.zaomeng.signin.data.response.TeacherSigninTypeResponse;
import net.allerex.zaomeng.signin.data.response.TeacherTodayResponse;

public interface ISigninModel extends IBaseModel {

    /**
     * The callback type SigninCard is itself the envelope, so callers read its code and message
     * directly instead of through a data field.
     */
    void getSigninCard(int personId, ResultCallback<SigninCard> callback);
    void getTodaySignin(JsonObject param, ResultCallback<TeacherTodayResponse> callback);
    void getRecordSignin(JsonObject param, ResultCallback<SigninRecordResponse> callback);
    void getRecordByType(JsonObject param, ResultCallback<TeacherSigninTypeResponse> callback);
    void publishTeacherSignin(JsonObject param, ResultCallback<TeacherSigninResponse> callback);
    void getApproveList(JsonObject param, ResultCallback<ApproveResponse> callback);
    /**
     * Sends several record ids in one call together with a single state value; the callback
     * receives only the plain BaseBean code and message.
     */
    void approveSigin(List<Integer> id, int state, ResultCallback<BaseBean> callback);
    void getSigninRecordInfo(JsonObject param, ResultCallback<TeacherSigninTypeResponse> callback);
    void publishStuSignin(JsonObject param, ResultCallback<BaseBean> callback);
    void getLeaveUsers(GetLeaveParam param, ResultCallback<SigninLeaveResponse> callback);
}
