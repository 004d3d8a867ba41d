/*
 * Wraps a server reply for past homework records. Its data is a WorkPageBean page whose records
 * list holds WorkInfo items, alongside the paging counters and next/prev flags.
 */
package net.allerex.zaomeng.component_work.bean.response;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.component_work.bean.WorkInfo;

/**
 * desc: 历史记录
 */

public class WorkRecordResponse extends BaseBean {

    private WorkPageBean data;


    public WorkPageBean getData() {
        return data;
    }

    public void setData(WorkPageBean data) {
        this.data = data;
    }

    /**
     * The records list may be shorter than size on the last page; nothing here checks total
     * against the list length.
     */
    public static class WorkPageBean {
        public int current;
        public boolean next;
        public int pages;
        public boolean prev;
        public int size;
        public int total;
        public List<WorkInfo> records;
    }


}
