/*
 * Builds the contact screens' menus and user lists from the database service classes for three
 * view types: 1 is teachers by department, 2 is students by class and 3 is members by group.
 * start() fills the menu for the current type. It loads either every record or only the logged-in
 * user's own ones, depending on whether the user is a teacher and holds a right. search and
 * searchById store a keyword or a menu id and call getUsers, which queries on a worker thread and
 * passes the result to one of the init*List methods. Those methods rebuild the shared userInfos
 * list and hand it to the view.
 */
package net.allerex.zaomeng.component_user.presenter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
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
import net.allerex.zaomeng.compoent_basic.utils.PinyinUtils;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.utils.Utils;
import net.allerex.zaomeng.component_user.R;
import net.allerex.zaomeng.component_user.data.entity.UserInfoBean;
import net.allerex.zaomeng.component_user.view.IContactView;

public class ContactPresenter extends BasePresenter<IContactView> {
    private static final String TAG = "ContactPresenter";
    /**
     * Logged-in user, read once in the constructor. Its id selects the user's own teachers or
     * groups, and each list builder uses it to drop the user's own entry.
     */
    private LoginUserEntity userEntity;
    private Context context;
    /**
     * One list instance shared by all three builders. Each build clears and refills it, and the
     * same instance goes to the view every time, so any reference the view keeps changes with the
     * next build.
     */
    private List<UserInfoBean> userInfos = new ArrayList<>();

    public ContactPresenter(Context context) {
        this.context = context;
        userEntity = LoginUserSer.getInstance().get();
    }

    /**
     * 初始化，根据type获取不同的联系人列表
     */
    public void start() {
        AppLog.d(TAG, "当前Type是：" + getView().getCurrentType());
        // The view supplies the type. Any value other than 1, 2 or 3 falls through the switch and
        // leaves the menus untouched.
        switch (getView().getCurrentType()) {
            case 1:
                if (Utils.isTeacher()) {
                    AppLog.d(TAG, "初始化老师用户信息列表");
                    //获取部门信息
                    List<DeptEntity> deptList = null;
                    // Teachers with the SYBMTXL right get every department; other teachers get
                    // only their own departments.
                    if (RightService.getInstance().hasRight(RightConstants.TXL.SYBMTXL.toString())){
                        deptList = DeptService.getInstance().getDataList();
                    }else{
                        deptList = DeptService.getInstance().getMyDepts();
                    }
                    //在列表头部添加全部按钮
                    DeptEntity allDept = new DeptEntity();
                    // Id 0 marks the "all" entry. It is inserted at index 0 only when
                    // CollUtils.isNull(deptList) is false, so a list it reports as null reaches
                    // the view without that entry.
                    allDept.setId(0L);
                    allDept.setName(context.getString(R.string.user_im_contact_teacher_all));
                    if (!CollUtils.isNull(deptList)) deptList.add(0, allDept);
                    getView().initDepartMenus(deptList);
                } else {
                    AppLog.d(TAG, "初始化学生的老师信息列表");
                    //获取老师信息
                    List<TeacherEntity> teacherList = TeacherService.getInstance().getInfos4CurLoginId(userEntity.getId());
                    initTeacherList(teacherList);
                    //隐藏搜索栏
                    getView().hiddenSearchBar();
                }
                break;
            case 2:
                //判断是否是老师
                List<ClassesEntity> classList = null;
                if (Utils.isTeacher()) {
                    AppLog.d(TAG, "初始化学生信息列表");
                    //获取班级信息
                    if (RightService.getInstance().hasRight(RightConstants.TXL.SYBJTXL.toString())){
                        classList = ClassService.getInstance().getDataList();
                    }else{
                        classList = ClassService.getInstance().getAllManageClass();
                    }

                } else {
                    AppLog.d(TAG, "初始化同学信息列表");
                    // Non-teachers get a one-item menu built from their own class. classnum holds
                    // the class id as text, so class id 7 becomes "7".
                    classList = new ArrayList<>();
                    ClassesEntity classesEntity = new ClassesEntity();
                    classesEntity.setId(userEntity.getClassId());
                    classesEntity.setClassnum(userEntity.getClassId() + "");
                    classesEntity.setClassname(userEntity.getClassName());
                    classList.add(classesEntity);
                }
                getView().initClassMenus(classList);
                break;
            case 3:
                List<GroupEntity> groupList;
                if (Utils.isTeacher()){
                    AppLog.d(TAG, "初始化老师社团用户信息列表");
                    // The SYSTTXL right gives every group. Teachers without it, and every
                    // non-teacher, get the groups of their own login id.
                    if (RightService.getInstance().hasRight(RightConstants.TXL.SYSTTXL.toString())){
                        groupList = GroupService.getInstance().getDataList();
                    }else{
                        groupList = GroupService.getInstance().getGroupByLoginId(userEntity.getId());
                    }

                }else{
                    AppLog.d(TAG, "初始化家长社团用户信息列表");
                    groupList = GroupService.getInstance().getGroupByLoginId(userEntity.getId());
                }
                getView().initGroupMenus(groupList);
                break;
        }
    }

    /**
     * Filters kept between calls. search changes only the name and searchById changes only the id,
     * so the two combine. For example, searchById("12") followed by search("li") on type 2 queries
     * getInfo4NameIdLike("li", 12).
     */
    private String currentId;
    private String currentName;
    /**
     * Request counter, only changed while holding the presenter's lock. A worker whose number is
     * no longer the latest returns without querying.
     */
    private int searchSeq;

    /**
     * 搜索功能
     */
    public void search(String currentName) {
        this.currentName = currentName;
        getUsers();
    }

    /**
     * 根据menuId搜索
     */
    public void searchById(String currentId) {
        this.currentId = currentId;
        getUsers();
    }

    /**
     * Shows loading, takes a new sequence number, then starts a thread that picks a query from the
     * current name and id filters and passes the result to the builder for the current type.
     */
    private void getUsers() {
        getView().loading();
        final int seq;
        synchronized (this) {
            seq = ++searchSeq;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The whole query runs while holding the presenter lock, so workers run one at a
                // time, and the synchronized builders re-enter the same lock. If calls 1 and 2
                // both run before worker 1 gets the lock, worker 1 sees searchSeq = 2 and returns,
                // and only worker 2 queries.
                synchronized (ContactPresenter.this) {
                if (seq != searchSeq) return;
                AppLog.d(TAG, "当前搜索ID:" + currentId + " 关键字：" + currentName);
                List userList = null;
                switch (getView().getCurrentType()) {
                    case 1:
                        //获取老师信息
                        if (StringUtils.isNull(currentName) && StringUtils.isNull(currentId)) {
                            userList = TeacherService.getInstance().getInfos4CurLoginId(userEntity.getId());
                        } else if (StringUtils.isNull(currentName) && !StringUtils.isNull(currentId)) {
                            userList = TeacherService.getInstance().getTeacher4DeptId(currentId);
                        } else if (!StringUtils.isNull(currentName) && StringUtils.isNull(currentId)) {
                            userList = TeacherService.getInstance().getInfo4NameLike(currentName);
                        } else if (!StringUtils.isNull(currentName) && !StringUtils.isNull(currentId)) {
                            userList = TeacherService.getInstance().getInfo4NameId(currentName, currentId);
                        }
                        initTeacherList(userList);
                        break;
                    case 2:
                        //获取学生信息
                        if (!StringUtils.isNull(currentName) && StringUtils.isNull(currentId)) {
                            userList = StudentService.getInstance().getInfo4NameLike(currentName);
                        } else if (StringUtils.isNull(currentName) && !StringUtils.isNull(currentId)) {
                            // currentId must parse as a long here; otherwise parseLong throws on
                            // the worker thread and no list is built.
                            userList = StudentService.getInstance().getStudent4ClassId(Long.parseLong(currentId));
                        } else if (!StringUtils.isNull(currentName) && !StringUtils.isNull(currentId)) {
                            userList = StudentService.getInstance().getInfo4NameIdLike(currentName, Long.parseLong(currentId));
                        }
                        if (userList == null) userList = new ArrayList<>();
                        initStudentList(userList);
                        break;
                    case 3:
                        //获取社团信息
                        if (!StringUtils.isNull(currentName) && StringUtils.isNull(currentId)) {
                            userList = GroupService.getInstance().getUserByUserName(currentName);
                        } else if (StringUtils.isNull(currentName) && !StringUtils.isNull(currentId)) {
                            userList = GroupService.getInstance().getUserByGroupId(Long.parseLong(currentId));
                        } else if (!StringUtils.isNull(currentName) && !StringUtils.isNull(currentId)) {
                            userList = GroupService.getInstance().getUserByGroupIdOrNmae(currentName, Long.parseLong(currentId));
                        }
                        if (userList == null) userList = new ArrayList<>();
                        initGroupUserList(userList);
                }
                }
            }
        }).start();
    }

    /**
     * 老师的数据
     */
    public synchronized void initTeacherList(List<TeacherEntity> list) {
        userInfos.clear();
        for (TeacherEntity entity : list) {
            if (entity.getLoginId() == userEntity.getId()) continue;
            if (StringUtils.isNull(entity.getName())) continue;
            UserInfoBean bean = new UserInfoBean();
            bean.setName(entity.getName());
            bean.setId(entity.getLoginId() + "");
            bean.setShortNum(entity.getShortNum());
            bean.setPicsummary(entity.getPicSummary());
            bean.setEmail(entity.getEmail());
            bean.setMtel(entity.getMtel());
            bean.setSubject(entity.getSubject());
            bean.setPinyin(PinyinUtils.getPingYin(entity.getName().toString()));
            userInfos.add(bean);
        }
        getView().initUserList(userInfos);
    }

    /**
     * 学生的List
     */
    public synchronized void initStudentList(List<StudentEntity> list) {
        userInfos.clear();
        for (StudentEntity entity : list) {
            if (entity.getLoginId() == userEntity.getId()) continue;
            UserInfoBean bean = new UserInfoBean();
            bean.setPinyin(PinyinUtils.getPingYin(entity.getName().toString()));
            bean.setName(entity.getName());
            bean.setId(entity.getLoginId() + "");
            bean.setShortNum(entity.getShortNum());
            bean.setPicsummary(entity.getPicSummary());
            bean.setEmail(entity.getEmail());
            bean.setMtel(entity.getMtel());
            bean.setUserid(entity.getUserId() + "");
            bean.setClassid(entity.getClassId() + "");
            bean.setPinyin(PinyinUtils.getPingYin(entity.getName().toString()));
            userInfos.add(bean);
        }
        getView().initUserList(userInfos);
    }

    /**
     * 社团用户
     */
    public synchronized void initGroupUserList(List<GroupUserEntity> list) {
        userInfos.clear();
        for (GroupUserEntity entity : list) {
            if (entity.getLoginId() == userEntity.getId()) continue;
            UserInfoBean bean = new UserInfoBean();
            bean.setPinyin(PinyinUtils.getPingYin(entity.getName().toString()));
            bean.setName(entity.getName());
            bean.setId(entity.getLoginId() + "");
            bean.setShortNum(entity.getShortNum());
            bean.setPicsummary(entity.getPicSummary());
            bean.setEmail(entity.getEmail());
            bean.setMtel(entity.getMtel());
            bean.setUserid(entity.getUserId() + "");
            bean.setClassid(entity.getClassId() + "");
            bean.setPinyin(PinyinUtils.getPingYin(entity.getName().toString()));
            userInfos.add(bean);
        }
        getView().initUserList(userInfos);
    }
}
