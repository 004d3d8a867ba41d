/*
 * Reply type shared by getStudentGrowthByStatus and getMyClassStudentStatus: two class-level
 * counts plus a paged GrowthStatusBean of per-student records.
 */
package net.allerex.zaomeng.growth.bean;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;

/**
 * 获取我的班级学生提交成长手册状态列表
 */
public class GrowthMyStudentStatusResponse extends BaseBean {
    public GrowthMyStudentStatusBean data;

    public static class GrowthMyStudentStatusBean {
        public int ccommintCount;
        public int cstuCount;

        public GrowthStatusBean studentGrowhManuals;
    }
}
