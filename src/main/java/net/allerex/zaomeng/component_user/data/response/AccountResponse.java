/*
 * Wraps a response whose data is a list of AccountBean on top of what BaseBean carries; data stays
 * null until set.
 */
package net.allerex.zaomeng.component_user.data.response;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.component_user.data.entity.AccountBean;

public class AccountResponse extends BaseBean {
    private List<AccountBean> data;

    public List<AccountBean> getData() {
        return data;
    }

    public void setData(List<AccountBean> data) {
        this.data = data;
    }
}
