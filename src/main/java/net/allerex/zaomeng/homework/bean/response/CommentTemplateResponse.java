/*
 * Response holding one page of comment templates in data.
 */
package net.allerex.zaomeng.homework.bean.response;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.homework.bean.CommentTemplateInfo;

public class CommentTemplateResponse extends BaseBean {
    public CommentTemplate data;

    /**
     * One page of results: current page number, prev and next flags, page count, page size, the
     * overall total, and this page's records.
     */
    public static class CommentTemplate {
        public int current;
        public boolean prev;
        public boolean next;
        public int pages;
        public int size;
        public int total;
        public List<CommentTemplateInfo> records;
    }
}
