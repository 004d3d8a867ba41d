/*
 * A plain holder of one subject's fields, filled through its setters and read through its getters,
 * with no logic of its own; it implements Serializable, and since every field is an int or a
 * String, Java serialization can write it whole.
 */
package net.allerex.zaomeng.story.data.entity;

import java.io.Serializable;

/**
 * One story subject (theme) set by a teacher. publishTime holds milliseconds as a string; the
 * counts sum up the works published under it.
 */
public class StorySubjectBean implements Serializable {
    /**
     * Ints default to 0, so an unset id or count reads as zero, not as missing.
     */
    private int id;
    private String title;
    private String content;
    private String jpgUrl;
    private int storyCount;
    /**
     * Being text, it needs Long.parseLong before any date use, e.g. "1000" gives 1000 ms; null or
     * non-digit text makes that call throw NumberFormatException.
     */
    private String publishTime;
    private int clickTimes;
    private int discussCount;
    private int praiseCount;
    /**
     * Kept as a String, not a boolean, so checks must compare text; an unset value stays null.
     */
    private String isNeedCheck;
    private String isDisplayNewStory;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getJpgUrl() {
        return jpgUrl;
    }

    public void setJpgUrl(String jpgUrl) {
        this.jpgUrl = jpgUrl;
    }

    public int getStoryCount() {
        return storyCount;
    }

    public void setStoryCount(int storyCount) {
        this.storyCount = storyCount;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public int getClickTimes() {
        return clickTimes;
    }

    public void setClickTimes(int clickTimes) {
        this.clickTimes = clickTimes;
    }

    public int getDiscussCount() {
        return discussCount;
    }

    public void setDiscussCount(int discussCount) {
        this.discussCount = discussCount;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public String getIsNeedCheck() {
        return isNeedCheck;
    }

    public void setIsNeedCheck(String isNeedCheck) {
        this.isNeedCheck = isNeedCheck;
    }

    public String getIsDisplayNewStory() {
        return isDisplayNewStory;
    }

    public void setIsDisplayNewStory(String isDisplayNewStory) {
        this.isDisplayNewStory = isDisplayNewStory;
    }
}
