/*
 * A class as cached in the local ObjectBox store and, being Serializable, also passed between
 * screens as an extra. Every field has a plain getter and setter, and nothing is derived.
 */
package net.allerex.zaomeng.compoent_basic.data.db.entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import java.io.Serializable;

/**
 * 班级；relation 1 为我管理的班级，2 为我任课的班级
 */
@Entity
public class ClassesEntity implements Serializable {
    /**
     * The server's id is kept as the row id, so a put replaces the stored row of the same id.
     */
    @Id(assignable = true)
    private long id;
    private String classname;
    private String classnum;
    private int gid;
    private String picsummary;
    /**
     * Kept as the int the server sends; the class does not check it against the two values in its
     * doc.
     */
    private int relation;
    /**
     * Text, not a date type: comparing two values compares their characters.
     */
    private String updateTime;
    private int sortorderno;

    public long getId() {
        return id;
    }

    /**
     * Changing the id before a put writes the row under the new id and leaves any row under the
     * old one in place.
     */
    public void setId(long id) {
        this.id = id;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public String getClassnum() {
        return classnum;
    }

    public void setClassnum(String classnum) {
        this.classnum = classnum;
    }

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public String getPicsummary() {
        return picsummary;
    }

    public void setPicsummary(String picsummary) {
        this.picsummary = picsummary;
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

    public int getSortorderno() {
        return sortorderno;
    }

    public void setSortorderno(int sortorderno) {
        this.sortorderno = sortorderno;
    }
}
