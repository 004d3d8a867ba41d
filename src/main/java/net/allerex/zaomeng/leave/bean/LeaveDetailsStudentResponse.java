/*
 * Wraps a response whose data is a single LeaveListItemInfo, the same record type that the paged
 * response lists.
 */
package net.allerex.zaomeng.leave.bean;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;

public class LeaveDetailsStudentResponse extends BaseBean {

    private LeaveListItemInfo data;

    public LeaveListItemInfo getData() {
        return data;
    }

    public void setData(LeaveListItemInfo data) {
        this.data = data;
    }

}
