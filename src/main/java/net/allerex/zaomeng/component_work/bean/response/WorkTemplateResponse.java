/*
 * Wraps a server reply listing homework templates. The public data field holds one WorkTemplate
 * page, with its paging counters and a records list of WorkTemplateInfo.
 */
package net.allerex.zaomeng.component_work.bean.response;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.component_work.bean.WorkTemplateInfo;

public class WorkTemplateResponse extends BaseBean {
    public WorkTemplate data;

    public static class WorkTemplate {
        public int current;
        public boolean next;
        public int pages;
        public boolean prev;
        public int size;
        public int total;
        /**
         * Templates for this page only; each compares equal to another by id alone.
         */
        public List<WorkTemplateInfo> records;
    }
}
