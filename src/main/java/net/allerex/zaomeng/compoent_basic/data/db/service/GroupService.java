/*
 * Keeps groups and group members in two boxes, and each member is tagged with the id of the login
 * that saved it, so one login's rows can be replaced without touching another's. saveData is the
 * write path: it deletes the login's old groups and members, copies students and teachers out of
 * each incoming group, flags them and tags them, removes duplicate members by loginId, then stores
 * members and groups. Reads filter groups by loginId with optional relation and course flags, and
 * members by curLoginId, community id list or name. Several methods take the current login id from
 * LoginUserSer, so a login user must be stored before they are called.
 */
package net.allerex.zaomeng.compoent_basic.data.db.service;

import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import net.allerex.zaomeng.compoent_basic.data.db.BoxService;
import net.allerex.zaomeng.compoent_basic.data.db.entity.GroupEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.GroupEntity_;
import net.allerex.zaomeng.compoent_basic.data.db.entity.GroupUserEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.GroupUserEntity_;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;

/**
 * 班级数据服务类
 */

public class GroupService extends BaseService<GroupEntity> {

    private volatile static GroupService instance;
    private BoxService<GroupEntity> serBoxService;
    //班级成员表
    private BoxService<GroupUserEntity> groupUserSer;

    private GroupService() {
        serBoxService = new BoxService<>(GroupEntity.class);
        groupUserSer = new BoxService<>(GroupUserEntity.class);
    }

    public static GroupService getInstance() {
        GroupService mInstance = instance;
        if (mInstance == null) {
            synchronized (GroupService.class) {
                mInstance = instance;
                if (mInstance == null) {
                    mInstance = new GroupService();
                    instance = mInstance;
                }
            }
        }
        return mInstance;
    }

    @Override
    public void saveData(List<GroupEntity> groups) {
        // Needs a stored login user, because LoginUserSer.get() returns null when its table is
        // empty and getId is called on the result.
        long curLoginId = LoginUserSer.getInstance().get().getId();//当前登陆者id
        //1.先删除当前登录者的班级数据
        removeGroupByLoginId(curLoginId);
        //2.删除当前登录者的成员数据
        removeGroupUserByLoginId(curLoginId);
        // This check runs only after both deletes, so a null or empty list still clears the
        // login's existing groups and members.
        if (CollUtils.isNull(groups)) return;//没有班级则直接返回
        List<GroupUserEntity> groupUsers = new ArrayList<>();
        //3.拉取成员数据
        for (GroupEntity group : groups) {
            // Mutates the member objects held inside each group, so the flags and login id set
            // here are on those same objects when the groups are stored below.
            setGroupUserSer(groupUsers, group, curLoginId);
        }
        if (!groupUsers.isEmpty()) {//内部成员表，防止数据为空
            //同一成员可能出现在多个班级中，按成员 loginId 去重后保存
            List<GroupUserEntity> userEntities = removeDuplicteUsers(groupUsers);
            groupUserSer.put(userEntities);
        }
        // Groups are stored last and keep the loginId they arrived with; removeGroupByLoginId and
        // getMyGroups select by that field.
        serBoxService.put(groups);//更新数据库
    }

    /***
     * 过滤掉相同的成员id
     */
    public List<GroupUserEntity> removeDuplicteUsers(List<GroupUserEntity> persions) {
        // The comparator treats members with the same loginId as equal, so the TreeSet keeps the
        // first one added and drops later copies. For example, a teacher who appears in two groups
        // is stored once, with the fields of the first group's copy. Ordering uses the id's
        // decimal string, so 10 sorts before 9 in the returned list.
        Set<GroupUserEntity> personSet = new TreeSet<GroupUserEntity>(new Comparator<GroupUserEntity>() {
            @Override
            public int compare(GroupUserEntity o1, GroupUserEntity o2) {
                return String.valueOf(o1.getLoginId()).compareTo(String.valueOf(o2.getLoginId()));
            }
        });
        personSet.addAll(persions);
        return new ArrayList<GroupUserEntity>(personSet);
    }

    /**
     * 设置班级用户数据
     */
    private void setGroupUserSer(List<GroupUserEntity> groupUsers, GroupEntity group, long curLoginId) {
        // Students are flagged as non-teachers and tagged with the login id before being appended;
        // a null or empty list is skipped.
        List<GroupUserEntity> studentList = group.getStudents();
        if (!CollUtils.isNull(studentList)) {
            for (GroupUserEntity groupUserEntity : studentList) {
                groupUserEntity.setCurLoginId(curLoginId);
                groupUserEntity.setTeacher(false);
            }
            groupUsers.addAll(studentList);
        }

        //老师成员表数据
        List<GroupUserEntity> teacherList = group.getTeachers();
        // Teachers get the same treatment with teacher set to true. They are appended after the
        // students, so a member listed as both within one group keeps the student copy when
        // duplicates are removed.
        if (!CollUtils.isNull(teacherList)) {
            for (GroupUserEntity groupUserEntity : teacherList) {
                groupUserEntity.setTeacher(true);
                groupUserEntity.setCurLoginId(curLoginId);
            }
            groupUsers.addAll(teacherList);
        }
    }

    @Override
    public List<GroupEntity> getDataList() {
        long curLoginId = LoginUserSer.getInstance().get().getId();
        return getMyGroups(curLoginId);
    }

    /**
     * 根据用户Id 获取 relation 为 1 的群
     */
    public List<GroupEntity> getGroupByLoginId(long loginId) {
        QueryBuilder<GroupEntity> builder = serBoxService.getQueryBuilder();
        // relation is compared with 1; getMyGroups runs the same query without that condition.
        builder.equal(GroupEntity_.loginId, loginId).and().equal(GroupEntity_.relation, 1);
        return serBoxService.queryData(builder);
    }


    /**
     * 根据用户Id 获取我所有的群
     */
    public List<GroupEntity> getMyGroups(long loginId) {
        QueryBuilder<GroupEntity> builder = serBoxService.getQueryBuilder();
        builder.equal(GroupEntity_.loginId, loginId);
        return serBoxService.queryData(builder);
    }

    /**
     * 获取所有课程班级
     */
    public List<GroupEntity> getCourseGroupByLoginId(long curLoginId) {
        QueryBuilder<GroupEntity> builder = serBoxService.getQueryBuilder();
        // Limits the login's groups to those whose course flag is true, whatever their relation.
        builder.equal(GroupEntity_.loginId, curLoginId).and().equal(GroupEntity_.course, true);
        return serBoxService.queryData(builder);
    }

    /**
     * 获取当前用户所有加入的分组课程班级
     */
    public List<GroupEntity> getMyCourseGroupByLoginId(long curLoginId) {
        QueryBuilder<GroupEntity> builder = serBoxService.getQueryBuilder();
        // Combines the course flag with relation 1, giving the rows common to
        // getCourseGroupByLoginId and getGroupByLoginId.
        builder.equal(GroupEntity_.loginId, curLoginId).and()
                .equal(GroupEntity_.course, true).and().equal(GroupEntity_.relation, 1);
        return serBoxService.queryData(builder);
    }

    public List<GroupUserEntity> getGroupUserByLoginId(long curLoginId) {
        QueryBuilder<GroupUserEntity> builder = groupUserSer.getQueryBuilder();
        // Selects members by the login they were saved under, set in setGroupUserSer, not by the
        // member's own loginId.
        builder.equal(GroupUserEntity_.curLoginId, curLoginId);
        return groupUserSer.queryData(builder);
    }

    /**
     * 通过id 获取群对象
     */
    public GroupEntity getGroupByGroupId(long groupId) {
        QueryBuilder<GroupEntity> builder = serBoxService.getQueryBuilder();
        // Returns the first match, or null when there is none; object ids are unique in an
        // ObjectBox box, so at most one row can match.
        builder.equal(GroupEntity_.id, groupId);
        List<GroupEntity> data = serBoxService.queryData(builder);
        if (CollUtils.isNull(data)) {
            return null;
        }
        return data.get(0);
    }

    /**
     * 根据班级id 获取班级用户数据
     *
     * @param groupId 班级id
     * @return 返回班级对应多有用户数据
     */
    public List<GroupUserEntity> getUserByGroupId(long groupId) {
        long curLoginId = LoginUserSer.getInstance().get().getId();
        // The contains condition is a plain substring test, e.g. id 12 also hits "112", and each
        // candidate is then checked again with inCommaList.
        QueryBuilder<GroupUserEntity> builder = groupUserSer.getQueryBuilder();
        // communityId is a comma-separated list of group ids that must hold this group id,
        // limited to the current login's rows.
        builder.contains(GroupUserEntity_.communityId, groupId + "").and().equal(GroupUserEntity_.curLoginId, curLoginId)
                .filter(user -> inCommaList(user.getCommunityId(), groupId + ""));
        return groupUserSer.queryData(builder);
    }

    /**
     * 通过id 获取成员对象
     */
    public GroupUserEntity getGroupUserEntity(long id) {
        return groupUserSer.get(id);
    }

    /**
     * 通过关键字获取群成员姓名相关信息
     */
    public List<GroupUserEntity> getUserByUserName(String username) {
        QueryBuilder<GroupUserEntity> builder = groupUserSer.getQueryBuilder();
        // Substring match on name across all stored members, with no login or group limit.
        builder.contains(GroupUserEntity_.name, username);
        return groupUserSer.queryData(builder);
    }

    /**
     * 根据群id和关键字获取群成员信息
     */
    public List<GroupUserEntity> getUserByGroupIdOrNmae(String name, long groupId) {
        QueryBuilder<GroupUserEntity> builder = groupUserSer.getQueryBuilder();
        // Also not limited by curLoginId; the group id must be one of the communityId list, the
        // name is a substring match.
        builder.contains(GroupUserEntity_.communityId, String.valueOf(groupId))
                .and().contains(GroupUserEntity_.name, name)
                .filter(user -> inCommaList(user.getCommunityId(), String.valueOf(groupId)));
        return groupUserSer.queryData(builder);
    }

    /**
     * 通过id 获取班级成员对象
     */
    private GroupUserEntity getUserByUserId(long userId, long loginId) {
        QueryBuilder<GroupUserEntity> queryBuilder = groupUserSer.getQueryBuilder();
        // Matches the member's own loginId against userId within the given login's rows, returning
        // the first hit or null.
        queryBuilder.equal(GroupUserEntity_.loginId, userId).and().equal(GroupUserEntity_.curLoginId, loginId);
        List<GroupUserEntity> list = groupUserSer.queryData(queryBuilder);
        if (CollUtils.isNull(list)) return null;
        return list.get(0);
    }

    /**
     * 通过登录者id 删除他绑定的班级数据
     */
    private void removeGroupByLoginId(long curLoginId) {
        List<GroupEntity> groupList = getMyGroups(curLoginId);
        // Loads the login's groups through getMyGroups and removes those entities from the box.
        serBoxService.getBox().remove(groupList);
    }

    /**
     * 根据登录者id 删除对应的成员数据
     */
    private void removeGroupUserByLoginId(long curLoginId) {
        List<GroupUserEntity> groupUserList = getGroupUserByLoginId(curLoginId);
        // Deletes every member row tagged with this login, found through getGroupUserByLoginId.
        groupUserSer.getBox().remove(groupUserList);
    }




    /**
     * 删除所有群组相关数据
     */
    public void removeAll() {
        // Clears both boxes for every login, unlike the per-login deletes in saveData.
        serBoxService.removeAll();
        groupUserSer.removeAll();
    }

}
