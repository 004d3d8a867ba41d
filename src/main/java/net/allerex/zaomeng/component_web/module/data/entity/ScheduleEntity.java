package net.allerex.zaomeng.component_web.module.data.entity;

import java.io.Serializable;

/**
 * One community lesson in a day of the week grid; isMe is 1 when the user teaches or attends it.
 */
public class ScheduleEntity implements Serializable {

    private String courseName;
    private String classTime;
    private String teacherName;
    private int isMe;

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getClassTime() {
        return classTime;
    }

    public void setClassTime(String classTime) {
        this.classTime = classTime;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public int getIsMe() {
        return isMe;
    }

    public void setIsMe(int isMe) {
        this.isMe = isMe;
    }
}
