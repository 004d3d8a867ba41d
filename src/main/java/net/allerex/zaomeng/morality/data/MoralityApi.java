/*
 * Retrofit endpoint declarations for moral evaluation: the grade list by GET, and the permission
 * check, a page of scoring rules and score saving by POST with the argument as the request body.
 * Each returns an RxJava Observable of the matching response bean.
 */
package net.allerex.zaomeng.morality.data;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.morality.data.param.AddScoreParam;
import net.allerex.zaomeng.morality.data.response.CheckPermission;
import net.allerex.zaomeng.morality.data.response.ScoreGradeResponse;
import net.allerex.zaomeng.morality.data.response.ScoreRulesResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * 德育评价api
 */

public interface MoralityApi {

    @GET("common/app/cache/grade")
    Observable<ScoreGradeResponse> getGrades();


    @POST("evaluate/app/scoringRules/checkPermission")
    Observable<CheckPermission> checkPermission(@Body JsonObject rid);


    /**
     * ** 德育评价章程
     */
    @POST("evaluate/app/scoringRules/list/page")
    Observable<ScoreRulesResponse> getScoreRules(@Body JsonObject scoreInfo);

    @POST("evaluate/app/scoreRecord/save")
    Observable<BaseBean> addScore(@Body AddScoreParam param);


}
