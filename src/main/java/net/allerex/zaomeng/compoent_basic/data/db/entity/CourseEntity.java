package net.allerex.zaomeng.compoent_basic.data.db.entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * 课程；loginId 为共享此课程的登录用户 id，以逗号分隔
 */
@Entity
public class CourseEntity {
    /**
     * The server's id is kept as the row id, so a put replaces the stored row of the same id.
     */
    @Id(assignable = true)
    public long id;
    private String course;
    private String ctype;
    private String loginId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCourse() {
        return course;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public String getCtype() {
        return ctype;
    }

    public void setCtype(String ctype) {
        this.ctype = ctype;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }
}
