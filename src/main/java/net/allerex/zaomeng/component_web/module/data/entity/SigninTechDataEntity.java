/*
 * Holds one lesson for the teacher's sign-in card as plain fields with getters and setters and no
 * other logic. Being Serializable lets an instance travel in an Intent extra or a Bundle.
 */
package net.allerex.zaomeng.component_web.module.data.entity;

import java.io.Serializable;

/**
 * The teacher's community lesson of the current period: what to sign in for, and whether it is
 * signed already ("已签到" / "未签到").
 */
public class SigninTechDataEntity implements Serializable {

    /**
     * Holds the status as text, so callers compare it with the two strings named above rather than
     * with a flag or number.
     */
    private String status;
    private String courseName;
    private String gradeName;
    private String time;
    private String address;
    /**
     * Declared as an int, so an instance whose id was never set reads 0 rather than null.
     */
    private int publishCourseId;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getPublishCourseId() {
        return publishCourseId;
    }

    public void setPublishCourseId(int publishCourseId) {
        this.publishCourseId = publishCourseId;
    }
}
