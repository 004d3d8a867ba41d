/*
 * Stores one role id together with its sub-role type and the role type it belongs to, one row per
 * pair.
 */
package net.allerex.zaomeng.compoent_basic.data.db.entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * 一个身份的 (roleId, 子角色类型) 对
 */
@Entity
public class RoleTypeEntity {
    /**
     * Read and written directly by the cursor; 0 means the row is not stored yet.
     */
    @Id
    public long id;
    private Integer roleId;
    /**
     * 子角色类型
     */
    private String roleType;
    /**
     * 所属身份的 roleType
     */
    private String supType;

    /**
     * ObjectBox builds objects read from the box with a no-argument constructor, so this one must
     * stay beside the three-argument one.
     */
    public RoleTypeEntity() {
    }

    /**
     * Leaves id at 0, so each put of a new object adds a row; storing the same pair twice gives
     * two rows.
     */
    public RoleTypeEntity(int roleId, String roleType, String supType) {
        this.roleId = roleId;
        this.roleType = roleType;
        this.supType = supType;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Integer getRoleId() {
        return roleId;
    }

    public void setRoleId(Integer roleId) {
        this.roleId = roleId;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public String getSupType() {
        return supType;
    }

    public void setSupType(String supType) {
        this.supType = supType;
    }
}
