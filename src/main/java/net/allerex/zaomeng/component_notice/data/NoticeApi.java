/*
 * Declares the notice endpoints as a Retrofit interface, and Retrofit builds the implementation.
 * Each method becomes an HTTP request against a path relative to the configured base URL. Every
 * method returns an RxJava Observable of a response bean, so nothing is sent from here; NoticeBiz
 * hands each Observable to Network.request. Request data reaches the server in three ways: path
 * segments, a query parameter or a serialized body.
 */
package net.allerex.zaomeng.component_notice.data;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.component_notice.bean.NoticeAccessoryResponse;
import net.allerex.zaomeng.component_notice.bean.NoticeChoiceListResp;
import net.allerex.zaomeng.component_notice.bean.NoticeDetailsResponse;
import net.allerex.zaomeng.component_notice.bean.NoticeListResponse;
import net.allerex.zaomeng.component_notice.bean.NoticeReadStateResponse;
import net.allerex.zaomeng.component_notice.bean.NoticeReceiptListResp;
import net.allerex.zaomeng.component_notice.bean.NoticeSysListResponse;
import net.allerex.zaomeng.component_notice.bean.ParameterAddNotice;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface NoticeApi {
    @POST("notice//app/notice/getReceiptList")
    Observable<NoticeReceiptListResp> getReceiptList(@Body JsonObject body);

    @POST("notice/app/notice/addReceipt")
    Observable<BaseBean> addReceipt(@Body JsonObject body);

    /**
     * {id} is replaced by the int argument, so id 12 requests
     * notice/app/notice/getNoticeReceipt/12.
     */
    @GET("notice/app/notice/getNoticeReceipt/{id}")
    Observable<NoticeChoiceListResp> getReceipt(@Path("id") int id);

    @GET("notice/app/notice/getNoticeClassAccessory/{id}")
    Observable<NoticeAccessoryResponse> getNoticeClassAccessory(@Path("id") int id);

    /**
     * queryType is appended as a query string, so id 12 with queryType 1 gives get/12?queryType=1.
     */
    @GET("notice/app/notice/get/{id}")
    Observable<NoticeDetailsResponse> getNoticeDetails(@Path("id") int id, @Query("queryType") int queryType);

    @POST("notice/app/notice/addNotice")
    Observable<BaseBean> addNotice(@Body ParameterAddNotice body);

    @DELETE("notice/app/notice/deleteNotice/{id}")
    Observable<BaseBean> deleteNotice(@Path("id") int id);

    @POST("notice/app/notice/getByNoticeAppParam")
    Observable<NoticeListResponse> getByNoticeAppParam(@Body JsonObject body);

    /**
     * Takes no body or parameters, so this PUT carries no request data from the app.
     */
    @PUT("notice/app/notice/editAkeySet")
    Observable<BaseBean> editAkeySet();

    @PUT("notice/app/notice/editNotice")
    Observable<BaseBean> editNotice(@Body JsonObject body);

    @POST("notice/app/notice/getSysNoticeAppParam")
    Observable<NoticeSysListResponse> getSysNoticeAppParam(@Body JsonObject body);

    @POST("notice/app/notice/RemindUnreadPerson")
    Observable<BaseBean> remindUnreadPerson(@Body JsonObject body);

    @POST("notice/app/notice/getPersonDetail")
    Observable<NoticeReadStateResponse> getPersonDetail(@Body JsonObject body);
}
