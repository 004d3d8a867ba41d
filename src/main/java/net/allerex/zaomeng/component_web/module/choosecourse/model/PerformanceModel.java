/*
 * Wraps a single remote call for performance records. The constructor builds a Network helper and
 * a ChooseApi proxy from RetrofitUtil's Retrofit instance. getMyPerformances passes that API call,
 * a label string and the caller's callback to Network.request. Both fields are set only in the
 * constructor, so it must run before any request.
 */
package net.allerex.zaomeng.component_web.module.choosecourse.model;

import android.content.Context;

import com.google.gson.JsonObject;

import net.allerex.zaomeng.compoent_basic.data.network.Network;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.data.network.RetrofitUtil;
import net.allerex.zaomeng.component_web.module.data.ChooseApi;
import net.allerex.zaomeng.component_web.module.data.response.PerformanceResponse;

/**
 * 我的表现
 */
public class PerformanceModel {



    /**
     * context
     */
    private Context context;

    /**
     * 网络请求
     */
    private Network network;

    private ChooseApi chooseApi;

    public PerformanceModel(Context context){
        this.context=context;
        network = new Network();
        chooseApi = RetrofitUtil.getRetrofit().create(ChooseApi.class);

    }



    public void getMyPerformances(JsonObject params, ResultCallback<PerformanceResponse> callback) {
        // The JsonObject reaches ChooseApi.getPerformances as given, and results come back only
        // through the callback.
        network.request(chooseApi.getPerformances(params),"getMyPerformances",callback);
    }
}
