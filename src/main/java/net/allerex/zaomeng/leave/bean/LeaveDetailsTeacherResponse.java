/*
 * Wraps a response whose data is one LeaveDetailsTeacherInfo, the Parcelable detail record defined
 * alongside it.
 */
package net.allerex.zaomeng.leave.bean;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;

public class LeaveDetailsTeacherResponse extends BaseBean {

    private LeaveDetailsTeacherInfo data;

    public LeaveDetailsTeacherInfo getData() {
        return data;
    }

    public void setData(LeaveDetailsTeacherInfo data) {
        this.data = data;
    }

}
