/*
 * Model contract for the moral-evaluation screen: four asynchronous requests that return nothing
 * and report through the given ResultCallback, plus the unSubscribe inherited from IBaseModel.
 */
package net.allerex.zaomeng.morality.model;

import com.google.gson.JsonObject;

import net.allerex.zaomeng.compoent_basic.base.IBaseModel;
import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.morality.data.param.AddScoreParam;
import net.allerex.zaomeng.morality.data.response.CheckPermission;
import net.allerex.zaomeng.morality.data.response.ScoreGradeResponse;
import net.allerex.zaomeng.morality.data.response.ScoreRulesResponse;

public interface IMoralityMode extends IBaseModel {

    void getGrade(ResultCallback<ScoreGradeResponse> resultCallback);

    /**
     * The JsonObject arguments are built by the caller and become the request bodies unchanged.
     */
    void checkPermission(JsonObject rid, ResultCallback<CheckPermission> permissionCallback);

    void getScoreRules(JsonObject scoreInfo, ResultCallback<ScoreRulesResponse> resultCallback);

    void addScore(AddScoreParam addScoreParam, ResultCallback<BaseBean> resultCallback);
}
