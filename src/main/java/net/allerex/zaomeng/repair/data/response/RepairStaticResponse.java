/*
 * Holds a list of RepairStatisicEntity items in data next to the BaseBean fields.
 */
package net.allerex.zaomeng.repair.data.response;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.repair.data.entity.RepairStatisicEntity;

public class RepairStaticResponse extends BaseBean {
    /**
     * Package-private rather than private, so classes in this package can reach it without the
     * accessors.
     */
    List<RepairStatisicEntity> data;

    public List<RepairStatisicEntity> getData() {
        return data;
    }

    public void setData(List<RepairStatisicEntity> data) {
        this.data = data;
    }
}
