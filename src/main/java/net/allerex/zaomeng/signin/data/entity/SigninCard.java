/*
 * Response for the sign-card endpoint, adding one string data field to BaseBean.
 */
package net.allerex.zaomeng.signin.data.entity;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;

public class SigninCard extends BaseBean{
    public String data;
}
