package net.allerex.zaomeng.patrol.data;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;

/**
 * Answer of getMyPoint: the patrol points the user still has to sign in at.
 */
public class PatrolResponse extends BaseBean {
    private List<PatrolBean> data;

    public List<PatrolBean> getData() {
        return data;
    }

    public void setData(List<PatrolBean> data) {
        this.data = data;
    }

    /**
     * One pending patrol point of a task.
     */
    public static class PatrolBean {
        private long id;
        private String locationName;
        private String taskName;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getLocationName() {
            return locationName;
        }

        public void setLocationName(String locationName) {
            this.locationName = locationName;
        }

        public String getTaskName() {
            return taskName;
        }

        public void setTaskName(String taskName) {
            this.taskName = taskName;
        }
    }
}
