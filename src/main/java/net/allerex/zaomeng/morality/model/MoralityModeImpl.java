/*
 * Implements the model by asking MoralityApi for a Retrofit Observable and passing it to one
 * shared Network together with a name string and the caller's callback. Every request goes through
 * that same Network, and unSubscribe here is simply forwarded to it.
 */
package net.allerex.zaomeng.morality.model;

import com.google.gson.JsonObject;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.network.Network;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.data.network.RetrofitUtil;
import net.allerex.zaomeng.morality.data.MoralityApi;
import net.allerex.zaomeng.morality.data.param.AddScoreParam;
import net.allerex.zaomeng.morality.data.response.CheckPermission;
import net.allerex.zaomeng.morality.data.response.ScoreGradeResponse;
import net.allerex.zaomeng.morality.data.response.ScoreRulesResponse;

public class MoralityModeImpl implements IMoralityMode {
    Network network;
    MoralityApi moralityApi;

    /**
     * Each model instance gets its own Network, while the api proxy comes from the Retrofit
     * instance RetrofitUtil supplies.
     */
    public MoralityModeImpl() {
        network = new Network();
        moralityApi = RetrofitUtil.getRetrofit().create(MoralityApi.class);
    }

    @Override
    public void checkPermission(JsonObject rid, ResultCallback<CheckPermission> permissionCallback) {
        // Building the Observable sends nothing by itself; Retrofit's RxJava calls run only once
        // subscribed, which is left to network.request.
        network.request(moralityApi.checkPermission(rid), "checkPermission", permissionCallback);
    }

    @Override
    public void getGrade(ResultCallback<ScoreGradeResponse> resultCallback) {
        network.request(moralityApi.getGrades(), "getGrade", resultCallback);
    }

    @Override
    public void getScoreRules(JsonObject scoreInfo, ResultCallback<ScoreRulesResponse> resultCallback) {
        network.request(moralityApi.getScoreRules(scoreInfo), "getScoreRules", resultCallback);
    }

    @Override
    public void addScore(AddScoreParam addScoreParam, ResultCallback<BaseBean> resultCallback) {
        network.request(moralityApi.addScore(addScoreParam), "addScore", resultCallback);
    }

    @Override
    public void unSubscribe() {
        network.unSubscribe();
    }
}
