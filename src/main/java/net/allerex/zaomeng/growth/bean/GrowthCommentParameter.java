/*
 * Request body of editGrowth, sent as JSON in a PUT; each EvaluationItem pairs one assessment
 * project id with one status id.
 */
package net.allerex.zaomeng.growth.bean;

import java.util.List;

/**
 * 老师评语记录
 */
public class GrowthCommentParameter {

    public int growthId;
    public String headTeacherComments;
    public String parentsComments;
    public List<EvaluationItem> evaluationIds;

    public static class EvaluationItem {
        public int studentAssessmentProjectId;//项目id
        public int selfEvaluationStatusId;//状态id
    }
}
