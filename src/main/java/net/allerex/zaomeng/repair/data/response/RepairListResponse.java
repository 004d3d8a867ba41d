/*
 * Wraps one page of repair records: data holds a RepairPageBean, which adds a records list to what
 * BasePageBean provides, so a caller reaches the items as getData().getRecords().
 */
package net.allerex.zaomeng.repair.data.response;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.bean.BasePageBean;
import net.allerex.zaomeng.repair.data.entity.RepairEntity;

public class RepairListResponse extends BaseBean {

    private RepairPageBean data;

    public RepairPageBean getData() {
        return data;
    }

    public void setData(RepairPageBean data) {
        this.data = data;
    }

    /**
     * Nothing here initialises data or records, so either level may be null until set.
     */
    public static class RepairPageBean extends BasePageBean{
        private List<RepairEntity> records;

        public List<RepairEntity> getRecords() {
            return records;
        }

        public void setRecords(List<RepairEntity> records) {
            this.records = records;
        }
    }
}
