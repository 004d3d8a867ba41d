/*
 * Wraps a response whose data is a list of SubTypeInfo entries, the same element type that
 * LeaveSubTypeResponse carries.
 */
package net.allerex.zaomeng.leave.bean;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;

public class LeaveMatterListResponse extends BaseBean {

    private List<SubTypeInfo> data;

    public List<SubTypeInfo> getData() {
        return data;
    }

    public void setData(List<SubTypeInfo> data) {
        this.data = data;
    }
}
