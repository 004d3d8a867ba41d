/*
 * Wraps one page of leave records. The nested bean carries the current page, page count, page
 * size, total count, flags for earlier and later pages, and that page's LeaveListItemInfo records.
 */
package net.allerex.zaomeng.leave.bean;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;

public class LeaveDetailsStudentPageResponse extends BaseBean {

    private LeaveDetailsStudentPageBean data;

    public LeaveDetailsStudentPageBean getData() {
        return data;
    }

    public void setData(LeaveDetailsStudentPageBean data) {
        this.data = data;
    }

    public static class LeaveDetailsStudentPageBean {

        public int current;
        public boolean next;
        public int pages;
        public boolean prev;
        public int size;
        public int total;
        public List<LeaveListItemInfo> records;
    }
}
