/*
 * Holds a comment's id and its text, with getters and setters only.
 */
package net.allerex.zaomeng.homework.bean;

/**
 * 老师对一份提交的作业的评语
 */
public class WorkCommentInfo {
    private int id;
    private String content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
