package net.allerex.zaomeng.story.data.entity;

/**
 * One student row of a subject's uploaded or not-uploaded list. publishTime holds the
 * milliseconds of the student's last work as a string, empty for a student who has none.
 */
public class StoryUploadBean {
    private int stuId;
    private String speaker;
    private String className;
    private String publishTime;

    public int getStuId() {
        return stuId;
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
    }

    public String getSpeaker() {
        return speaker;
    }

    public void setSpeaker(String speaker) {
        this.speaker = speaker;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }
}
