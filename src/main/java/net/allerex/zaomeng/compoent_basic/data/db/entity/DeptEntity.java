/*
 * A department as cached in the local ObjectBox store, with name in place of ClassesEntity's
 * classname, classnum and gid. It is not Serializable, so it cannot go into an Intent as a
 * Serializable extra.
 */
package net.allerex.zaomeng.compoent_basic.data.db.entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * 部门
 */
@Entity
public class DeptEntity {
    /**
     * The server's id is kept as the row id, so a put replaces the stored row of the same id.
     */
    @Id(assignable = true)
    public long id;
    private String name;
    private String picsummary;
    private int relation;
    private String updateTime;
    private int sortorderno;

    public long getId() {
        return id;
    }

    /**
     * Writes the same public field that code may also assign directly.
     */
    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    /**
     * Stored as text, so any ordering by it is by characters, not by time.
     */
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
