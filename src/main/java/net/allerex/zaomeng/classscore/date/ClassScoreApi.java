/*
 * Declares the six POST calls sent to the server's classtableScoringRecordService paths. Each
 * takes a Gson JsonObject as its request body and returns an RxJava Observable of a typed reply.
 * ClassscoreModel gets an implementation from Retrofit and passes each Observable to
 * Network.request.
 */
package net.allerex.zaomeng.classscore.date;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import net.allerex.zaomeng.classscore.date.resposne.MoralEduResponse;
import net.allerex.zaomeng.classscore.date.resposne.RankingListResponse;
import net.allerex.zaomeng.classscore.date.resposne.ScoreDetailResponse;
import net.allerex.zaomeng.classscore.date.resposne.ScoringMethodListResponse;
import net.allerex.zaomeng.classscore.date.resposne.ScoringTypeListResponse;
import net.allerex.zaomeng.compoent_basic.bean.BaseBean;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit implements this interface at run time, and these relative paths are resolved against
 * the base URL of the Retrofit instance that creates it.
 */
public interface ClassScoreApi {

    @POST("school/app/classtableScoringRecordService/getTodayRankingList")
    Observable<RankingListResponse> getTodayRank(
            @Body JsonObject request);

    @POST("school/app/classtableScoringRecordService/getScoringTypeList")
    Observable<ScoringTypeListResponse> getScoringTypeList(
            @Body JsonObject request);

    @POST("school/app/classtableScoringRecordService/getScoringMethodTypeList")
    Observable<ScoringMethodListResponse> getScoringMethodList(
            @Body JsonObject request);

    @POST("school/app/classtableScoringRecordService/getRecordDetail")
    Observable<ScoreDetailResponse> getRecordDetail(
            @Body JsonObject request);

    @POST("school/app/classtableScoringRecordService/getMoralEducationInformation")
    Observable<MoralEduResponse> getMoralEducationInfo(
            @Body JsonObject request);

    /**
     * Unlike the other calls, add expects only the shared BaseBean reply, so success is judged
     * from its code alone.
     */
    @POST("school/app/classtableScoringRecordService/add")
    Observable<BaseBean> addScore(
            @Body JsonObject request);

}
