/*
 * A group as cached in ObjectBox. The scalar fields are stored with the row. students and teachers
 * are @Transient, so ObjectBox neither writes nor reads them, and they hold members only on an
 * object built from a server reply.
 */
package net.allerex.zaomeng.compoent_basic.data.db.entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;
import java.util.List;

/**
 * 班级群 / 课程群
 */
@Entity
public class GroupEntity {
    /**
     * The server's id is kept as the row id, so a put replaces the stored row of the same id.
     */
    @Id(assignable = true)
    public long id;
    private int communityId;
    /**
     * 缓存此群的登录用户 id
     */
    private int loginId;
    private String name;
    private int relation;
    private String updateTime;
    /**
     * 课程班级（分组）
     */
    private boolean course;
    private int publishCourseId;
    /**
     * Members as the server sends them; GroupService stores them in GroupUserEntity.
     */
    @Transient
    private List<GroupUserEntity> students;
    /**
     * Null on a group loaded from the store, like students.
     */
    @Transient
    private List<GroupUserEntity> teachers;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getCommunityId() {
        return communityId;
    }

    public void setCommunityId(int communityId) {
        this.communityId = communityId;
    }

    public int getLoginId() {
        return loginId;
    }

    /**
     * One int per row: since the row key is the group's server id, a later put of the same group
     * for another login overwrites this value.
     */
    public void setLoginId(int loginId) {
        this.loginId = loginId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public boolean isCourse() {
        return course;
    }

    public void setCourse(boolean course) {
        this.course = course;
    }

    public int getPublishCourseId() {
        return publishCourseId;
    }

    public void setPublishCourseId(int publishCourseId) {
        this.publishCourseId = publishCourseId;
    }

    public List<GroupUserEntity> getStudents() {
        return students;
    }

    /**
     * Setting members here changes only this object; a put of the group writes none of them.
     */
    public void setStudents(List<GroupUserEntity> students) {
        this.students = students;
    }

    public List<GroupUserEntity> getTeachers() {
        return teachers;
    }

    public void setTeachers(List<GroupUserEntity> teachers) {
        this.teachers = teachers;
    }
}
