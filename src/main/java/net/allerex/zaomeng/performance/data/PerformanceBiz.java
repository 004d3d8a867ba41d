/*
 * Sends the performance record requests: it builds the Retrofit API once, and each method passes
 * that API's observable to a shared Network together with the caller's callback, through which the
 * result or an error comes back.
 */
package net.allerex.zaomeng.performance.data;

import com.google.gson.JsonObject;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.network.Network;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.data.network.RetrofitUtil;
import net.allerex.zaomeng.performance.bean.PerformancePublish;
import net.allerex.zaomeng.performance.bean.PerformanceResponse;
import net.allerex.zaomeng.performance.bean.PrefoTypeResponse;

/**
 * 表现记录
 */
public class PerformanceBiz {

    /**
     * One Network instance serves all four calls of this object.
     */
    private Network network = new Network();
    private PerformanceApi mApi;

    public PerformanceBiz() {
        // Created once per object; every method uses this API instead of building a new one.
        mApi = RetrofitUtil.getRetrofit().create(PerformanceApi.class);
    }

    public void getPerformances(JsonObject param, ResultCallback<PerformanceResponse> callback) {
        network.request(mApi.getPerformances(param), this, callback);
    }

    public void getPerformanceStatus(ResultCallback<PrefoTypeResponse> callback) {
        network.request(mApi.getPerformanceStatus(), this, callback);
    }

    public void editPerformance(JsonObject param, ResultCallback<BaseBean> callback) {
        network.request(mApi.editPerformance(param), this, callback);
    }

    public void addPerformance(PerformancePublish param, ResultCallback<BaseBean> callback) {
        network.request(mApi.addPerformance(param), this, callback);
    }
}
