/*
 * Login screen contract: supplies user name and password, then receives the login response, a role
 * response, or a role error callback.
 */
package net.allerex.zaomeng.component_user.view;

import net.allerex.zaomeng.compoent_basic.base.BaseView;
import net.allerex.zaomeng.component_user.data.response.LoginResponse;
import net.allerex.zaomeng.component_user.data.response.RoleResponse;

public interface ILoginView extends BaseView{
    String getUserName();

    String getPassword();

    void loginSuccess(LoginResponse loginResponse);

    void getRoleSuccess(RoleResponse roleResponse);

    void roleError();
}
