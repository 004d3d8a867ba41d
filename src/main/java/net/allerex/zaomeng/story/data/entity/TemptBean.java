package net.allerex.zaomeng.story.data.entity;

/**
 * One comment template: a ready phrase the user can put into a comment.
 */
public class TemptBean {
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
