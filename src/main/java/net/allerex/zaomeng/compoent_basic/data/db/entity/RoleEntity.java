package net.allerex.zaomeng.compoent_basic.data.db.entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;
import java.util.List;

/**
 * 身份（老师、家长、管理者），每个身份下有一个或多个用户
 */
@Entity
public class RoleEntity {
    /**
     * Read and written directly by the cursor; 0 means the row is not stored yet.
     */
    @Id
    public long id;
    /**
     * 当前登录的身份
     */
    private boolean isLogin;
    private String roleName;
    private String roleType;
    /**
     * Users of this role; RoleSer stores them as RoleUserEntity rows and fills them again on getRoles().
     */
    @Transient
    private List<RoleUserEntity> users;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public List<RoleUserEntity> getUsers() {
        return users;
    }

    public void setUsers(List<RoleUserEntity> users) {
        this.users = users;
    }
}
