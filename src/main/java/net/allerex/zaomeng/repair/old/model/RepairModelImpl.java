/*
 * Implements IRepairModel by turning each call into a request on the Retrofit service RepairOldApi
 * and passing it to one Network instance, together with the caller's callback and a label string
 * equal to the method name. Both the service and the Network are created in the constructor, so
 * every call on one instance goes through the same Network, and unSubscribe is forwarded to that
 * same object.
 */
package net.allerex.zaomeng.repair.old.model;

import com.google.gson.JsonObject;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.network.Network;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.data.network.RetrofitUtil;
import net.allerex.zaomeng.repair.data.RepairOldApi;
import net.allerex.zaomeng.repair.data.entity.RepairServerManEntity;
import net.allerex.zaomeng.repair.data.response.RepairBaseTypeResponse;
import net.allerex.zaomeng.repair.data.response.RepairDetailResponse;
import net.allerex.zaomeng.repair.data.response.RepairFlautTypeResponse;
import net.allerex.zaomeng.repair.data.response.RepairListResponse;
import net.allerex.zaomeng.repair.data.response.RepairLogResponse;
import net.allerex.zaomeng.repair.data.response.RepairStaticResponse;

public class RepairModelImpl implements IRepairModel {
    private RepairOldApi oldApi;
    private Network network;

    /**
     * Builds the service from the Retrofit instance returned by RetrofitUtil.getRetrofit.
     */
    public RepairModelImpl() {
        oldApi = RetrofitUtil.getRetrofit().create(RepairOldApi.class);
        network = new Network();
    }

    @Override
    public void getStatusList(boolean all, ResultCallback<RepairStaticResponse> callback) {
        network.request(oldApi.getStatusList(all),"getStatusList",callback);
    }

    @Override
    public void getRepairList(JsonObject params, ResultCallback<RepairListResponse> callback) {
        network.request(oldApi.getRepairList(params),"getRepairList",callback);
    }

    @Override
    public void getDetail(int id, ResultCallback<RepairDetailResponse> callback) {
        network.request(oldApi.getDetail(id),"getDetail",callback);
    }

    @Override
    public void getLogList(int repairid, ResultCallback<RepairLogResponse> callback) {
        // Always passes the fixed values 1 and 30 after the repair id, so callers cannot change
        // them.
        network.request(oldApi.getRepairLogList(repairid,1,30),"getLogList",callback);
    }

    @Override
    public void publishRepair(JsonObject params, ResultCallback<BaseBean> callback) {
        network.request(oldApi.publishRepair(params),"publishRepair",callback);
    }

    @Override
    public void updateRepair(JsonObject params, ResultCallback<BaseBean> callback) {
        // Some model names differ from the service names: updateRepair calls update, getBasicType
        // calls getSubType, getFlaut calls getFaultType and repariAction calls operation.
        network.request(oldApi.update(params),"updateRepair",callback);
    }

    @Override
    public void getServerMan(String serviceCode, ResultCallback<List<RepairServerManEntity>> callback) {
        network.request(oldApi.getServerMan(serviceCode),"getServerMan",callback);
    }

    @Override
    public void getBasicType(ResultCallback<RepairBaseTypeResponse> callback) {
        network.request(oldApi.getSubType(),"getBasicType",callback);
    }

    @Override
    public void getFlaut(int equipmentId, ResultCallback<RepairFlautTypeResponse> callback) {
        network.request(oldApi.getFaultType(equipmentId),"getFlaut",callback);
    }

    @Override
    public void repariAction(JsonObject params, ResultCallback<BaseBean> callback) {
        network.request(oldApi.operation(params),"repariAction",callback);
    }

    @Override
    public void unSubscribe() {
        // Delegates to the one Network used by every request method above.
        network.unSubscribe();
    }
}
