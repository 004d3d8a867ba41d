/*
 * Retrofit endpoints for the home screen; each POSTs a JSON body and returns the parsed response
 * as an RxJava Observable.
 */
package net.allerex.zaomeng.module.home;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface HomeApi {
    @POST("school/app/catalog/appList")
    Observable<HomeCatalogResponse> getCatalogArticle(@Body HomeGetCatalogParam param);

    @POST("school/app/article/list")
    Observable<HomeArticleResponse> getArticleList(@Body JsonObject jsonObject);
}
