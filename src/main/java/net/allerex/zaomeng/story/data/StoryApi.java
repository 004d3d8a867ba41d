/*
 * Declares the story module's Retrofit endpoints. Each method returns an RxJava Observable that
 * emits the parsed response body. The list, upload, favourite, comment, template, statistics,
 * publish and add calls send a Gson JsonObject as the POST body, so the field names come from
 * whoever builds that object. Operations on a single item put its int id in the URL path: count
 * bumps use PUT and removals use DELETE. The subject list and class subject options are GET
 * requests that take query parameters.
 */
package net.allerex.zaomeng.story.data;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.story.data.response.CommentTemptResponse;
import net.allerex.zaomeng.story.data.response.PublishCommentResponse;
import net.allerex.zaomeng.story.data.response.StoryCommentResponse;
import net.allerex.zaomeng.story.data.response.StoryDetailRespose;
import net.allerex.zaomeng.story.data.response.StoryResponse;
import net.allerex.zaomeng.story.data.response.StorySelSubjectResponse;
import net.allerex.zaomeng.story.data.response.StoryStatisResponse;
import net.allerex.zaomeng.story.data.response.StorySubjectResponse;
import net.allerex.zaomeng.story.data.response.StoryUploadResponse;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The paths have no leading slash, so they resolve relative to the Retrofit base URL.
 * getClassSubjectList sends one classIds parameter per list entry, so [3, 7] becomes
 * classIds=3&classIds=7 and an empty list sends none. Through the RxJava call adapter, a request
 * goes out only when its Observable is subscribed, and each new subscription sends the request
 * again.
 */
public interface StoryApi {
    /*************************以下是绘本模块接口*************************************/

    /**
     * 获取绘本列表
     */
    @POST("story/app/story/list/page")
    Observable<StoryResponse> getStoryList(@Body JsonObject body);

    /**
     * 获取上传的绘本列表
     */
    @POST("story/app/story/list/page/upload")
    Observable<StoryUploadResponse> getUploadList(@Body JsonObject paramsObject);

    /**
     * 获取收藏的绘本列表
     */
    @POST("story/app/collection/list/page/param")
    Observable<StoryResponse> getFavList(@Body JsonObject paramsObject);

    /**
     * 获取绘本详情
     */
    @GET("story/app/story/get/{id}")
    Observable<StoryDetailRespose> getStoryDetailList(@Path("id") int id);

    /**
     * 故事播放次数
     */
    @PUT("story/app/story/edit/playcount/{id}")
    Observable<BaseBean> playCount(@Path("id") int id);


    /**
     * 故事点赞
     */
    @PUT("story/app/story/edit/praisecount/{id}")
    Observable<BaseBean> pariseCount(@Path("id") int id);


    /**
     * 故事收藏
     */
    @POST("story/app/collection/add")
    Observable<BaseBean> addFav(@Body JsonObject paramsObject);

    /**
     * 故事取消收藏
     */
    @DELETE("story/app/collection/delete/{storyId}")
    Observable<BaseBean> delFav(@Path("storyId") int id);


    /**
     * 发布故事
     */
    @POST("story/app/story/add")
    Observable<BaseBean> publishStory(@Body JsonObject paramsObject);

    /**
     * 删除故事
     */
    @DELETE("story/app/story/delete/{id}")
    Observable<BaseBean> deleteStory(@Path("id") int id);


    /************************以下是绘本评论接口*************************/

    /**
     * 获取绘本评论列表
     */
    @POST("story/app/discuss/list/page/param")
    Observable<StoryCommentResponse> getCommentList(@Body JsonObject paramsObject);

    /**
     * 获取绘本评论模板
     */
    @POST("story/app/discusstemplate/list/page/param")
    Observable<CommentTemptResponse> getTemp(@Body JsonObject paramsObject);

    /**
     * 发布评论
     */
    @POST("story/app/discuss/add")
    Observable<PublishCommentResponse> publishComment(@Body JsonObject paramsObject);


    /**
     * 删除评论
     */
    @DELETE("story/app/discuss/delete/{id}")
    Observable<BaseBean> deleteComment(@Path("id") int id);

    /************************以下是绘本主题相关接口*************************/

    /**
     * 绘本主题列表
     */
    @GET("story/app/theme/list/page")
    Observable<StorySubjectResponse> getStorySubjectList(@Query("current") int current, @Query("size") int size, @Query("orderByField") String orderByField);

    /**
     * 发布主题
     */
    @POST("story/app/theme/add")
    Observable<BaseBean> publishSubject(@Body JsonObject paramsObject);

    /**
     * 按班级获取绘本主题选项
     */
    @GET("story/app/theme/list/options")
    Observable<StorySelSubjectResponse> getClassSubjectList(@Query("classIds") List<Integer> classIds);

    /**
     * 绘本统计列表
     */
    @POST("story/app/story/count/class")
    Observable<StoryStatisResponse> getStatis(@Body JsonObject paramsObject);

}
