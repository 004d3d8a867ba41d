/*
 * Holds one user under a role as an ObjectBox row keyed by the server's id, linked to its
 * RoleEntity through a ToOne relation. Because the id comes from the server, a user who appears
 * under two roles is a single row, and the last put decides which role it points to. The two role
 * lists are not columns and read back as null.
 */
package net.allerex.zaomeng.compoent_basic.data.db.entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;
import io.objectbox.BoxStore;
import io.objectbox.relation.ToOne;
import java.util.List;

/**
 * 一个身份下的用户（如家长身份下的每个孩子）
 */
@Entity
public class RoleUserEntity {
    /**
     * The server's id is kept as the row id, so a put replaces the stored row of the same id.
     */
    @Id(assignable = true)
    public long id;
    private String className;
    private String name;
    private String picUrl;
    private String shoolName;
    private String roleType;
    /**
     * status and sid are ints that read 0 when unset.
     */
    private int status;
    private int sid;
    /**
     * Nothing in this class keeps isLogin true on just one row; whoever sets it on one user has to
     * clear it on the others.
     */
    private boolean isLogin;
    /**
     * The role this user belongs to; its id is kept in the virtual property roleEntityId.
     */
    public ToOne<RoleEntity> roleEntity = new ToOne<>(this, RoleUserEntity_.roleEntity);
    /**
     * Set by the cursor on put and read; lets roleEntity load its target.
     */
    transient BoxStore __boxStore;
    /**
     * Neither list is a column; both are filled only on objects built from server data and are
     * null on a user read from the box.
     */
    @Transient
    private List<Integer> roleId;
    @Transient
    private List<String> subRoleType;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getShoolName() {
        return shoolName;
    }

    public void setShoolName(String shoolName) {
        this.shoolName = shoolName;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public List<Integer> getRoleId() {
        return roleId;
    }

    public void setRoleId(List<Integer> roleId) {
        this.roleId = roleId;
    }

    public List<String> getSubRoleType() {
        return subRoleType;
    }

    public void setSubRoleType(List<String> subRoleType) {
        this.subRoleType = subRoleType;
    }
}
