/*
 * Response envelope whose data is a list of SigninEntity, exposed through a plain getter and
 * setter rather than a public field.
 */
package net.allerex.zaomeng.component_web.module.data.response;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.component_web.module.data.entity.SigninEntity;

public class SigninDataResponse extends BaseBean {

    private List<SigninEntity>data;

    public List<SigninEntity> getData() {
        return data;
    }

    public void setData(List<SigninEntity> data) {
        this.data = data;
    }
}
