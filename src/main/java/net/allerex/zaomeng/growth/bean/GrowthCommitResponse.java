/*
 * Teacher-side page returned by getStudentGrowthByCommit: data holds the paging fields plus
 * records, with one GrowthCommitInfo per manual.
 */
package net.allerex.zaomeng.growth.bean;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;

/**
 * 获取学生成长手册（老师端）
 */
public class GrowthCommitResponse extends BaseBean {
    public GrowthCommitBean data;


    /**
     * current, pages and the next and prev flags describe where this page sits among the server's
     * results; records holds only this page.
     */
    public static class GrowthCommitBean {
        public int total;
        public int size;
        public boolean next;
        public int current;
        public boolean prev;

        public int pages;
        public List<GrowthCommitInfo> records;
    }

    public static class GrowthCommitInfo {
        public int id;
        public int studentid;
        public String parentsComments;
        public String stuManual;//图片路径
        public String bak2;//状态 1提交 null未提交
    }
}
