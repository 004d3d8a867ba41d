/*
 * Caches the permission codes granted to the logged-in user's role type, one RightEntity per code,
 * each tagged with that role type, in an ObjectBox-backed box. saveRights replaces the codes
 * stored for the role type, and hasRight tests membership against them. One lazily built instance
 * is shared.
 */
package net.allerex.zaomeng.compoent_basic.data.db.service;

import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.data.db.BoxService;
import net.allerex.zaomeng.compoent_basic.data.db.entity.RightEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.RightEntity_;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;

public class RightService {
    private static final String TAG = RoleSer.class.getSimpleName();
    private static volatile RightService instance;
    private BoxService<RightEntity> rightService;

    private RightService() {
        rightService = new BoxService<>(RightEntity.class);
    }

    public static RightService getInstance() {
        if (instance == null) {
            synchronized (RightService.class) {
                if (instance == null) {
                    instance = new RightService();
                }
            }
        }
        return instance;
    }

    /**
     * 保存所有的权限信息
     *
     * @param rights
     */
    public void saveRights(List<String> rights) {
        String roleType = LoginUserSer.getInstance().get().getRoleType();
        // Rows for the current role type are deleted first so the saved list replaces them instead
        // of adding to them; other role types keep their rows.
        List<RightEntity> oldRight = getRightCodeByRoleType(roleType);
        if (!CollUtils.isNull(oldRight)) {
            rightService.getBox().remove(oldRight);
        }

        List<RightEntity> rightEntities = new ArrayList<>();
        for (String right : rights) {
            // A code repeated in the input becomes several rows; hasRight only checks that at
            // least one exists.
            rightEntities.add(new RightEntity(right, roleType));
        }

        rightService.put(rightEntities);
    }

    /**
     * 判断是否有权限
     *
     * @param rightCode
     * @return
     */
    public boolean hasRight(String rightCode) {
        String roleType = LoginUserSer.getInstance().get().getRoleType();
        QueryBuilder<RightEntity> builder = rightService.getQueryBuilder();
        builder.equal(RightEntity_.rightCode, rightCode).and().equal(RightEntity_.roleType, roleType);
        List<RightEntity> rightEntities = rightService.queryData(builder);
        // True when any row matches both the code and the current user's role type.
        return !rightEntities.isEmpty();
    }

    /**
     * 根据角色类型获取权限
     *
     * @param roleType
     * @return
     */
    public List<RightEntity> getRightCodeByRoleType(String roleType) {
        QueryBuilder<RightEntity> builder = rightService.getQueryBuilder();
        builder.equal(RightEntity_.roleType, roleType);
        return rightService.queryData(builder);
    }

    /**
     * remove all cache
     */
    public void removeAll() {
        rightService.removeAll();
    }
}
