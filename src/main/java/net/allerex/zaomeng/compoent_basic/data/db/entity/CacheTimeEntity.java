/*
 * ObjectBox entity whose thirteen string fields, twelve named ...Time plus roleId, are stored as
 * one object keyed by a long id. Apart from id, which CacheTimeEntityCursor and CacheTimeEntity_
 * read and set directly, each field goes through a plain getter and setter pair.
 */
package net.allerex.zaomeng.compoent_basic.data.db.entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class CacheTimeEntity {
    /**
     * Values are kept as plain strings with no parsing. Any field may be null, and on put the
     * cursor pairs a null field with property id 0 instead of its own id.
     */
    private String basicdataTime;//基础数据
    private String classtableTime;//班级课程表
    private String communityTime;//社区
    private String courseinfoTime;//课程
    private String departmentTime;//部门
    private String equipmentTime;//设备类型
    private String faultTime;//故障类型
    private String gradeTime;//年级
    /**
     * After each put the cursor writes the id the store assigned back into this field, and
     * CacheTimeEntityIdGetter reads it from here.
     */
    @Id
    public long id;

    /**
     * Declared after id, yet it still maps to ordinal 9 and property id 10 in CacheTimeEntity_;
     * the cursor's order follows those ids, not the field order.
     */
    private String placeTime;//场地类型
    private String semesterTime;//学期时间
    private String servicemanTime;
    private String teacherTime;//教师
    /**
     * Stored last by the cursor, in the same native call that carries the object id.
     */
    private String roleId;//角色id

    public String getBasicdataTime() {
        return basicdataTime;
    }

    public void setBasicdataTime(String basicdataTime) {
        this.basicdataTime = basicdataTime;
    }

    public String getClasstableTime() {
        return classtableTime;
    }

    public void setClasstableTime(String classtableTime) {
        this.classtableTime = classtableTime;
    }

    public String getCommunityTime() {
        return communityTime;
    }

    public void setCommunityTime(String communityTime) {
        this.communityTime = communityTime;
    }

    public String getCourseinfoTime() {
        return courseinfoTime;
    }

    public void setCourseinfoTime(String courseinfoTime) {
        this.courseinfoTime = courseinfoTime;
    }

    public String getDepartmentTime() {
        return departmentTime;
    }

    public void setDepartmentTime(String departmentTime) {
        this.departmentTime = departmentTime;
    }

    public String getEquipmentTime() {
        return equipmentTime;
    }

    public void setEquipmentTime(String equipmentTime) {
        this.equipmentTime = equipmentTime;
    }

    public String getFaultTime() {
        return faultTime;
    }

    public void setFaultTime(String faultTime) {
        this.faultTime = faultTime;
    }

    public String getGradeTime() {
        return gradeTime;
    }

    public void setGradeTime(String gradeTime) {
        this.gradeTime = gradeTime;
    }

    public String getPlaceTime() {
        return placeTime;
    }

    public void setPlaceTime(String placeTime) {
        this.placeTime = placeTime;
    }

    public String getSemesterTime() {
        return semesterTime;
    }

    public void setSemesterTime(String semesterTime) {
        this.semesterTime = semesterTime;
    }

    public String getServicemanTime() {
        return servicemanTime;
    }

    public void setServicemanTime(String servicemanTime) {
        this.servicemanTime = servicemanTime;
    }

    public String getTeacherTime() {
        return teacherTime;
    }

    public void setTeacherTime(String teacherTime) {
        this.teacherTime = teacherTime;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }
}
