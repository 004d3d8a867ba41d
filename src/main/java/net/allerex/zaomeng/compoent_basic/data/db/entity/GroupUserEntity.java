/*
 * Holds one group member, student or teacher, as an ObjectBox row whose id the box assigns on the
 * first put. Each private field is read and written through its getter and setter pair. curLoginId
 * records the logged-in user the row was cached for. communityId lists the member's groups in one
 * joined string, so a member in several groups still needs only one row.
 */
package net.allerex.zaomeng.compoent_basic.data.db.entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * 群成员（学生或老师）
 */
@Entity
public class GroupUserEntity {
    /**
     * Read and written directly by the cursor; 0 means the row is not stored yet.
     */
    @Id
    public long id;
    /**
     * The int fields here read 0 when the server leaves them out, so a 0 loginId, classId or
     * userId cannot be told apart from a missing one.
     */
    private int loginId;
    private int classId;
    private String email;
    private String mtel;
    private String name;
    private String picSummary;
    private String shortNum;
    private String studentId;
    private int userId;
    private String subject;
    private String workId;
    /**
     * A primitive, so a member saved without setting it reads back as false, the same as a member
     * who is not a teacher.
     */
    private boolean isTeacher;
    /**
     * 缓存此成员的登录用户 id
     */
    private long curLoginId;
    /**
     * 所在群的 id，以逗号分隔
     */
    private String communityId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getLoginId() {
        return loginId;
    }

    public void setLoginId(int loginId) {
        this.loginId = loginId;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMtel() {
        return mtel;
    }

    public void setMtel(String mtel) {
        this.mtel = mtel;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicSummary() {
        return picSummary;
    }

    public void setPicSummary(String picSummary) {
        this.picSummary = picSummary;
    }

    public String getShortNum() {
        return shortNum;
    }

    public void setShortNum(String shortNum) {
        this.shortNum = shortNum;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getWorkId() {
        return workId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    /**
     * A long here, while loginId above is an int and TeacherEntity keeps its curLoginId as a
     * String, so convert to one type before comparing them.
     */
    public long getCurLoginId() {
        return curLoginId;
    }

    public void setCurLoginId(long curLoginId) {
        this.curLoginId = curLoginId;
    }

    public String getCommunityId() {
        return communityId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public boolean isTeacher() {
        return isTeacher;
    }

    public void setTeacher(boolean teacher) {
        isTeacher = teacher;
    }
}
