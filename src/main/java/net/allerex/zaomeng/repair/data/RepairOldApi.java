/*
 * Declares the Retrofit endpoints for repair records, each returning an RxJava Observable that
 * emits the decoded response once subscribed. Add, edit, list and operation calls send a Gson
 * JsonObject body whose keys the caller must build, while lookups pass plain query or path values.
 */
package net.allerex.zaomeng.repair.data;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.repair.data.entity.RepairServerManEntity;
import net.allerex.zaomeng.repair.data.response.RepairBaseTypeResponse;
import net.allerex.zaomeng.repair.data.response.RepairDetailResponse;
import net.allerex.zaomeng.repair.data.response.RepairFlautTypeResponse;
import net.allerex.zaomeng.repair.data.response.RepairListResponse;
import net.allerex.zaomeng.repair.data.response.RepairLogResponse;
import net.allerex.zaomeng.repair.data.response.RepairStaticResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface RepairOldApi {


    /**
     * Paging and filter criteria travel inside the JSON body rather than as query parameters,
     * unlike getRepairLogList below.
     */
    @POST("goods/app/repair/list/page")
    Observable<RepairListResponse> getRepairList(@Body JsonObject param);

    @PUT("goods/app/repair/edit")
    Observable<BaseBean> update(@Body JsonObject param);

    @POST("goods/app/repair/add")
    Observable<BaseBean> publishRepair(@Body JsonObject param);

    @GET("goods/app/repairbasicdata/list/options")
    Observable<RepairBaseTypeResponse> getSubType();

    @GET("goods/app/repairbasicdata/fault/list/options")
    Observable<RepairFlautTypeResponse> getFaultType(@Query("equipmentId") int equipmentId);

    /**
     * Retrofit writes the boolean into the query string as the text true or false.
     */
    @GET("goods/app/repair/count/status")
    Observable<RepairStaticResponse> getStatusList(@Query("all") boolean all);

    // 获取指定服务人的列表
    @GET("auth/user/list/teacherid/options")
    Observable<List<RepairServerManEntity>> getServerMan(@Query("serviceCode") String serviceCode);

    /**
     * The id argument is sent under the query key refId, with current and pageSize controlling
     * paging.
     */
    @GET("goods/app/repair/log/list/page")
    Observable<RepairLogResponse> getRepairLogList(@Query("refId") int id, @Query("current") int current, @Query("pageSize") int pageSize);

    /**
     * The id replaces the {id} segment of the path; an int can't be null, so a zero is sent as-is.
     */
    @GET("goods/app/repair/get/{id}")
    Observable<RepairDetailResponse> getDetail(@Path("id") int id);

    @POST("goods/app/repair/operation")
    Observable<BaseBean> operation(@Body JsonObject param);
}
