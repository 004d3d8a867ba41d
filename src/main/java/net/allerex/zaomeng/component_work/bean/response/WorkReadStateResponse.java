/*
 * Wraps a server reply that lists who has read a homework. The data is one WorkReadState page
 * holding the paging counters and a list of WorkReadStateInfo entries, each with a class name,
 * class id and a person's name.
 */
package net.allerex.zaomeng.component_work.bean.response;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;

/**
 * desc: 作业已读人数
 */

public class WorkReadStateResponse extends BaseBean {

    private WorkReadState data;

    public WorkReadState getData() {
        return data;
    }

    public void setData(WorkReadState data) {
        this.data = data;
    }

    /**
     * One page of results; the counters and flags are stored exactly as received, with records
     * holding this page's entries.
     */
    public static class WorkReadState {
        public int current;
        public boolean next;
        public int pages;
        public boolean prev;
        public int size;
        public int total;
        public List<WorkReadStateInfo> records;
    }

    public static class WorkReadStateInfo {
        public String className;
        public int classId;
        public String name;
    }
}
