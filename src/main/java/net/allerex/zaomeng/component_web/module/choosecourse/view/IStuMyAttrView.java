/*
 * Contract for a screen that supplies a JSON request body and displays one returned page of
 * sign-in records.
 */
package net.allerex.zaomeng.component_web.module.choosecourse.view;

import com.google.gson.JsonObject;

import net.allerex.zaomeng.compoent_basic.base.BaseView;
import net.allerex.zaomeng.component_web.module.data.response.SigninResponse;

public interface IStuMyAttrView extends BaseView {
    void showMyAttr(SigninResponse.SigninPageBean pageBean);
    JsonObject getParam();
}
