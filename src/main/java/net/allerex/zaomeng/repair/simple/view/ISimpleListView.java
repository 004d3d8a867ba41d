/*
 * Callbacks for a repair-list screen: getListParam and getWxParam supply JSON bodies, while
 * showRepairList and showWxResult take back a page of repairs and a success flag.
 */
package net.allerex.zaomeng.repair.simple.view;

import com.google.gson.JsonObject;

import net.allerex.zaomeng.compoent_basic.base.BaseView;
import net.allerex.zaomeng.repair.data.response.SimpleRepairListResponse;

public interface ISimpleListView extends BaseView {
    void showRepairList(SimpleRepairListResponse.RepairPageBean repairPage);

    void showWxResult(boolean success);

    JsonObject getListParam();

    JsonObject getWxParam();
}
