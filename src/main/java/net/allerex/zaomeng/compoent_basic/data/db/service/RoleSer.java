/*
 * Stores the role list with its users, and each user's (role id, sub role type) pairs, in three
 * ObjectBox-backed boxes, then rebuilds the same shape on read. put wipes all three boxes, links
 * each user to its role, copies the role type onto the user and writes the user's pairs as
 * RoleTypeEntity rows. getRoles loads the roles, attaches users by role type and refills each
 * user's role id and sub role type lists from those rows. updateRoleStatus marks one role type and
 * one user id as logged in and all others as not, and one lazily built instance holds the boxes.
 */
package net.allerex.zaomeng.compoent_basic.data.db.service;

import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.data.db.BoxService;
import net.allerex.zaomeng.compoent_basic.data.db.entity.RoleEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.RoleEntity_;
import net.allerex.zaomeng.compoent_basic.data.db.entity.RoleTypeEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.RoleTypeEntity_;
import net.allerex.zaomeng.compoent_basic.data.db.entity.RoleUserEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.RoleUserEntity_;
import net.allerex.zaomeng.compoent_basic.log.AppLog;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;

public class RoleSer {
    private static final String TAG = "RoleSer";
    private static volatile RoleSer instance;
    private BoxService<RoleUserEntity> roleUserService;
    private BoxService<RoleEntity> roleService;
    private BoxService<RoleTypeEntity> roleTypeEntityBoxService;

    private RoleSer() {
        roleUserService = new BoxService<>(RoleUserEntity.class);
        roleService = new BoxService<>(RoleEntity.class);
        roleTypeEntityBoxService = new BoxService<>(RoleTypeEntity.class);
    }

    public static RoleSer getInstance() {
        if (instance == null) {
            synchronized (RoleSer.class) {
                if (instance == null) {
                    instance = new RoleSer();
                }
            }
        }
        return instance;
    }

    /**
     * put all data
     *
     * @param roles
     */
    public void put(List<RoleEntity> roles) {
        // Every stored role, user and pair is cleared first, so put replaces the whole data set
        // rather than merging into it.
        roleService.removeAll();
        roleUserService.removeAll();
        roleTypeEntityBoxService.removeAll();

        for (RoleEntity role : roles) {
            List<RoleUserEntity> users = role.getUsers();
            if (!CollUtils.isNull(users)) {
                for (RoleUserEntity roleUserEntity : users) {
                    // Sets the user's to-one relation to its role and copies the role type, which
                    // getRoles later queries users by.
                    roleUserEntity.roleEntity.setTarget(role);
                    roleUserEntity.setRoleType(role.getRoleType());
                    roleUserService.put(roleUserEntity);
                    saveRoleType(roleUserEntity);
                }
            }
            // Each role is written after all of its users.
            roleService.put(role);
        }
    }


    /**
     * save role type info: (roleid ,roleType),({reacher-30},{group-10})
     *
     * @param roleUserEntity
     */
    public void saveRoleType(RoleUserEntity roleUserEntity) {
        // An empty list is written when the user has no role ids or no sub types.
        roleTypeEntityBoxService.put(getUserTypeInfo(roleUserEntity));
    }

    /**
     * 获取所有角色
     *
     * @return
     */
    public List<RoleEntity> getRoles() {
        List<RoleEntity> roles = roleService.getList();
        for (RoleEntity role : roles) {
            QueryBuilder<RoleUserEntity> builder = roleUserService.getQueryBuilder();
            // Users are found by role type rather than through the relation set in put, and
            // getRoleType then fills each user's lists.
            builder.equal(RoleUserEntity_.roleType, role.getRoleType());
            List<RoleUserEntity> data = roleUserService.queryData(builder);
            getRoleType(data);
            role.setUsers(data);
        }
        return roles;
    }

    /**
     * 获取改角色类型下的所有角色信息
     *
     * @param roleType
     * @return
     */
    public RoleEntity getRoleByType(String roleType) {
        QueryBuilder<RoleEntity> builder = roleService.getQueryBuilder();
        builder.equal(RoleEntity_.roleType, roleType);
        List<RoleEntity> data = roleService.queryData(builder);
        if (CollUtils.isNull(data)) {
            return null;
        } else {
            return data.get(0);
        }
    }

    /**
     * get roleTypeInfo from table
     *
     * @param roles
     */
    private void getRoleType(List<RoleUserEntity> roles) {
        for (RoleUserEntity roleUserEntity : roles) {
            QueryBuilder<RoleTypeEntity> builder = roleTypeEntityBoxService.getQueryBuilder();
            // Rows are matched by supType equal to the user's role type, not by user, so every
            // user of one role type gets the pairs of all of them. For example, rows
            // (30,"teacher") and (10,"") give roleIds [30,10] and subRoleTypes ["teacher"].
            builder.equal(RoleTypeEntity_.supType, roleUserEntity.getRoleType());
            List<RoleTypeEntity> data = roleTypeEntityBoxService.queryData(builder);
            List<Integer> roleIds = new ArrayList<>();
            List<String> subRoleTypes = new ArrayList<>();

            for (RoleTypeEntity roleTypeEntity : data) {
                // Role ids are de-duplicated, but sub types are not, and entries
                // StringUtils.isNull reports are skipped, so the two lists need not line up by
                // index.
                if (!roleIds.contains(roleTypeEntity.getRoleId())) {
                    roleIds.add(roleTypeEntity.getRoleId());
                }

                if (!StringUtils.isNull(roleTypeEntity.getRoleType())) {
                    subRoleTypes.add(roleTypeEntity.getRoleType());
                }
            }
            roleUserEntity.setSubRoleType(subRoleTypes);
            roleUserEntity.setRoleId(roleIds);
        }
    }

    /**
     * build roleTypeEntities from the user's role info
     *
     * @param roleUserEntity
     * @return
     */
    private List<RoleTypeEntity> getUserTypeInfo(RoleUserEntity roleUserEntity) {
        List<Integer> roleId = roleUserEntity.getRoleId();
        List<String> roleType = roleUserEntity.getSubRoleType();
        List<RoleTypeEntity> roleTypeEntities = new ArrayList<>();
        // Both lists must be non-empty; otherwise only a log line is written and the empty list is
        // returned.
        if (!roleId.isEmpty() && !roleType.isEmpty()) {
            // One pair per role id, as in LoginUserSer: roleId[i] with subRoleType[i], a shorter
            // subtype list padded with "" and subtypes beyond the ids dropped. For example, ids
            // [30,10] with types ["teacher"] give (30,"teacher") and (10,"").
            int num = roleId.size();
            for (int i = 0; i < num; i++) {
                String subType = "";
                if (roleType.size() > i) {
                    subType = roleType.get(i);
                }
                int ids = roleId.get(i);
                roleTypeEntities.add(new RoleTypeEntity(ids, subType, roleUserEntity.getRoleType()));
            }
            AppLog.i(TAG, "保存角色类型信息（roleid，roleType）-> " + roleTypeEntities.size());
        } else {
            AppLog.d("LoginUserSer->角色信息错误");
        }
        return roleTypeEntities;
    }

    /**
     * 变更角色登录状态
     *
     * @param id
     */
    public void updateRoleStatus(long id, String roleType) {
        // getRoles also re-reads every role's users and their lists before the flags are set.
        List<RoleEntity> roles = getRoles();
        for (RoleEntity role : roles) {
            // Only roles whose type equals roleType are marked logged in, and all others are
            // cleared.
            if (role.getRoleType().equals(roleType)) {
                role.setLogin(true);
            } else {
                role.setLogin(false);
            }
        }

        List<RoleUserEntity> roleUserEntities = roleUserService.getList();
        for (RoleUserEntity roleUserEntity : roleUserEntities) {
            // Users are matched by entity id across all role types.
            if (roleUserEntity.getId() == id) {
                roleUserEntity.setLogin(true);
            } else {
                roleUserEntity.setLogin(false);
            }
        }
        // Both lists are written back with their new login flags.
        roleUserService.put(roleUserEntities);
        roleService.put(roles);
    }

    /**
     * remove all cache
     */
    public void removeAll() {
        roleTypeEntityBoxService.removeAll();
        roleUserService.removeAll();
        roleService.removeAll();
    }
}
