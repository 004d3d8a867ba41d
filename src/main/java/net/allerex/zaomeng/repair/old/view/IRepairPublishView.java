/*
 * Defines a publish or edit screen that receives fault types and service staff lists to choose
 * from. It gives back its request parameters and selections, and is told when submission succeeds.
 */
package net.allerex.zaomeng.repair.old.view;

import com.google.gson.JsonObject;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseView;
import net.allerex.zaomeng.repair.data.entity.RepairFlautTypeEntity;
import net.allerex.zaomeng.repair.data.entity.RepairServerManEntity;

/**
 * Description:发布/编辑报修回调 <br>
 */

public interface IRepairPublishView extends BaseView {

    //展示维修故障
    void showFlautData(List<RepairFlautTypeEntity> flautTypeList);

    //展示维修人员数据
    void showServerMan(List<RepairServerManEntity> serverManList);

    /**
     * Separate from getPublishParam, so creating and editing can send different bodies.
     */
    JsonObject getPublishParam();

    JsonObject getUpdateParam();

    String getServerCode();

    int getDeviceId();

    /**
     * Called by the caller after a publish or update request succeeds.
     */
    void showSuccess();
}
