package net.allerex.zaomeng.signin.data.response;

import java.io.Serializable;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.bean.BasePageBean;
import net.allerex.zaomeng.signin.data.entity.ApproveDataEntity;

/**
 * Result of getApproveList: a page of groups, one per day and sign-in config, each with its
 * sign-ins.
 */
public class ApproveResponse extends BaseBean {
    public ApprovePageBean data;

    public static class ApprovePageBean extends BasePageBean {
        private List<ApproveBean> records;

        public List<ApproveBean> getRecords() {
            return records;
        }

        public void setRecords(List<ApproveBean> records) {
            this.records = records;
        }
    }

    /**
     * One group: the day, the config's name and time range, and its sign-ins.
     */
    public static class ApproveBean implements Serializable {
        private String date;//日期 yyyy-MM-dd
        private String configName;//考勤配置名称
        private String signTimeRange;//考勤时间范围
        private List<ApproveDataEntity> list;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getConfigName() {
            return configName;
        }

        public void setConfigName(String configName) {
            this.configName = configName;
        }

        public String getSignTimeRange() {
            return signTimeRange;
        }

        public void setSignTimeRange(String signTimeRange) {
            this.signTimeRange = signTimeRange;
        }

        public List<ApproveDataEntity> getList() {
            return list;
        }

        public void setList(List<ApproveDataEntity> list) {
            this.list = list;
        }
    }
}
