/*
 * Stores and reads the workbench menus, menu groups and menu positions of the logged-in user in
 * three ObjectBox-backed boxes, and tags each record with the current login id from LoginUserSer.
 * saveMenus replaces the user's menus and orders them by the main-page positions that
 * updateCategoryPosition writes, then posts a WorkMenuEvent once the box reports the save. Groups
 * are keyed by category name and keep their member menu flags as one comma-joined string, which
 * saveMenuGroup appends to and delMenu4Group trims. One lazily built instance shares the three
 * boxes across callers, and removeAll clears them for every login id.
 */
package net.allerex.zaomeng.compoent_basic.data.db.service;

import android.util.Log;

import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.allerex.zaomeng.compoent_basic.data.db.BoxService;
import net.allerex.zaomeng.compoent_basic.data.db.IBoxCallback;
import net.allerex.zaomeng.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.WorkBeachEntity_;
import net.allerex.zaomeng.compoent_basic.data.db.entity.WorkBeachGroupEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.WorkCategoryEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.WorkCategoryEntity_;
import net.allerex.zaomeng.compoent_basic.data.db.entity.WorkMenuPosEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.WorkMenuPosEntity_;
import net.allerex.zaomeng.compoent_basic.event.WorkMenuEvent;
import net.allerex.zaomeng.compoent_basic.log.AppLog;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;

import org.greenrobot.eventbus.EventBus;

public class MenusService {
    private static final String TAG = RoleSer.class.getSimpleName();
    /**
     * Set once under the class lock; volatile, so a thread that reads it as non-null also sees the
     * boxes the constructor built.
     */
    private static volatile MenusService instance;
    /**
     * Menu rows, one set per login id.
     */
    private BoxService<WorkBeachEntity> menuService;
    /**
     * Group rows; their flags field is a comma-joined list of member menu flags.
     */
    private BoxService<WorkCategoryEntity> menuGroupService;
    /**
     * Position rows for menu flags, split into main-page rows (isSub false) and sub rows (isSub
     * true).
     */
    private BoxService<WorkMenuPosEntity> menuPosBoxService;

    private MenusService() {
        menuService = new BoxService<>(WorkBeachEntity.class);
        menuGroupService=new BoxService<>(WorkCategoryEntity.class);
        menuPosBoxService=new BoxService<>(WorkMenuPosEntity.class);
    }

    public static MenusService getInstance() {
        // Double-checked locking: the unlocked test skips the lock once the instance exists, and
        // the locked test stops two threads that both saw null from building two instances.
        if (instance == null) {
            synchronized (MenusService.class) {
                if (instance == null) {
                    instance = new MenusService();
                }
            }
        }
        return instance;
    }

    /**
     * 保存工作台工作台菜单
     *
     * @param menus 菜单
     */
    public void saveMenus(final List<WorkBeachEntity> menus) {
        // LoginUserSer must already hold a logged-in user, because its id scopes both the delete
        // below and the new rows.
        final long loginId = LoginUserSer.getInstance().get().getId();
        // The user's earlier menus are deleted first so the put below leaves only this list; other
        // users' menus are untouched.
        List<WorkBeachEntity> oldMenus = getMenusByLoginId(loginId);
        if (!CollUtils.isNull(oldMenus)) {
            menuService.getBox().remove(oldMenus);
        }

        // The copy is sorted, so the menus list being walked by index keeps its order.
        List<WorkBeachEntity> menusFinal = new ArrayList<>();
        menusFinal.addAll(menus);

        // reorder according to the stored main page positions
        final Map<WorkBeachEntity, Integer> positions = new HashMap<>();
        for (int i = 0; i < menus.size(); i++) {
            // menusFinal holds the same objects, so setting the login id here also sets it on the
            // rows that get saved.
            WorkBeachEntity workBeachEntity = menus.get(i);
            workBeachEntity.setLoginId(loginId);
            // Looks up the flag among the user's main-page position rows, one query per menu.
            WorkMenuPosEntity workMenuPosEntity = getMainPosByFlag(workBeachEntity.getFlag());
            // Menus without a stored position keep their order, after the placed ones.
            positions.put(workBeachEntity, workMenuPosEntity == null ? Integer.MAX_VALUE : workMenuPosEntity.position);
        }
        // Each menu goes to its stored position; the folders' menus are taken out when the grid
        // is built, and the folders go in at their own positions.
        Collections.sort(menusFinal, new Comparator<WorkBeachEntity>() {
            @Override
            public int compare(WorkBeachEntity o1, WorkBeachEntity o2) {
                // Sorts ascending by the looked-up position, for example A=2, B=MAX_VALUE, C=0
                // sorts to C, A, B.
                return Integer.compare(positions.get(o1), positions.get(o2));
            }
        });


        // Registered before put is called; the handler logs how many rows were saved and posts a
        // WorkMenuEvent on the default EventBus so listeners can reload.
        menuService.setCallback(new IBoxCallback() {
            @Override
            public void done(List<?> data) {
                AppLog.d(TAG, "工作台信息保存成功，菜单数目：" + data.size());
                EventBus.getDefault().post(new WorkMenuEvent());
            }

            @Override
            public void done() {
            }
        });
        Log.d(TAG, "保存数据菜单数目：" + menusFinal.size());
        menuService.put(menusFinal);
    }

    /**
     * 根据loginId 查询menu列表
     *
     * @param loginId
     * @return
     */
    public List<WorkBeachEntity> getMenusByLoginId(long loginId) {
        QueryBuilder<WorkBeachEntity> builder = menuService.getQueryBuilder();
        builder.equal(WorkBeachEntity_.loginId, loginId);
        // Returns every menu row with this login id, in the order queryData gives.
        return menuService.queryData(builder);
    }

    /**
     * 根据flag 查询menu
     *
     * @param flag
     * @return
     */
    public WorkBeachEntity getMenusByFlag(String flag) {
        long loginId = LoginUserSer.getInstance().get().getId();
        QueryBuilder<WorkBeachEntity> builder = menuService.getQueryBuilder();
        builder.equal(WorkBeachEntity_.loginId, loginId).and().equal(WorkBeachEntity_.flag, flag);
        // Takes the first of the current user's menus with this flag, or returns null when none
        // match.
        List<WorkBeachEntity> data = menuService.queryData(builder);
        if (CollUtils.isNull(data)) {
            return null;
        } else {
            return data.get(0);
        }
    }

    /**
     * 保存工作台分组信息
     */
    public void saveMenusGroup(int position, WorkBeachGroupEntity groupEntity) {
        long loginId = LoginUserSer.getInstance().get().getId();
        WorkCategoryEntity workCategoryEntity = new WorkCategoryEntity();
        workCategoryEntity.setCategory(groupEntity.getCategory());
        workCategoryEntity.setFlags(groupEntity.getFlag());
        // Position and login id are set here, but if a group with this category already exists,
        // saveMenuGroup only appends the flags, so this position is not stored for it.
        workCategoryEntity.setPosition(position);
        workCategoryEntity.setLoginId(loginId);

        saveMenuGroup(workCategoryEntity);
    }

    /**
     * save menu Group
     *
     * @param entity
     */
    private void saveMenuGroup(WorkCategoryEntity entity) {
        // Merges by category name within the current user. An existing group gets "," plus the new
        // flags, so "a" and "b" give "a,b". Flags already present are not checked, so merging "a"
        // again gives "a,a".
        WorkCategoryEntity dbEntity = getGroupByCategory(entity.getCategory());
        if (dbEntity != null) {
            dbEntity.setFlags(dbEntity.getFlags() + "," + entity.getFlags());
            menuGroupService.put(dbEntity);
        } else {
            menuGroupService.put(entity);
        }
    }

    /**
     * get work menu group
     *
     * @return
     */
    public List<WorkCategoryEntity> getMenusGroups() {
        long loginId = LoginUserSer.getInstance().get().getId();
        QueryBuilder<WorkCategoryEntity> builder=menuGroupService.getQueryBuilder();
        builder.equal(WorkCategoryEntity_.loginId,loginId);
        // All groups of the current user.
        return menuGroupService.queryData(builder);
    }

    /**
     * 根据分组名获取分组
     *
     * @param category
     * @return
     */
    public WorkCategoryEntity getGroupByCategory(String category) {
        long loginId = LoginUserSer.getInstance().get().getId();
        QueryBuilder<WorkCategoryEntity> builder = menuGroupService.getQueryBuilder();
        builder.equal(WorkCategoryEntity_.category, category).and().equal(WorkCategoryEntity_.loginId, loginId);
        // Returns the first group with this exact category for the current user, or null.
        List<WorkCategoryEntity> data = menuGroupService.queryData(builder);
        if (CollUtils.isNull(data)) {
            return null;
        } else {
            return data.get(0);
        }
    }

    /**
     * delete Menu For Group
     *
     * @param categoryTitle
     */
    public void delMenu4Group(String categoryTitle, String flag) {
        String newFlag = "";

        WorkCategoryEntity workCategoryEntity = getGroupByCategory(categoryTitle);

        // contains is a substring test, so it only gates the split, and the exact comparison below
        // decides what is kept. For example, flags "a,b" without "a" give "b," trimmed to "b",
        // while flags "ab,c" with flag "a" pass this test but are rebuilt unchanged.
        if (workCategoryEntity.getFlags().contains(flag) && workCategoryEntity.getFlags().contains(",")) {
            String[] flags = workCategoryEntity.getFlags().split(",");

            for (String flag1 : flags) {
                if (!flag1.equals(flag)) {
                    newFlag += (flag1 + ",");
                }
            }

            // Drops the comma the loop leaves at the end; if every entry matched, newFlag stays
            // empty and the group is kept with empty flags.
            if (newFlag.lastIndexOf(",") != -1) {
                newFlag = newFlag.substring(0, newFlag.lastIndexOf(","));
            }
            workCategoryEntity.setFlags(newFlag);
            menuGroupService.put(workCategoryEntity);
        } else if (workCategoryEntity.getFlags().equals(flag) && !workCategoryEntity.getFlags().contains(",")) {
            menuGroupService.remove(workCategoryEntity);
        }
    }

    /**
     * 更新分类名称
     *
     * @param oldTitle
     * @param newTitle
     */
    public void updateCategoryTitle(String oldTitle, String newTitle) {
        WorkCategoryEntity workCategoryEntity = getGroupByCategory(oldTitle);
        // Nothing happens when the old group does not exist or the name is unchanged.
        if (workCategoryEntity != null && !oldTitle.equals(newTitle)) {
            if (getGroupByCategory(newTitle) != null) {
                menuGroupService.remove(workCategoryEntity);
            }
            workCategoryEntity.setCategory(newTitle);
            // If no group is named newTitle yet, the loaded entity is put back with its own id,
            // which renames it in place. Otherwise it is removed and its flags are appended to
            // the group that already has that name.
            saveMenuGroup(workCategoryEntity);
        }
    }

    /**
     * 获取主页面的菜单
     *
     * @return
     */
    public List<WorkMenuPosEntity> getMainPos() {
        long loginId = LoginUserSer.getInstance().get().getId();
        QueryBuilder<WorkMenuPosEntity> builder = menuPosBoxService.getQueryBuilder();
        // Only main-page rows (isSub false) of the current user.
        builder.equal(WorkMenuPosEntity_.loginId, loginId).and().equal(WorkMenuPosEntity_.isSub, false);
        return menuPosBoxService.queryData(builder);
    }

    /**
     * get menu position form mainpage
     *
     * @param flag
     * @return
     */
    public WorkMenuPosEntity getMainPosByFlag(String flag) {
        long loginId = LoginUserSer.getInstance().get().getId();
        QueryBuilder<WorkMenuPosEntity> builder = menuPosBoxService.getQueryBuilder();
        // saveMenus uses this row to order menus, and updateCategoryPosition reuses it so each
        // flag keeps one main-page row.
        builder.equal(WorkMenuPosEntity_.loginId, loginId).and().equal(WorkMenuPosEntity_.isSub, false).and()
                .equal(WorkMenuPosEntity_.flag, flag);
        List<WorkMenuPosEntity> data = menuPosBoxService.queryData(builder);
        if (CollUtils.isNull(data)) {
            return null;
        } else {
            return data.get(0);
        }
    }

    /**
     * 获取子菜单的位置
     *
     * @return
     */
    public List<WorkMenuPosEntity> getSubPos() {
        long loginId = LoginUserSer.getInstance().get().getId();
        QueryBuilder<WorkMenuPosEntity> builder = menuPosBoxService.getQueryBuilder();
        // Only sub rows (isSub true) of the current user.
        builder.equal(WorkMenuPosEntity_.loginId, loginId).and().equal(WorkMenuPosEntity_.isSub, true);
        return menuPosBoxService.queryData(builder);
    }

    /**
     * 更新分类的位置
     *
     * @param target
     * @param pos
     */
    public void updateCategoryPosition(WorkBeachEntity target, int pos) {
        // A null target is ignored.
        if (target != null) {
            if (target instanceof WorkBeachGroupEntity) {
                // A folder's position lives on its group row, which is found by category name for
                // the current user.
                WorkCategoryEntity workCategoryEntity = getGroupByCategory(((WorkBeachGroupEntity) target).getCategory());
                workCategoryEntity.setPosition(pos);
                menuGroupService.put(workCategoryEntity);

            } else {
                long loginId = LoginUserSer.getInstance().get().getId();
                WorkMenuPosEntity workMenuPosEntity = getMainPosByFlag(target.getFlag());
                // Reusing the existing row keeps its id, so put updates it instead of adding a
                // second row for the same flag.
                if (workMenuPosEntity == null) {
                    workMenuPosEntity = new WorkMenuPosEntity();
                }
                workMenuPosEntity.isSub = false;
                workMenuPosEntity.flag = target.getFlag();
                workMenuPosEntity.position = pos;
                workMenuPosEntity.loginId = loginId;
                menuPosBoxService.put(workMenuPosEntity);
            }
        }
    }

    /**
     * 设置子菜单的位置
     *
     * @param entity
     */
    public void updateSubCateoryPos(WorkBeachEntity entity, int pos) {

    }

    /**
     * remove all cache
     */
    public void removeAll() {
        // Clears all three boxes for every login id, not only the current user's.
        menuService.removeAll();
        menuGroupService.removeAll();
        menuPosBoxService.removeAll();
    }
}
