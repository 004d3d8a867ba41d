/*
 * Parent-side manual detail returned by getStudentGrowth: data is one GrowthDetailsBean with
 * comments, picture fields, time stamps and two lists, studentScores and
 * studentAssessmentProjectStatus. GrowthStudentViewModel copies data into Result.data and treats
 * null data as a success with nothing to show.
 */
package net.allerex.zaomeng.growth.bean;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;

/**
 * 学生成长手册（家长端）
 */
public class GrowthDetailsResponse extends BaseBean {
    public GrowthDetailsBean data;


    public static class GrowthDetailsBean {
        public int id;

        public int classid;
        public int studentid;
        public int sid;

        public String parentsComments;
        public String headmasterPicsummary;
        public String headTeacherComments;
        public String parentsPicsummary;

        public String bak1;
        public String bak2;

        public long inputtime;
        public long updatetime;

        public List<StudentScore> studentScores;
        public List<StudentEvaluation> studentAssessmentProjectStatus;
    }

    public static class StudentScore {
        //科目名
        public String courseid;
        public String coursename;

        /**
         * Scores arrive as strings, so any arithmetic needs parsing and a plan for null or
         * non-numeric text.
         */
        public String score;
        public String score1;
        public String score2;
    }

    public static class StudentEvaluation {
        public int projId;
        public String projName;
        public int evaId;
        public String evaName;
        public String picImage;
    }
}
