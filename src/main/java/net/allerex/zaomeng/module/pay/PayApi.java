/*
 * Retrofit declarations for the pay endpoints: list items for a student by id, post a new trade,
 * and verify a trade. Each returns an RxJava Observable of the matching response model.
 */
package net.allerex.zaomeng.module.pay;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface PayApi {
    @GET("pay/studentItem/get/student/{id}")
    Observable<CommodityResp> getPayList(@Path("id") int id);

    @POST("pay/trade/add")
    Observable<PayResponse> addPayOrder(@Body JsonObject params);

    @POST("pay/trade/tradeId")
    Observable<VerifyResponse> verifyPayOrder(@Body JsonObject params);
}
