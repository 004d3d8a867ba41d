/*
 * Response wrapper for a paged list of people. Each entry is a ReadInfo with an id, name,
 * identity, class name and department name, and the paging fields mirror NoticePageBean.
 */
package net.allerex.zaomeng.component_notice.bean;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;

public class NoticeReadStateResponse extends BaseBean {
    public NoticeReadStateBean data;

    public static class NoticeReadStateBean {
        public boolean prev;
        public boolean next;
        public int total;
        public int size;
        public int pages;
        public int current;
        public List<ReadInfo> records;
    }

    public static class ReadInfo {
        public String className;
        public String deptName;
        public int id;
        public String identity;
        public String name;
    }
}
