package net.allerex.zaomeng.compoent_basic.update;

import io.reactivex.Observable;

import retrofit2.http.GET;

/**
 * 更新api
 */
public interface UpdateApi {

    /**
     * 检查最新版本
     */
    @GET("common/app/version/get/android")
    Observable<UpdateResponse> checkVersion();
}
