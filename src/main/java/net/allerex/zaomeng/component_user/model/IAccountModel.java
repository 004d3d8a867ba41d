/*
 * Contract for the account operations: teacher info by class, account list, add, history, update,
 * delete and picture update. Every method is asynchronous and reports through a ResultCallback
 * instead of a return value.
 */
package net.allerex.zaomeng.component_user.model;

import com.google.gson.JsonObject;

import net.allerex.zaomeng.compoent_basic.base.IBaseModel;
import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.component_user.data.param.AccountParam;
import net.allerex.zaomeng.component_user.data.response.AccountResponse;
import net.allerex.zaomeng.component_user.data.response.HistoryResponse;
import net.allerex.zaomeng.component_user.data.response.TeacherInfoResponse;

public interface IAccountModel extends IBaseModel {
    void getClassTeacherInfo(int classId, ResultCallback<TeacherInfoResponse> callback);

    void getAccount(ResultCallback<AccountResponse> callback);

    void addAccount(AccountParam param, ResultCallback<BaseBean> callback);

    void getHistory(int id, ResultCallback<HistoryResponse> callback);

    /**
     * Takes a raw JsonObject, so callers build the update payload themselves.
     */
    void updataAccount(JsonObject params, ResultCallback<BaseBean> callback);

    void delAccount(int id, ResultCallback<BaseBean> callback);

    /**
     * Implementations may call this parameter by another name; AccountModeImpl calls it pic.
     */
    void updatePic(String url, ResultCallback<BaseBean> callback);
}
