/*
 * Defines a list screen that gives its query parameters as a JsonObject and receives one
 * RepairPageBean page to display.
 */
package net.allerex.zaomeng.repair.old.view;

import com.google.gson.JsonObject;

import net.allerex.zaomeng.compoent_basic.base.BaseView;
import net.allerex.zaomeng.repair.data.response.RepairListResponse;

/**
 * Description:维修回调 <br>
 */

public interface IRepairListView extends BaseView {

    /**
     * The view builds these parameters; the caller only reads them.
     */
    JsonObject getListParam();

    void showRepairList(RepairListResponse.RepairPageBean repairPage);
}
