/*
 * Callbacks for a repair-edit screen: showType takes the selectable types, getUpdateParam supplies
 * a JSON body, and updateSuccess signals a finished update.
 */
package net.allerex.zaomeng.repair.simple.view;

import com.google.gson.JsonObject;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseView;
import net.allerex.zaomeng.repair.data.response.SimpleTypeResponse;

public interface IUpdateView extends BaseView {
    void showType(List<SimpleTypeResponse.SimpleTypeBean> list);

    JsonObject getUpdateParam();

    void updateSuccess();
}
