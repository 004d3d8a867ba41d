/*
 * Response envelope carrying the LoginUserEntity in data.
 */
package net.allerex.zaomeng.component_user.data.response;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.db.entity.LoginUserEntity;

public class LoginResponse extends BaseBean {
    public LoginUserEntity getData() {
        return data;
    }

    public void setData(LoginUserEntity data) {
        this.data = data;
    }

    /**
     * The field is private, so it is read and written only through the accessors above.
     */
    private LoginUserEntity data;
}
