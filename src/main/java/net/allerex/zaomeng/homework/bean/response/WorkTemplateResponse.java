/*
 * Response holding one page of WorkTemplateInfo records in data.
 */
package net.allerex.zaomeng.homework.bean.response;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.homework.bean.WorkTemplateInfo;

public class WorkTemplateResponse extends BaseBean {
    public WorkTemplate data;

    /**
     * Page wrapper: current page, prev and next flags, page count, page size, total count, and
     * this page's templates.
     */
    public static class WorkTemplate {
        public int current;
        public boolean prev;
        public boolean next;
        public int pages;
        public int size;
        public int total;
        public List<WorkTemplateInfo> records;

    }
}
