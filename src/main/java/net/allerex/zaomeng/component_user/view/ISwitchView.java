/*
 * Role-switch screen contract supplying a login id and role ids, and receiving the resulting
 * LoginResponse.
 */
package net.allerex.zaomeng.component_user.view;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseView;
import net.allerex.zaomeng.component_user.data.response.LoginResponse;

public interface ISwitchView extends BaseView{
    void switchSuccess(LoginResponse loginResponse);

    String getLoginId();

    List<Integer> getRoleId();
}
