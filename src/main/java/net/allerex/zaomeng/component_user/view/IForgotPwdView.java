/*
 * Password-reset screen contract supplying phone, code and new password, and receiving send,
 * user-check, validation and reset results.
 */
package net.allerex.zaomeng.component_user.view;

import net.allerex.zaomeng.compoent_basic.base.BaseView;

public interface IForgotPwdView extends BaseView {

    String getPhone();

    String getCode();

    String getPassword();

    void sendSuccess();

    void checkUserResult(boolean isRegist);

    void validSuccess();

    void resetSuccess();
}
