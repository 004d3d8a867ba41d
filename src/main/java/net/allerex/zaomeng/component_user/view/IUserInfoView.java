/*
 * User-info screen contract supplying a JSON update body and short number, receiving success and
 * tip callbacks for password and phone.
 */
package net.allerex.zaomeng.component_user.view;

import com.google.gson.JsonObject;

import net.allerex.zaomeng.compoent_basic.base.BaseView;

public interface IUserInfoView extends BaseView{
    void updataSuccess();
    JsonObject getUserInfoParam();
    void showPwdTips();
    void showPhoneTips();

    String getShortNum();
}
