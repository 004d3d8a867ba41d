package net.allerex.zaomeng.repair.data.entity;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;

/**
 * A serviceman who can be named on a repair; head is the avatar URL.
 */
public class RepairServerManEntity extends BaseBean {
    private int id;
    private String name;
    private String head;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }
}
