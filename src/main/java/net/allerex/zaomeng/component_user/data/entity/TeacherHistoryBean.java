/*
 * A plain Serializable holder of seven strings. name and mtel are public fields with no accessors
 * and are read and written directly. The other five go through getters and setters that add no
 * checks, so any field may be null.
 */
package net.allerex.zaomeng.component_user.data.entity;

import java.io.Serializable;

/**
 * A teacher's record for one semester (school, classes, department, courses, comment); the class
 * master's contact uses only name and mtel.
 */
public class TeacherHistoryBean implements Serializable {
    /**
     * Unlike the private fields below, name and mtel have no getter or setter and are accessed by
     * field.
     */
    public String name;
    public String mtel;
    private String schoolName;
    private String className;
    private String deptName;
    private String courseName;
    private String comment;

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
