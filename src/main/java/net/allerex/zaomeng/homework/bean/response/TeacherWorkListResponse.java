/*
 * Response holding one page of TeacherWorkInfo entries, reached through data directly or through
 * getData and setData.
 */
package net.allerex.zaomeng.homework.bean.response;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.homework.bean.TeacherWorkInfo;

public class TeacherWorkListResponse extends BaseBean {
    public TeacherWorkList data;

    public TeacherWorkList getData() {
        return data;
    }

    public void setData(TeacherWorkList data) {
        this.data = data;
    }

    /**
     * Page wrapper: current page, prev and next flags, total page count, page size, total record
     * count, and the records on this page.
     */
    public static class TeacherWorkList {
        public int current;
        public boolean prev;
        public boolean next;
        public int pages;
        public int size;
        public int total;
        public List<TeacherWorkInfo> records;
    }
}
