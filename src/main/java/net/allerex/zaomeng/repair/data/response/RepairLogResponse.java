/*
 * Wraps one page of repair log entries: data holds a RepairLogPageBean, whose records list sits
 * alongside BasePageBean's own fields and is read as getData().getRecords().
 */
package net.allerex.zaomeng.repair.data.response;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.bean.BasePageBean;
import net.allerex.zaomeng.repair.data.entity.RepairLogEntity;

public class RepairLogResponse extends BaseBean {

    private RepairLogPageBean data;

    public RepairLogPageBean getData() {
        return data;
    }

    public void setData(RepairLogPageBean data) {
        this.data = data;
    }

    /**
     * Neither data nor records is initialised here, so both stay null until set.
     */
    public static class RepairLogPageBean extends BasePageBean{
        private List<RepairLogEntity> records;

        public List<RepairLogEntity> getRecords() {
            return records;
        }

        public void setRecords(List<RepairLogEntity> records) {
            this.records = records;
        }
    }
}
