/*
 * Wraps the three score endpoints. The constructor builds a ScoreApi proxy from the shared
 * Retrofit instance. Each method passes the request body to the matching call and hands the
 * resulting Observable to Network.request, along with this object and the caller's callback.
 */
package net.allerex.zaomeng.score.data;

import com.google.gson.JsonElement;

import net.allerex.zaomeng.compoent_basic.data.network.Network;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.data.network.RetrofitUtil;
import net.allerex.zaomeng.score.bean.ScoreExamResponse;
import net.allerex.zaomeng.score.bean.ScoreItemResponse;
import net.allerex.zaomeng.score.bean.ScoreStudentResponse;

/**
 * 考试
 */
public class ScoreBiz {

    private Network network = new Network();
    /**
     * Created once per ScoreBiz in the constructor, so every request made through the same
     * instance reuses one proxy.
     */
    private ScoreApi mScoreApi;

    public ScoreBiz() {
        mScoreApi = RetrofitUtil.getRetrofit().create(ScoreApi.class);
    }

    /**
     * The JSON body is sent as-is; paging and filter fields are whatever the caller put in it.
     */
    public void getScoreList(JsonElement jsonObject, ResultCallback<ScoreItemResponse> callback) {
        network.request(mScoreApi.getScoreList(jsonObject), this, callback);
    }

    public void getExamList(JsonElement jsonObject, ResultCallback<ScoreExamResponse> callback) {
        network.request(mScoreApi.getExamList(jsonObject), this, callback);
    }

    public void getStudentScoreList(JsonElement jsonObject, ResultCallback<ScoreStudentResponse> callback) {
        network.request(mScoreApi.getStudentScoreList(jsonObject), this, callback);
    }
}
