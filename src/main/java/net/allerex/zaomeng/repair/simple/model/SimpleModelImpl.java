/*
 * Implements the repair data model by turning each request into a call on a Retrofit-generated
 * RepairSimpleApi and handing it, with a string tag and the caller's callback, to one Network
 * instance. Every method returns at once, and results reach the caller only through the
 * ResultCallback. Since all requests go through the same Network object, unSubscribe acts on
 * whatever that object holds for this model.
 */
package net.allerex.zaomeng.repair.simple.model;

import com.google.gson.JsonObject;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.network.Network;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.data.network.RetrofitUtil;
import net.allerex.zaomeng.repair.data.RepairSimpleApi;
import net.allerex.zaomeng.repair.data.response.SimpleDetailResponse;
import net.allerex.zaomeng.repair.data.response.SimpleLogListResponse;
import net.allerex.zaomeng.repair.data.response.SimpleRepairListResponse;
import net.allerex.zaomeng.repair.data.response.SimpleTypeResponse;

public class SimpleModelImpl implements ISimpleModel {
    /**
     * The one Network instance used by every request of this model; presenters that each create
     * their own model do not share it.
     */
    private Network network;
    private RepairSimpleApi simpleApi;

    public SimpleModelImpl() {
        network = new Network();
        simpleApi = RetrofitUtil.getRetrofit().create(RepairSimpleApi.class);
    }

    @Override
    public void getRepairType(ResultCallback<SimpleTypeResponse> callback) {
        network.request(simpleApi.getRepairType(), "getRepairType", callback);
    }

    @Override
    public void getRepairList(JsonObject object, ResultCallback<SimpleRepairListResponse> callback) {
        network.request(simpleApi.getRepairList(object), "getRepairList", callback);
    }

    @Override
    public void publishRepair(JsonObject object, ResultCallback<BaseBean> callback) {
        network.request(simpleApi.publishRepair(object), "publishRepair", callback);
    }

    @Override
    public void getDetail(int id, ResultCallback<SimpleDetailResponse> callback) {
        network.request(simpleApi.getDetail(id), "getDetail", callback);
    }

    @Override
    public void update(JsonObject object, ResultCallback<BaseBean> callback) {
        network.request(simpleApi.updateRepair(object), "update", callback);
    }

    @Override
    public void logList(int id, int size, int current, ResultCallback<SimpleLogListResponse> callback) {
        // Passes current before size to simpleApi.logList, the reverse of this method's own
        // parameter order.
        network.request(simpleApi.logList(id, current, size), "logList", callback);
    }

    @Override
    public void operation(JsonObject object, ResultCallback<BaseBean> callback) {
        network.request(simpleApi.operation(object), "operation", callback);
    }

    @Override
    public void unSubscribe() {
        network.unSubscribe();
    }
}
