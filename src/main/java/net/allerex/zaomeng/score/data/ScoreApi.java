package net.allerex.zaomeng.score.data;

import com.google.gson.JsonElement;

import io.reactivex.Observable;

import net.allerex.zaomeng.score.bean.ScoreExamResponse;
import net.allerex.zaomeng.score.bean.ScoreItemResponse;
import net.allerex.zaomeng.score.bean.ScoreStudentResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 考试
 */
public interface ScoreApi {

    /**
     * 学生列表
     */
    @POST("person/app/score/list/page")
    Observable<ScoreItemResponse> getScoreList(@Body JsonElement jsonObject);

    /**
     * 考试列表
     */
    @POST("person/app/score/getExamList")
    Observable<ScoreExamResponse> getExamList(@Body JsonElement jsonObject);

    /**
     * 学生成绩
     */
    @POST("person/app/score/studentScoreList")
    Observable<ScoreStudentResponse> getStudentScoreList(@Body JsonElement jsonObject);
}
