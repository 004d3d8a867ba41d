/*
 * Wraps one page of SimpleLogEntity records: data holds a SimpleLogPageBean, which adds a records
 * list to BasePageBean and is read as getData().getRecords().
 */
package net.allerex.zaomeng.repair.data.response;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.bean.BasePageBean;
import net.allerex.zaomeng.repair.data.entity.SimpleLogEntity;

public class SimpleLogListResponse extends BaseBean {

    private SimpleLogPageBean data;

    public SimpleLogPageBean getData() {
        return data;
    }

    public void setData(SimpleLogPageBean data) {
        this.data = data;
    }

    /**
     * Both data and records start null, so a caller must check each level before iterating.
     */
    public static class SimpleLogPageBean extends BasePageBean{
        private List<SimpleLogEntity> records;

        public List<SimpleLogEntity> getRecords() {
            return records;
        }

        public void setRecords(List<SimpleLogEntity> records) {
            this.records = records;
        }
    }
}
