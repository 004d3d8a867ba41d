package net.allerex.zaomeng.repair.data.entity;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;

/**
 * One status tab of the repair list: its name, the status code it lists and how many repairs
 * have it.
 */
public class RepairStatisicEntity extends BaseBean {
    private String name;
    private String status;
    private int count;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
