/*
 * Holds one teacher as an ObjectBox row. The server's department ids arrive in the list dempIds,
 * which is not stored; only the joined string in deptId is a column. A teacher read back from the
 * box therefore has deptId but a null dempIds. A teacher built from server data has a null deptId
 * until it is set.
 */
package net.allerex.zaomeng.compoent_basic.data.db.entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;
import java.util.List;

/**
 * 教师
 */
@Entity
public class TeacherEntity {
    /**
     * Read and written directly by the cursor; 0 means the row is not stored yet.
     */
    @Id
    private long id;
    private int loginId;
    /**
     * 缓存此行的登录用户 id
     */
    private String curLoginId;
    private String workId;
    private String name;
    private String mtel;
    private String email;
    /**
     * userId is an Integer and may be null, while loginId above is a primitive int that reads 0
     * when unset.
     */
    private Integer userId;
    private String picSummary;
    private String shortNum;
    private String communityId;
    /**
     * 所在部门的 id，以逗号分隔（由 dempIds 得来）
     */
    private String deptId;
    private String subject;
    /**
     * 所在部门的 id，服务器返回
     */
    @Transient
    private List<Integer> dempIds;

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

    /**
     * A String here, while GroupUserEntity keeps curLoginId as a long, so comparing the two needs
     * a conversion first.
     */
    public String getCurLoginId() {
        return curLoginId;
    }

    public void setCurLoginId(String curLoginId) {
        this.curLoginId = curLoginId;
    }

    public String getWorkId() {
        return workId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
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

    public String getCommunityId() {
        return communityId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public String getDeptId() {
        return deptId;
    }

    /**
     * Nothing in this class fills deptId from dempIds; the caller must set the joined string
     * before a put, or the row keeps whatever deptId already held.
     */
    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * Null on any teacher read from the box.
     */
    public List<Integer> getDempIds() {
        return dempIds;
    }

    public void setDempIds(List<Integer> dempIds) {
        this.dempIds = dempIds;
    }
}
