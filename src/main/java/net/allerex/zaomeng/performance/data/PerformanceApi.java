package net.allerex.zaomeng.performance.data;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.performance.bean.PerformancePublish;
import net.allerex.zaomeng.performance.bean.PerformanceResponse;
import net.allerex.zaomeng.performance.bean.PrefoTypeResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;

/**
 * 表现记录
 */
public interface PerformanceApi {

    /**
     * 表现列表: size, current and the optional classId, communityId and sendTime (yyyy-MM-dd).
     */
    @POST("person/app/performance/list/page")
    Observable<PerformanceResponse> getPerformances(@Body JsonObject param);

    /**
     * 评价等级
     */
    @GET("person/app/performance/status/list")
    Observable<PrefoTypeResponse> getPerformanceStatus();

    /**
     * 修改表现: id, content and performanceStatusId.
     */
    @PUT("person/app/performance/edit")
    Observable<BaseBean> editPerformance(@Body JsonObject param);

    /**
     * 发布表现, one record per chosen student.
     */
    @POST("person/app/performance/add")
    Observable<BaseBean> addPerformance(@Body PerformancePublish param);
}
