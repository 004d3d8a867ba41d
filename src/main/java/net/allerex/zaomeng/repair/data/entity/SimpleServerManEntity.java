/*
 * Holds one listed service person as an int id and two Strings behind plain getters and setters,
 * extending BaseBean with no checks or derived values.
 */
package net.allerex.zaomeng.repair.data.entity;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;

/**
 * A service person listed under a device type of the simple flow.
 */
public class SimpleServerManEntity extends BaseBean {
    /**
     * Reads 0 when never set.
     */
    private int id;
    private String name;
    private String headPic;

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

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }
}
