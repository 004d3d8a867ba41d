/*
 * Contract for a screen that supplies a typed history-query parameter and displays one returned
 * page of sign-in records.
 */
package net.allerex.zaomeng.component_web.module.choosecourse.view;

import net.allerex.zaomeng.compoent_basic.base.BaseView;
import net.allerex.zaomeng.component_web.module.data.param.GetHistroySignParam;
import net.allerex.zaomeng.component_web.module.data.response.SigninResponse;

public interface IStuHistoryView extends BaseView {
    void showRecord(SigninResponse.SigninPageBean pageBean);
    GetHistroySignParam getParam();
}
