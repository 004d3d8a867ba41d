package net.allerex.zaomeng.leave.bean;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;

/**
 * The number of leaves in one list (a badge count).
 */
public class LeaveCountBean extends BaseBean {

    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
