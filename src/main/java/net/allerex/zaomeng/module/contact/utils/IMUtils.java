/*
 * Builds the chat groups the login user may see and maps user ids and group ids back to names and
 * portraits from locally stored records. getInstance keeps one instance holding the application
 * context and reloads the login user on every call. getGroups runs rights checks in initGroupData,
 * which appends school, department, class and community groups, each id being the login user's sid
 * followed by the record's own id. getGroupNameById undoes that scheme by stripping the sid
 * prefix, and getUser searches teachers, then students, then community members for a login id.
 */
package net.allerex.zaomeng.module.contact.utils;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.R;
import net.allerex.zaomeng.compoent_basic.constant.RightConstants;
import net.allerex.zaomeng.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.DeptEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.GroupEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.GroupUserEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.LoginUserEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.StudentEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.TeacherEntity;
import net.allerex.zaomeng.compoent_basic.data.db.service.ClassService;
import net.allerex.zaomeng.compoent_basic.data.db.service.DeptService;
import net.allerex.zaomeng.compoent_basic.data.db.service.GroupService;
import net.allerex.zaomeng.compoent_basic.data.db.service.LoginUserSer;
import net.allerex.zaomeng.compoent_basic.data.db.service.RightService;
import net.allerex.zaomeng.compoent_basic.data.db.service.StudentService;
import net.allerex.zaomeng.compoent_basic.data.db.service.TeacherService;
import net.allerex.zaomeng.compoent_basic.log.AppLog;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.utils.Utils;
import net.allerex.zaomeng.module.contact.GroupInfo;
import net.allerex.zaomeng.module.contact.GroupUserInfo;
import net.allerex.zaomeng.module.contact.UserInfo;

public class IMUtils {

    private static final String TAG = "IMUtils";

    private static IMUtils instance;
    /**
     * Static field set through the constructor; holding the application context rather than the
     * caller's lets the single instance outlive any Activity passed in.
     */
    private static Context context;
    /**
     * Its sid prefixes every group id, and for a student its class id and class name make the one
     * class group.
     */
    private LoginUserEntity userEntity;

    /**
     * Only the first call creates the instance. Later calls return it and ignore their context
     * argument, but take the login user again, who changes with a role switch.
     */
    public static IMUtils getInstance(Context context) {
        if (instance == null) {
            instance = new IMUtils(context);
        }
        instance.userEntity = LoginUserSer.getInstance().get();
        return instance;
    }

    private IMUtils(Context context) {
        this.context = context.getApplicationContext();
        // Every group id and lookup in this instance uses this copy, renewed by getInstance.
        this.userEntity = LoginUserSer.getInstance().get();
    }

    /**
     * 获取当前用户可见的聊天群组
     *
     * @return 群组列表
     */
    public ArrayList<GroupInfo> getGroups() {
        ArrayList<GroupInfo> groups = new ArrayList<>();
        initGroupData(groups);
        return groups;
    }

    /**
     * 按权限添加聊天群组数据，群组Id以学校Id为前缀
     */
    private void initGroupData(ArrayList<GroupInfo> groups) {
        AppLog.d(TAG, "初始化老师群组数据");
        // The sid as text, so sid 12 with class 305 yields group id "12305"; only the school group
        // below checks this prefix for emptiness.
        String SCHOOL_prefix = userEntity.getSid() + "";

        RightService rightService = RightService.getInstance();
        // Only teachers get the school and department groups; class and community rights are
        // checked for every role.
        if (Utils.isTeacher()) {
            // The school group's id is the bare prefix with nothing appended, which
            // getGroupNameById tests before parsing any suffix.
            if (rightService.hasRight(RightConstants.TXL.QXLSQZ.toString()) && !StringUtils.isNull(SCHOOL_prefix)) {
                AppLog.d(TAG, "同步添加全校老师群组");
                //全校群
                groups.add(new GroupInfo(SCHOOL_prefix, context.getString(R.string.basic_im_contact_school), null));
            }
            if (rightService.hasRight(RightConstants.TXL.BMQZ.toString())) {
                //机构群
                getDepart(groups, SCHOOL_prefix);
            }
        }
        // getClasses itself chooses between a teacher's class list and a student's own single
        // class.
        if (rightService.hasRight(RightConstants.TXL.BJQZ.toString())) {
            //班级群
            getClasses(groups, SCHOOL_prefix);
        }
        if (rightService.hasRight(RightConstants.TXL.STQZ.toString())) {
            //社团群
            getShetuan(groups, SCHOOL_prefix);
        }
    }

    /**
     * 根据本地存储的用户信息生成群成员
     *
     * @param groupId 群组Id
     * @param userId  用户Id
     * @return 相应的用户
     */
    public GroupUserInfo getGroupUser(String groupId, String userId) {
        AppLog.d(TAG, "groupId = " + groupId + " --- userId = " + userId);
        UserInfo userInfo = getUser(userId);
        String username;
        // Never returns null: an id getUser cannot resolve still yields a member, named 匿名用户.
        if (userInfo != null) {
            username = userInfo.getName();
        } else {
            username = "匿名用户";
        }
        return new GroupUserInfo(groupId, userId, username);
    }

    /**
     * Looks the login id up among teachers, then students, then community members, returning the
     * first match or null. userId must be a decimal long; Long.parseLong throws
     * NumberFormatException otherwise, including for null.
     */
    public UserInfo getUser(String userId) {
        AppLog.d(TAG, "当前聊天用户id为：" + userId);
        TeacherService ser = TeacherService.getInstance();
        TeacherEntity teacher = ser.getTeacher4LoginId(Long.parseLong(userId));
        if (teacher != null) {
            AppLog.d(TAG, "获取到本地存储的用户是老师用户，姓名：" + teacher.getName());
            String path = teacher.getPicSummary();
            // An empty string stands in for a missing portrait so Uri.parse never gets null.
            if (StringUtils.isNull(path)) {
                path = "";
            }
            Uri portrait = Uri.parse(path);
            String name = teacher.getName();
            // Viewers who aren't teachers see a teacher's name with 老师 in brackets appended.
            if (!Utils.isTeacher()) {
                name += "（老师）";
            }
            return new UserInfo(teacher.getLoginId() + "", name, portrait);
        }

        StudentService stuService = StudentService.getInstance();
        StudentEntity student = stuService.getStudent4LoginId(Long.parseLong(userId));
        if (student != null) {
            AppLog.d(TAG, "获取到本地存储的用户是学生用户，姓名：" + student.getName());
            String path = student.getPicSummary();
            if (StringUtils.isNull(path)) {
                path = "";
            }
            Uri portrait = Uri.parse(path);
            return new UserInfo(student.getLoginId() + "", student.getName(), portrait);
        }

        GroupService groupService = GroupService.getInstance();
        // A login id can have several member records; only the first gives the name and portrait.
        List<GroupUserEntity> list = groupService.getGroupUserByLoginId(Long.parseLong(userId));
        if (CollUtils.isNull(list)) {
            AppLog.d(TAG, "未获取到相关用户信息");
            return null;
        }
        GroupUserEntity groupUser = list.get(0);
        if (groupUser != null) {
            AppLog.d(TAG, "获取到本地存储的用户是社团用户，姓名：" + groupUser.getName());
            String path = groupUser.getPicSummary();
            if (StringUtils.isNull(path)) {
                path = "";
            }
            Uri portrait = Uri.parse(path);
            return new UserInfo(groupUser.getLoginId() + "", groupUser.getName(), portrait);
        }

        AppLog.d(TAG, "未获取到相关用户信息");
        return null;

    }

    //获取对应id的群名称
    public String getGroupNameById(String groupId) {
        // Reverses the id scheme of initGroupData: the bare sid is the school group, anything else
        // is sid plus a record id.
        String SCHOOL_prefix = userEntity.getSid() + "";
        if (SCHOOL_prefix.equals(groupId)) {
            return context.getString(R.string.basic_im_contact_school);
        }
        // For sid 12, "12305" gives 305, which is tried as a class, then a department, then a
        // community, the first hit winning; the part after the prefix's length must be digits,
        // else parseLong throws.
        long id = Long.parseLong(groupId.substring(SCHOOL_prefix.length()));
        ClassService ser = ClassService.getInstance();
        ClassesEntity classes = ser.getClass4Id(id);
        if (classes != null) {
            return classes.getClassname();
        }
        DeptService deptService = DeptService.getInstance();
        DeptEntity deptEntity = deptService.getDept4Id(id);
        if (deptEntity != null) {
            return deptEntity.getName();
        }
        GroupService groupService = GroupService.getInstance();
        GroupEntity groupEntity = groupService.getGroupByGroupId(id);
        if (groupEntity != null) {
            return groupEntity.getName();
        }

        // With no table match a student gets their own class name, as a student's class group is
        // built from the login user alone; a teacher gets an empty string.
        if (!Utils.isTeacher()) {
            return userEntity.getClassName();
        }

        return "";
    }

    /**
     * Appends one group per department: every department with the SYBMQLTXL right, otherwise the
     * list from getMyDepts.
     */
    private void getDepart(ArrayList<GroupInfo> groups, String SCHOOL_prefix) {

        DeptService ser = DeptService.getInstance();

        List<DeptEntity> entityList = null;

        RightService rightService = RightService.getInstance();
        if (rightService.hasRight(RightConstants.TXL.SYBMQLTXL.toString())) {
            entityList = ser.getDataList();
        } else {
            entityList = ser.getMyDepts();
        }
        if (!CollUtils.isNull(entityList)) {
            Uri groupUri;
            for (DeptEntity entity : entityList) {
                if (StringUtils.isEmpty(entity.getId() + "")) {
                    continue;
                }
                AppLog.d(TAG, "同步老师的部门群组：" + entity.getName());
                groupUri = null;
                // Groups without a picsummary get a null portrait Uri.
                if (!StringUtils.isNull(entity.getPicsummary())) {
                    groupUri = Uri.parse(entity.getPicsummary());
                }
                groups.add(new GroupInfo(SCHOOL_prefix + entity.getId(), entity.getName(), groupUri));
            }
        }
    }



    /**
     * A teacher gets every class with the SYBJQLTXL right, otherwise getCourseClass; anyone else
     * gets one group built from the login user's class id and name without reading the class
     * table.
     */
    private void getClasses(ArrayList<GroupInfo> groups, String SCHOOL_prefix) {
        if (Utils.isTeacher()) {
            ClassService ser = ClassService.getInstance();
            List<ClassesEntity> entityList = null;

            RightService rightService = RightService.getInstance();
            if (rightService.hasRight(RightConstants.TXL.SYBJQLTXL.toString())) {
                entityList = ser.getDataList();
            } else {
                entityList = ser.getCourseClass();
            }
            if (!CollUtils.isNull(entityList)) {
                Uri groupUri;
                for (ClassesEntity entity : entityList) {
                    if (StringUtils.isEmpty(entity.getId() + "")) {
                        continue;
                    }
                    AppLog.d(TAG, "同步老师的班级群组：" + entity.getClassname());
                    groupUri = null;
                    if (!StringUtils.isNull(entity.getPicsummary())) {
                        groupUri = Uri.parse(entity.getPicsummary());
                    }
                    groups.add(new GroupInfo(SCHOOL_prefix + entity.getId(), entity.getClassname(), groupUri));
                }
            }
        } else {
            String id = userEntity.getClassId() + "";
            String name = userEntity.getClassName();
            AppLog.d(TAG, "同步学生的班级群组：" + name);
            groups.add(new GroupInfo(SCHOOL_prefix + id, name, null));
        }
    }

    /**
     * Only a teacher holding SYSTQLTXL gets every community; anyone else gets the communities
     * found by the login user's id.
     */
    private void getShetuan(ArrayList<GroupInfo> groups, String SCHOOL_prefix) {

        GroupService ser = GroupService.getInstance();

        List<GroupEntity> entityList = null;

        if (Utils.isTeacher()) {
            RightService rightService = RightService.getInstance();
            if (rightService.hasRight(RightConstants.TXL.SYSTQLTXL.toString())) {
                entityList = ser.getDataList();
            } else {
                entityList = ser.getGroupByLoginId(userEntity.getId());
            }
        } else {
            entityList = ser.getGroupByLoginId(userEntity.getId());
        }
        if (!CollUtils.isNull(entityList)) {
            for (GroupEntity entity : entityList) {
                if (StringUtils.isEmpty(entity.getCommunityId() + "")) {
                    continue;
                }
                AppLog.d(TAG, "同步社团群组：" + entity.getName());
                // The suffix is the community id, the value getGroupNameById passes to
                // getGroupByGroupId; community groups carry no portrait.
                groups.add(new GroupInfo(SCHOOL_prefix + entity.getCommunityId(), entity.getName(), null));
            }
        }

    }


}
