/*
 * Declares the Retrofit endpoints for the repairApplication flow, a parallel set to the repair
 * endpoints with its own list, add, edit, operation, log and detail calls. Each method returns an
 * RxJava Observable of the decoded response; body-based calls take a JsonObject built by the
 * caller.
 */
package net.allerex.zaomeng.repair.data;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.repair.data.response.SimpleDetailResponse;
import net.allerex.zaomeng.repair.data.response.SimpleLogListResponse;
import net.allerex.zaomeng.repair.data.response.SimpleRepairListResponse;
import net.allerex.zaomeng.repair.data.response.SimpleTypeResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Log paging here sends id, current and size, where the other repair interface uses refId, current
 * and pageSize, so the two query shapes cannot be swapped.
 */
public interface RepairSimpleApi {
    // 获取列表
    @POST("goods/app/repairApplication/list/page")
    Observable<SimpleRepairListResponse> getRepairList(@Body JsonObject param);

    // 发布报修
    @POST("goods/app/repairApplication/add")
    Observable<BaseBean> publishRepair(@Body JsonObject param);

    // 更新维修
    @PUT("goods/app/repairApplication/edit")
    Observable<BaseBean> updateRepair(@Body JsonObject param);

    // 操作接口
    @POST("goods/app/repairApplication/operation")
    Observable<BaseBean> operation(@Body JsonObject param);

    // 请求repair type
    @GET("goods/app/device/list/options")
    Observable<SimpleTypeResponse> getRepairType();


    // 请求日志
    @GET("goods/app/repairApplication/list/page/log")
    Observable<SimpleLogListResponse> logList(@Query("id") int id, @Query("current") int current, @Query("size") int size);

    // 获取详情
    @GET("goods/app/repairApplication/get/{id}")
    Observable<SimpleDetailResponse> getDetail(@Path("id") int id);
}
