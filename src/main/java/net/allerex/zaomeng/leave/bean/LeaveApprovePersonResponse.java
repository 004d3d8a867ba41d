/*
 * Wraps a response whose data is a nested list: an outer list of inner lists of LeavePersonInfo
 * entries.
 */
package net.allerex.zaomeng.leave.bean;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;

public class LeaveApprovePersonResponse extends BaseBean {

    private List<List<LeavePersonInfo>> data;

    public List<List<LeavePersonInfo>> getData() {
        return data;
    }

    public void setData(List<List<LeavePersonInfo>> data) {
        this.data = data;
    }

}
