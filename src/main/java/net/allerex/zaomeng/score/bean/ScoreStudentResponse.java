/*
 * Response whose data, a ScoreStudentBean, carries a scoreList of ScoreItemInfo with the strings
 * countEvaluation, headmasterpic and totalRemark and a long sendDate.
 */
package net.allerex.zaomeng.score.bean;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;

public class ScoreStudentResponse extends BaseBean {

    public ScoreStudentBean data;

    public static class ScoreStudentBean {

        public String countEvaluation;
        public String headmasterpic;
        public List<ScoreItemInfo> scoreList;
        public long sendDate;
        public String totalRemark;

    }
}
