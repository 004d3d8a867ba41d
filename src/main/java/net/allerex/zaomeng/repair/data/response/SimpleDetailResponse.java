/*
 * Holds one SimpleRepairEntity in data beside the BaseBean fields.
 */
package net.allerex.zaomeng.repair.data.response;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.repair.data.entity.SimpleRepairEntity;

public class SimpleDetailResponse extends BaseBean {

    /**
     * Public, so callers may bypass the accessors; both routes reach the same reference.
     */
    public SimpleRepairEntity data;

    public SimpleRepairEntity getData() {
        return data;
    }

    public void setData(SimpleRepairEntity data) {
        this.data = data;
    }

}
