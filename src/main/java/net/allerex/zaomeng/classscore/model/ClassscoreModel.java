/*
 * Turns presenter requests into network calls. The constructor builds a Network helper and a
 * Retrofit-generated ClassScoreApi. Each public method creates the matching Observable from the
 * caller's JsonObject and passes it to Network.request, together with the caller's ResultCallback
 * and the method's own name as a string. The model keeps no per-request state, so its calls can be
 * made in any order.
 */
package net.allerex.zaomeng.classscore.model;

import android.content.Context;

import com.google.gson.JsonObject;

import net.allerex.zaomeng.classscore.date.ClassScoreApi;
import net.allerex.zaomeng.classscore.date.resposne.MoralEduResponse;
import net.allerex.zaomeng.classscore.date.resposne.RankingListResponse;
import net.allerex.zaomeng.classscore.date.resposne.ScoreDetailResponse;
import net.allerex.zaomeng.classscore.date.resposne.ScoringMethodListResponse;
import net.allerex.zaomeng.classscore.date.resposne.ScoringTypeListResponse;
import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.network.Network;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.data.network.RetrofitUtil;

public class ClassscoreModel {
    private Network network;
    private ClassScoreApi classScoreApi;
    private Context context;

    /**
     * Each presenter shown builds its own model, so each holds a separate Network and API proxy.
     */
    public ClassscoreModel(Context context) {
        this.context = context;
        network = new Network();
        classScoreApi = RetrofitUtil.getRetrofit().create(ClassScoreApi.class);
    }

    /**
     * Reaches the getTodayRankingList endpoint, although this method has a shorter name.
     */
    public void getRankList(JsonObject param, ResultCallback<RankingListResponse> resultCallback) {
        network.request(classScoreApi.getTodayRank(param), "getRankList", resultCallback);
    }

    public void getScoringTypeList(JsonObject param, ResultCallback<ScoringTypeListResponse> resultCallback) {
        network.request(classScoreApi.getScoringTypeList(param), "getScoringTypeList", resultCallback);
    }

    public void getScoringMethodList(JsonObject param, ResultCallback<ScoringMethodListResponse> resultCallback) {
        network.request(classScoreApi.getScoringMethodList(param), "getScoringMethodList", resultCallback);
    }

    public void getRecordDetail(JsonObject param, ResultCallback<ScoreDetailResponse> resultCallback) {
        network.request(classScoreApi.getRecordDetail(param), "getRecordDetail", resultCallback);
    }

    /**
     * Calls ClassScoreApi.getMoralEducationInfo, but the string passed keeps this longer model
     * method name.
     */
    public void getMoralEducationInformation(JsonObject param, ResultCallback<MoralEduResponse> resultCallback) {
        network.request(classScoreApi.getMoralEducationInfo(param), "getMoralEducationInformation", resultCallback);
    }

    /**
     * The reply is a bare BaseBean, so the caller learns only its code and message.
     */
    public void addScore(JsonObject param, ResultCallback<BaseBean> resultCallback) {
        network.request(classScoreApi.addScore(param), "addScore", resultCallback);
    }
}
