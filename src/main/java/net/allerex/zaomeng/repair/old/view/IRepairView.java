/*
 * Defines a screen that reports a boolean mode through isAll. It receives the base repair type
 * list and the per-status statistics list to display.
 */
package net.allerex.zaomeng.repair.old.view;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseView;
import net.allerex.zaomeng.repair.data.entity.RepairStatisicEntity;
import net.allerex.zaomeng.repair.data.response.RepairBaseTypeResponse;

/**
 * Description:报修回调 <br>
 */

public interface IRepairView extends BaseView {

    boolean isAll();

    //展示报修基础类型
    void showBaseData(List<RepairBaseTypeResponse.RepairTypeBean> repairTypeList);

    //展示报修状态
    void showStatusList(List<RepairStatisicEntity> repairStatusList);
}
