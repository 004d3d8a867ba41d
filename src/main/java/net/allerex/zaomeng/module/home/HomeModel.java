/*
 * Turns the two home requests into network calls. Each call passes the service Observable, a tag
 * name and the caller's callback to Network.request. The Retrofit service is created once per
 * model in the constructor.
 */
package net.allerex.zaomeng.module.home;

import android.content.Context;

import com.google.gson.JsonObject;

import net.allerex.zaomeng.compoent_basic.data.network.Network;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.data.network.RetrofitUtil;

public class HomeModel {
    private Context context;
    private HomeApi homeApi;
    private Network network;

    public HomeModel(Context context) {
        this.context = context;
        network = new Network();
        // The service proxy comes from the shared Retrofit instance that RetrofitUtil returns.
        homeApi = RetrofitUtil.getRetrofit().create(HomeApi.class);

    }
    public void getCatalog(HomeGetCatalogParam param, ResultCallback<HomeCatalogResponse> callback){
        network.request(homeApi.getCatalogArticle(param),"getCatalog",callback);
    }

    public void getArtcleList(JsonObject jsonObject,ResultCallback<HomeArticleResponse> resultCallback){
        network.request(homeApi.getArticleList(jsonObject),"getArtcleList",resultCallback);
    }
    public void unSubscribe() {

    }
}
