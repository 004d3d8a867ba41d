/*
 * Declares the repair-order data operations: fetching statuses, lists, details, logs, service
 * staff, base types and fault types, and publishing, updating or acting on an order. Every method
 * returns nothing and delivers its typed result through a ResultCallback, with request bodies
 * passed as Gson JsonObject values. unSubscribe is inherited from IBaseModel.
 */
package net.allerex.zaomeng.repair.old.model;

import com.google.gson.JsonObject;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.IBaseModel;
import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.repair.data.entity.RepairServerManEntity;
import net.allerex.zaomeng.repair.data.response.RepairBaseTypeResponse;
import net.allerex.zaomeng.repair.data.response.RepairDetailResponse;
import net.allerex.zaomeng.repair.data.response.RepairFlautTypeResponse;
import net.allerex.zaomeng.repair.data.response.RepairListResponse;
import net.allerex.zaomeng.repair.data.response.RepairLogResponse;
import net.allerex.zaomeng.repair.data.response.RepairStaticResponse;

/**
 * getServerMan is the only method whose callback takes a bare list rather than a response type;
 * the three write operations all answer with BaseBean.
 */
public interface  IRepairModel  extends IBaseModel{

    /*
    *    获取状态列表
    * */
    void getStatusList(boolean all,ResultCallback<RepairStaticResponse> callback);



    /*
     *    获取维修列表
     * */
    void getRepairList(JsonObject params,ResultCallback<RepairListResponse> callback);


    /*
     *   获取详情
     * */
    void getDetail(int id,ResultCallback<RepairDetailResponse> callback);


    /*
     *    获取日志列表
     * */
    void getLogList(int repairid,ResultCallback<RepairLogResponse> callback);


    /*
     *    发布维修单
     * */
    void publishRepair(JsonObject params,ResultCallback<BaseBean> callback);


    /*
     *    更新维修单
     * */
    void updateRepair(JsonObject params,ResultCallback<BaseBean> callback);


    /*
    *    获取服务人员
    * */
    void getServerMan(String serviceCode,ResultCallback<List<RepairServerManEntity>> callback);


    /*
     *    获取基础信息
     * */
    void getBasicType(ResultCallback<RepairBaseTypeResponse> callback);

    /*
    *    获取故障类型
    * */
    void getFlaut(int equipmentId,ResultCallback<RepairFlautTypeResponse> callback);


    /*
     *    维修单操作
     * */
    void repariAction(JsonObject params,ResultCallback<BaseBean> callback);


}
