/*
 * Contract for a screen that supplies a JSON request body and displays one returned page of
 * performance records.
 */
package net.allerex.zaomeng.component_web.module.choosecourse.view;

import com.google.gson.JsonObject;

import net.allerex.zaomeng.compoent_basic.base.BaseView;
import net.allerex.zaomeng.component_web.module.data.response.PerformanceResponse;

public interface IMyPerformanceView extends BaseView{
    JsonObject getParam();
    void showPerforList(PerformanceResponse.PerformanceBean performanceBean);
}
