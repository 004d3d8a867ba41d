/*
 * Request body for one saved score record, filled through setters with no checks. Every int field
 * starts at 0 and every reference at null until it is set.
 */
package net.allerex.zaomeng.morality.data.param;

import java.util.List;

import net.allerex.zaomeng.morality.data.entity.ScoreBean;

/**
 * The body of a saved score record: one class, its scores per rule and the comment.
 */
public class AddScoreParam {
    private int sid;
    private int classid;
    /**
     * className travels alongside classid; the code does not check one against the other.
     */
    private String className;
    private int gid;
    private String comments;
    /**
     * One ScoreBean per scored rule. The list is kept by reference, so later changes to it show in
     * this body.
     */
    private List<ScoreBean> rules;

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public int getClassid() {
        return classid;
    }

    public void setClassid(int classid) {
        this.classid = classid;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public List<ScoreBean> getRules() {
        return rules;
    }

    public void setRules(List<ScoreBean> rules) {
        this.rules = rules;
    }
}
