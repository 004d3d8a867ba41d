/*
 * View contract pairing the addScoreParam JsonObject request with the addSuccess callback.
 */
package net.allerex.zaomeng.classscore.view;

import com.google.gson.JsonObject;

import net.allerex.zaomeng.compoent_basic.base.BaseView;

public interface IDyzrPublishView extends BaseView {

    JsonObject addScoreParam();

    void addSuccess();
}
