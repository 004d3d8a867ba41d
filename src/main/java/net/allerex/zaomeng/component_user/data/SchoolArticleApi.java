/*
 * Retrofit POST endpoints for school article catalogs, publishing an article and listing articles,
 * each taking a JSON body and returning an RxJava Observable.
 */
package net.allerex.zaomeng.component_user.data;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.component_user.data.param.GetCatalogParam;
import net.allerex.zaomeng.component_user.data.response.SchoolArticleResponse;
import net.allerex.zaomeng.component_user.data.response.SchoolCatalogResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SchoolArticleApi {
    @POST("school/app/catalog/appList")
    Observable<SchoolCatalogResponse> getCatalogArticle(@Body GetCatalogParam params);

    /**
     * The JsonObject body is sent as the caller built it; no typed parameter class fixes its
     * fields.
     */
    @POST("school/app/article/add")
    Observable<BaseBean> publishArticle(@Body JsonObject params);

    @POST("school/app/article/list")
    Observable<SchoolArticleResponse> getArticleList(@Body JsonObject params);
}
