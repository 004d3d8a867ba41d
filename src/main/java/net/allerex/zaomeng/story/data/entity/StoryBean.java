/*
 * Holds one story work's data as twenty-two private fields behind plain getters and setters, with
 * no checks, links between fields or derived values. Implementing Serializable lets a whole work
 * be written out and read back as one object.
 */
package net.allerex.zaomeng.story.data.entity;

import java.io.Serializable;

/**
 * One story work of a list page. status is "Y" when shown, "N" while it waits for a check and
 * "F" when it was turned down; mediaType is mp3 or mp4 (empty for a text work); publishTime is
 * in milliseconds. praise and collect tell whether the logged-in user liked or kept it.
 */
public class StoryBean implements Serializable {
    /**
     * Int ids and counters read 0 when never set.
     */
    private int id;
    private String title;
    private String speaker;
    /**
     * stuId and classId are plain ints kept beside className; changing an id does not change the
     * name.
     */
    private int stuId;
    private int classId;
    private String className;
    private String content;
    private int themeId;
    private String themeName;
    private String helpUser;
    /**
     * A long, so it can go straight into new Date(publishTime) with no parsing.
     */
    private long publishTime;
    /**
     * The four counters are stored as given. No setter changes another field, so a screen that
     * flips praise must update praiseCount itself to keep them in step.
     */
    private int clickCount;
    private int playCount;
    private int discussCount;
    private int praiseCount;
    private String jpgUrl;
    private String headPic;
    /**
     * Both flags default to false when not set.
     */
    private boolean praise;
    private boolean collect;
    /**
     * Codes are compared as Strings, for example "Y".equals(getStatus()); a null status matches
     * none of them.
     */
    private String status;
    /**
     * Compare with "mp3" or "mp4" as Strings; the empty value of a text work matches neither.
     */
    private String mediaType;
    private String mediaUrl;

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

    public String getSpeaker() {
        return speaker;
    }

    public void setSpeaker(String speaker) {
        this.speaker = speaker;
    }

    public int getStuId() {
        return stuId;
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getThemeId() {
        return themeId;
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }

    public String getThemeName() {
        return themeName;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public String getHelpUser() {
        return helpUser;
    }

    public void setHelpUser(String helpUser) {
        this.helpUser = helpUser;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public int getClickCount() {
        return clickCount;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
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

    public String getJpgUrl() {
        return jpgUrl;
    }

    public void setJpgUrl(String jpgUrl) {
        this.jpgUrl = jpgUrl;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    /**
     * The boolean getters use the is prefix, so bean-based tools see the properties as praise and
     * collect.
     */
    public boolean isPraise() {
        return praise;
    }

    public void setPraise(boolean praise) {
        this.praise = praise;
    }

    public boolean isCollect() {
        return collect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }
}
