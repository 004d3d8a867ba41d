/*
 * Response holding one page of read-state rows, where each row gives a class id and name, a
 * person's name and an integer state.
 */
package net.allerex.zaomeng.homework.bean.response;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;

public class WorkReadStateResponse extends BaseBean {
    private WorkReadState data;

    public WorkReadState getData() {
        return data;
    }

    public void setData(WorkReadState data) {
        this.data = data;
    }

    /**
     * Paging fields as in the other list responses, with records holding WorkReadStateInfo rows.
     */
    public static class WorkReadState {
        public int current;
        public boolean prev;
        public boolean next;
        public int pages;
        public int size;
        public int total;
        public List<WorkReadStateInfo> records;
    }

    /**
     * state is a plain int code that is not interpreted anywhere in this class.
     */
    public static class WorkReadStateInfo {
        public int classId;
        public String className;
        public String name;
        public int state;
    }
}
