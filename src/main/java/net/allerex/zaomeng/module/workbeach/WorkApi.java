/*
 * Retrofit interface that POSTs a flag in the URL path and emits the workbench app data as an
 * RxJava Observable.
 */
package net.allerex.zaomeng.module.workbeach;

import io.reactivex.Observable;

import retrofit2.http.POST;
import retrofit2.http.Path;

public interface WorkApi {
    /**
     * 获取 工作台应用数据
     */
    @POST("auth/right/app/usefulPost/{flag}")
    Observable<WorkResp> getwrodflag(@Path("flag") String flag );
}
