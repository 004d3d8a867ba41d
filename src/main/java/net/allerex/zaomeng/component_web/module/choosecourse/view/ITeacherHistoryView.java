/*
 * Contract for a screen that provides a JSON query body and renders one returned page of sign-in
 * records.
 */
package net.allerex.zaomeng.component_web.module.choosecourse.view;

import com.google.gson.JsonObject;

import net.allerex.zaomeng.compoent_basic.base.BaseView;
import net.allerex.zaomeng.component_web.module.data.response.SigninResponse;

public interface ITeacherHistoryView extends BaseView {
    void showRecord(SigninResponse.SigninPageBean pageBean);
    JsonObject getParam();
}
