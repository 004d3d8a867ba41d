/*
 * A plain Serializable holder of ten strings, each with a getter and setter and no logic or
 * checks. Ids such as id, classid and userid are kept as strings, not numbers, so comparing them
 * compares text. Any field can be null until it is set.
 */
package net.allerex.zaomeng.component_user.data.entity;

import java.io.Serializable;

/**
 * One person in the contact lists (teacher, student or parent), built from the cached teachers
 * and students; pinyin sorts the list and feeds its letter index.
 */
public class UserInfoBean implements Serializable {
    private String id;
    private String name;
    private String mtel;
    private String picsummary;
    private String shortNum;
    private String classid;
    private String userid;
    private String email;
    private String subject;
    /**
     * The class never derives pinyin from name; it is only stored, so it stays null until a caller
     * sets it.
     */
    private String pinyin;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMtel() {
        return mtel;
    }

    public void setMtel(String mtel) {
        this.mtel = mtel;
    }

    public String getPicsummary() {
        return picsummary;
    }

    public void setPicsummary(String picsummary) {
        this.picsummary = picsummary;
    }

    public String getShortNum() {
        return shortNum;
    }

    public void setShortNum(String shortNum) {
        this.shortNum = shortNum;
    }

    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }
}
