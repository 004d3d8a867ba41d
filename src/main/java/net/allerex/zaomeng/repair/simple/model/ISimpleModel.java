package net.allerex.zaomeng.repair.simple.model;

import com.google.gson.JsonObject;

import net.allerex.zaomeng.compoent_basic.base.IBaseModel;
import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.repair.data.response.SimpleDetailResponse;
import net.allerex.zaomeng.repair.data.response.SimpleLogListResponse;
import net.allerex.zaomeng.repair.data.response.SimpleRepairListResponse;
import net.allerex.zaomeng.repair.data.response.SimpleTypeResponse;

/**
 * Remote calls of the simple repair feature. Each method reports through its ResultCallback rather
 * than a return value, and callers treat response code 0 as success. logList takes size before
 * current, while the implementation hands them to the API the other way round. operation serves
 * several actions, told apart only by the param.
 */
public interface ISimpleModel extends IBaseModel {
    /**
     * 获取报修分类
     */
    void getRepairType(ResultCallback<SimpleTypeResponse> callback);

    /**
     * 获取报修列表
     *
     * @param param
     * @param callback
     */
    void getRepairList(JsonObject param, ResultCallback<SimpleRepairListResponse> callback);

    /**
     * 发起报修
     *
     * @param param
     * @param callback
     */
    void publishRepair(JsonObject param, ResultCallback<BaseBean> callback);

    /**
     * 获取报修详情
     *
     * @param id
     * @param callback
     */
    void getDetail(int id, ResultCallback<SimpleDetailResponse> callback);

    /**
     * 修改设备报修
     *
     * @param param
     * @param callback
     */
    void update(JsonObject param, ResultCallback<BaseBean> callback);

    /**
     * 获取日志列表
     *
     * @param id
     * @param size
     * @param current
     * @param callback
     */
    void logList(int id, int size, int current, ResultCallback<SimpleLogListResponse> callback);

    /**
     * 公共接口，微信操作   接单、转接、退回、发布质保。
     *
     * @param param
     * @param callback
     */
    void operation(JsonObject param, ResultCallback<BaseBean> callback);
}
