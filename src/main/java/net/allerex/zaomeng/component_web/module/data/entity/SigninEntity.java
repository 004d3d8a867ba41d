package net.allerex.zaomeng.component_web.module.data.entity;

import java.io.Serializable;

/**
 * One row of a sign-in history: a teacher's sign-in for a lesson (signStatus, signTime,
 * address), a lesson's student attendance (normal and abnormal counts) or one student's
 * attendance (signFlag as text, "正常" when present). isSk is true when the caller teaches the
 * course, so the whole course is shown rather than the caller's classes.
 */
public class SigninEntity implements Serializable {

    private String signDate;
    private String signTime;
    private String gradeName;
    private String courseName;
    private String teacherName;
    private String address;
    private int normal;
    private int abnormal;
    private int publishCourseId;
    private String signStatus;
    private String signFlag;
    private boolean isSk;

    public String getSignDate() {
        return signDate;
    }

    public void setSignDate(String signDate) {
        this.signDate = signDate;
    }

    public String getSignTime() {
        return signTime;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getNormal() {
        return normal;
    }

    public void setNormal(int normal) {
        this.normal = normal;
    }

    public int getAbnormal() {
        return abnormal;
    }

    public void setAbnormal(int abnormal) {
        this.abnormal = abnormal;
    }

    public int getPublishCourseId() {
        return publishCourseId;
    }

    public void setPublishCourseId(int publishCourseId) {
        this.publishCourseId = publishCourseId;
    }

    public String getSignStatus() {
        return signStatus;
    }

    public void setSignStatus(String signStatus) {
        this.signStatus = signStatus;
    }

    public String getSignFlag() {
        return signFlag;
    }

    public void setSignFlag(String signFlag) {
        this.signFlag = signFlag;
    }

    public boolean isSk() {
        return isSk;
    }

    public void setSk(boolean sk) {
        isSk = sk;
    }
}
