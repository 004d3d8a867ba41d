/*
 * Carries a list of RepairFlautTypeEntity items in data beside the BaseBean fields; the getter
 * returns the stored list itself and the setter stores the one it is given.
 */
package net.allerex.zaomeng.repair.data.response;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.repair.data.entity.RepairFlautTypeEntity;

/**
 * 报修详细问题类型返回对象
 */

public class RepairFlautTypeResponse extends BaseBean {
    private List<RepairFlautTypeEntity> data;

    public List<RepairFlautTypeEntity> getData() {
        return data;
    }

    public void setData(List<RepairFlautTypeEntity> data) {
        this.data = data;
    }
}
