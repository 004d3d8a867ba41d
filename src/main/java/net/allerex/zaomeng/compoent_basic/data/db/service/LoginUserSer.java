/*
 * Stores the logged-in user in one box and the user's role entries in another, and rebuilds the
 * user's role lists from those entries on each read. putLoginUser replaces both tables: it writes
 * the user, then turns the user's roleId and subRoleType lists into RoleTypeEntity rows tagged
 * with the user's roleType. get takes the first stored user and refills roleId and subRoleType
 * from the rows whose supType equals that roleType. swithchLoginUser, updateUser and remove touch
 * only the user table, so role rows from the last putLoginUser stay in place.
 */
package net.allerex.zaomeng.compoent_basic.data.db.service;

import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.data.db.BoxService;
import net.allerex.zaomeng.compoent_basic.data.db.IBoxCallback;
import net.allerex.zaomeng.compoent_basic.data.db.entity.LoginUserEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.RoleTypeEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.RoleTypeEntity_;
import net.allerex.zaomeng.compoent_basic.log.AppLog;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;

/**
 * 登录用户服务类
 */

public class LoginUserSer {
    private static final String TAG = "LoginUserSer";
    private volatile static LoginUserSer instance;
    private BoxService<LoginUserEntity> serBoxService;
    private BoxService<RoleTypeEntity> roleTypeEntityBoxService;

    private LoginUserSer() {
        serBoxService = new BoxService<>(LoginUserEntity.class);
        roleTypeEntityBoxService=new BoxService<>(RoleTypeEntity.class);
    }

    /**
     * 实例化登录用户服务类
     */
    public static LoginUserSer getInstance() {
        LoginUserSer mInstance = instance;
        if (mInstance == null) {
            synchronized (LoginUserSer.class) {
                mInstance = instance;
                if (mInstance == null) {
                    mInstance = new LoginUserSer();
                    instance = mInstance;
                }
            }
        }
        return mInstance;
    }

    /**
     * 获取当前登录用户
     *
     * @return 返回登录用户信息
     */
    public LoginUserEntity get() {
        // An empty user table yields null before any role lookup; otherwise the first row of the
        // list is used.
        if (CollUtils.isNull(serBoxService.getList())) return null;
        LoginUserEntity loginUser = serBoxService.getList().get(0);
        // Overwrites the entity's roleId and subRoleType lists with values rebuilt from the role
        // table.
        getRoleType(loginUser);
        return loginUser;
    }

    /**
     * @desc 获取subRoleType
     */
    private void getRoleType(LoginUserEntity loginUser) {
        QueryBuilder<RoleTypeEntity> builder = roleTypeEntityBoxService.getQueryBuilder();
        builder.equal(RoleTypeEntity_.supType, loginUser.getRoleType());
        List<RoleTypeEntity> data = roleTypeEntityBoxService.queryData(builder);
        //赋值
        List<Integer> roleids = new ArrayList<>();
        List<String> subRoleTypes = new ArrayList<>();
        for (RoleTypeEntity roleTypeEntity : data) {
            // Collects distinct role ids, and distinct sub types that StringUtils.isNull does not
            // reject, in query order. For example, rows (3,"a"), (3,"b"), (5,"a") give roleId
            // [3,5] and subRoleType ["a","b"].
            if (!roleids.contains(roleTypeEntity.getRoleId()))
                roleids.add(roleTypeEntity.getRoleId());
            if (!StringUtils.isNull(roleTypeEntity.getRoleType()) && !subRoleTypes.contains(roleTypeEntity.getRoleType()))
                subRoleTypes.add(roleTypeEntity.getRoleType());
        }
        loginUser.setSubRoleType(subRoleTypes);
        loginUser.setRoleId(roleids);
    }
    /**
     * 保存登录条目 进入表
     */
    public void putLoginUser(LoginUserEntity loginUser) {
        // Both tables are cleared first, so only this user and its role rows remain.
        // getUserTypeInfo reads the lists from loginUser itself, so the new role rows match the
        // user being saved.
        serBoxService.removeAll();
        roleTypeEntityBoxService.removeAll();
        //新增当前选择的身份
        serBoxService.put(loginUser);
        //赋值角色类型
        roleTypeEntityBoxService.put(getUserTypeInfo(loginUser));
    }

    /**
     * 更新登录用户信息
     *
     * @param loginUser 登录用户信息
     */
    public void updateUser(LoginUserEntity loginUser) {
        // Writes only the user row and leaves role rows untouched.
        serBoxService.put(loginUser);
    }

    /**
     * 切换登录用户
     *
     * @param loginUser 当前登录用户信息
     */
    public void swithchLoginUser(LoginUserEntity loginUser) {
        // Replaces the stored user without clearing the role table; the next get() selects role
        // rows by the new user's roleType.
        serBoxService.removeAll();
        serBoxService.put(loginUser);
    }

    /**
     * 创建 角色类型对象
     */
    private List<RoleTypeEntity> getUserTypeInfo(LoginUserEntity loginUser) {
        // Both lists are used directly, so the entity must carry non-null lists here.
        List<Integer> roleids = loginUser.getRoleId();
        List<String> subRoleType = loginUser.getSubRoleType();
        List<RoleTypeEntity> roleTypeEntities = new ArrayList<>();//存储数据库对象

        if (roleids.isEmpty() && subRoleType.isEmpty()) //都为空则返回空列表
            return roleTypeEntities;

        //1.确定以roleId 得长度为一个判断的body,即遍历的依据
        int n = roleids.size();

        //按 roleId 逐个创建对象，没有对应 subRoleType 时使用空字符串
        for (int i = 0; i < n; i++) {
            String subType = "";
            // The first check is implied by the second, since i < n, so a sub type is taken only
            // while that list is long enough. For roleId [3,5,7] and subRoleType ["a"], the rows
            // are (3,"a"), then 5 and 7 with subType at its initial value. Sub types beyond n are
            // dropped, and with no role ids nothing is built.
            if (subRoleType.size() == n || subRoleType.size() > i) {
                subType = subRoleType.get(i);
            }
            int roleId = roleids.get(i);
            roleTypeEntities.add(new RoleTypeEntity(roleId, subType, loginUser.getRoleType()));
        }
        AppLog.i(TAG, "登录保存角色类型信息（roleid，roleType）-> " + roleTypeEntities.size());
        return roleTypeEntities;
    }






    public void putLoginRoles(List<LoginUserEntity> loginUsers) {
        // Adds the users without clearing the table; get() still returns only the first row of the
        // list.
        serBoxService.put(loginUsers);
    }

    /**
     * 设置登录邦定回调
     */
    public void setCallback(IBoxCallback callback) {
        // Passes the callback to the user table's BoxService, which decides when it fires.
        serBoxService.setCallback(callback);
    }

    /**
     * 删除当前登录用户
     */
    public void remove() {
        // Clears only the user table; role rows stay until the next putLoginUser.
        serBoxService.removeAll();
    }
}
