/*
 * Reply of getGradeByStudentGrowthCount: data lists one GradeCountBean per grade, and each grade
 * nests its ClassCountBean entries in classlist, so class counts are always reached through their
 * grade.
 */
package net.allerex.zaomeng.growth.bean;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;

/**
 * 获取年级对应年级提交人、班级提交人
 */
public class GradeCountResponse extends BaseBean {

    public List<GradeCountBean> data;

    public static class GradeCountBean {
        public int gcommintCount;
        public int gstuCount;
        public int gid;
        public String gradeName;
        public List<ClassCountBean> classlist;
    }

    public static class ClassCountBean {
        public String classname;
        public int cstuCount;
        public int ccommintCount;
        public int id;
    }
}
