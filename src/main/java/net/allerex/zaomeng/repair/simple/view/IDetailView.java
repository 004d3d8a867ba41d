/*
 * Callbacks for a repair-detail screen: getWxParam supplies a JSON body and showWxResult takes a
 * success flag, while getId, getCurrent and getSize give the record and page for showLogList.
 */
package net.allerex.zaomeng.repair.simple.view;

import com.google.gson.JsonObject;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseView;
import net.allerex.zaomeng.repair.data.entity.SimpleLogEntity;

public interface IDetailView extends BaseView {
    JsonObject getWxParam();

    void showWxResult(boolean success);

    int getId();

    int getCurrent();

    int getSize();

    void showLogList(List<SimpleLogEntity> list);
}
