/*
 * Wraps a response whose data is a list of SubTypeInfo entries, the same shape as
 * LeaveMatterListResponse.
 */
package net.allerex.zaomeng.leave.bean;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;

public class LeaveSubTypeResponse extends BaseBean {

    private List<SubTypeInfo> data;

    public List<SubTypeInfo> getData() {
        return data;
    }

    public void setData(List<SubTypeInfo> data) {
        this.data = data;
    }
}
