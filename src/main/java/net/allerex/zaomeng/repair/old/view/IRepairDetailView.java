/*
 * Defines what a repair detail screen exposes to its caller. The caller reads the ids and the
 * current RepairEntity from it. It sends back the entity to show, the log list, and action states.
 * Each action button has its own show(boolean) toggle, so visibility is set per button rather than
 * all at once.
 */
package net.allerex.zaomeng.repair.old.view;

import com.google.gson.JsonObject;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseView;
import net.allerex.zaomeng.repair.data.entity.RepairEntity;
import net.allerex.zaomeng.repair.data.entity.RepairLogEntity;

/**
 * Description:维修详情回调 <br>
 */

public interface IRepairDetailView extends BaseView {

    int getId();

    int getRefId();

    /**
     * Returns the entity the view currently holds, which may differ from the one last passed to
     * showRepair if the implementation replaces it.
     */
    RepairEntity getRepair();

    void showRepair(RepairEntity repairEntity);

    //展示日志
    void showLogList(List<RepairLogEntity> logList);

    //显示下一步操作按钮
    void showAction();

    //隐藏按钮
    void showActionTips();

    //无权进行操作时隐藏按钮显示文字提示
    void noActionRight();

    /**
     * Supplies the parameters for the next action as a Gson JsonObject that the implementing view
     * builds.
     */
    JsonObject getActionParam();

    //显示编辑按钮
    void showUpdateBtn(boolean show);

    //显示转交按钮
    void showTbaBtn(boolean show);

    //显示开工按钮
    void showStartBtn(boolean show);

    //显示驳回按钮
    void showRejectedBtn(boolean show);

    //显示完结按钮
    void showOverBtn(boolean show);

    //显示撤销按钮
    void showCancelBtn(boolean show);

    //显示撤销“通过”按钮
    void showCancelRejectBtn(boolean show);

    //显示撤销“撤销”按钮
    void showCancelCancelBtn(boolean show);

    //显示完成按钮
    void showFinishBtn(boolean show);
}
