/*
 * Wraps one page of SimpleRepairEntity records: data holds a nested page bean that adds a records
 * list to BasePageBean, reached as getData().getRecords().
 */
package net.allerex.zaomeng.repair.data.response;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.bean.BasePageBean;
import net.allerex.zaomeng.repair.data.entity.SimpleRepairEntity;

public class SimpleRepairListResponse extends BaseBean {
    private RepairPageBean data;

    public RepairPageBean getData() {
        return data;
    }

    public void setData(RepairPageBean data) {
        this.data = data;
    }

    /**
     * Shares its simple name with RepairListResponse.RepairPageBean but holds SimpleRepairEntity
     * items, so code using both must name the outer class to tell them apart.
     */
    public static class RepairPageBean extends BasePageBean{
        private List<SimpleRepairEntity> records;

        public List<SimpleRepairEntity> getRecords() {
            return records;
        }

        public void setRecords(List<SimpleRepairEntity> records) {
            this.records = records;
        }
    }
}
