/*
 * Holds a single RepairEntity in data, on top of whatever BaseBean carries; the accessors only
 * read and replace that reference.
 */
package net.allerex.zaomeng.repair.data.response;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.repair.data.entity.RepairEntity;

public class RepairDetailResponse extends BaseBean {

    private RepairEntity data;

    public RepairEntity getData() {
        return data;
    }

    public void setData(RepairEntity data) {
        this.data = data;
    }
}
