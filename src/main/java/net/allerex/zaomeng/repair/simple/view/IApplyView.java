/*
 * Callbacks for a repair-application screen: showType takes the selectable types, getRepairParam
 * supplies a JSON body, and publishSuccess signals a finished submission.
 */
package net.allerex.zaomeng.repair.simple.view;

import com.google.gson.JsonObject;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseView;
import net.allerex.zaomeng.repair.data.response.SimpleTypeResponse;

public interface IApplyView extends BaseView {
    void showType(List<SimpleTypeResponse.SimpleTypeBean> list);

    JsonObject getRepairParam();

    void publishSuccess();
}
