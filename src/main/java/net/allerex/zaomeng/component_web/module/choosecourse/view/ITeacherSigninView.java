/*
 * Contract for a screen that shows one sign-in info entity, supplies a JSON sign-in body and
 * learns of success.
 */
package net.allerex.zaomeng.component_web.module.choosecourse.view;

import com.google.gson.JsonObject;

import net.allerex.zaomeng.compoent_basic.base.BaseView;
import net.allerex.zaomeng.component_web.module.data.entity.SigninTechDataEntity;

public interface ITeacherSigninView extends BaseView {
    void showSigninInfo(SigninTechDataEntity info);
    void showSignSuccess();

    JsonObject getSigninParam();
}
