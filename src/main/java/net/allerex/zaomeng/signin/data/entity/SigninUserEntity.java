/*
 * Carries one person's sign-in data as nine private fields behind plain getters and setters.
 * Implementing Serializable lets the whole entity be written out and read back as one object.
 */
package net.allerex.zaomeng.signin.data.entity;

import java.io.Serializable;

/**
 * One person in the signed or unsigned list of a sign-in config.
 */
public class SigninUserEntity implements Serializable {
    /**
     * Reads 0 when never set, and so does classId.
     */
    private int identityId;//身份id
    private String identityName;//姓名
    private String deptName;//部门名称
    private String picSummary;//头像
    private String photoPath;//签到照片
    /**
     * Milliseconds held as a String, so parse it to a long before formatting.
     */
    private String signTime;//签到时间, 毫秒
    /**
     * A String, so any rounding or unit shown is whatever was stored.
     */
    private String temperature;//体温
    /**
     * Held as a String, so leading zeros, if any, survive.
     */
    private String cardNo;//卡号
    private int classId;//班级id

    public int getIdentityId() {
        return identityId;
    }

    public void setIdentityId(int identityId) {
        this.identityId = identityId;
    }

    public String getIdentityName() {
        return identityName;
    }

    public void setIdentityName(String identityName) {
        this.identityName = identityName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getPicSummary() {
        return picSummary;
    }

    public void setPicSummary(String picSummary) {
        this.picSummary = picSummary;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getSignTime() {
        return signTime;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }
}
