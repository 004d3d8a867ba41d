/*
 * Builds contact lists for a view that works in three modes, read from getCurrentType(): mode 1
 * lists departments and teachers, mode 2 lists classes and students, and mode 3 lists groups and
 * their members. start() fills the view's filter menus first, choosing between all records and
 * only the user's own by role and rights. search() and searchById() then store a keyword or a menu
 * id, and both run getUsers(), which queries on a new thread. Each init*List method rebuilds the
 * shared userInfos list from entities and hands it to the view.
 */
package net.allerex.zaomeng.module.contact;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.R;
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

public class ContactPresenter extends BasePresenter<IContactView> {
    private static final String TAG = ContactPresenter.class.getSimpleName();
    /**
     * Used only for reading string resources, such as the label of the default department entry.
     */
    private Context context;
    /**
     * The logged-in user, read once in the constructor; its id is used to leave the user out of
     * every list and to pick their own teachers, groups and class.
     */
    private LoginUserEntity userEntity;
    /**
     * One list instance, cleared and refilled by each init*List call, so the view always receives
     * the same object.
     */
    private List<UserInfoBean> userInfos = new ArrayList<>();
    /**
     * Both filters persist between calls: searchById("5") followed by search("li") queries with id
     * "5" and name "li" together, and a null or empty value clears that filter.
     */
    private String currentId, currentName;
    /**
     * Counter of getUsers() requests, read and written only while holding this presenter's lock,
     * so a background thread can tell whether its request is still the newest.
     */
    private int searchSeq;

    public ContactPresenter(Context context) {
        this.context = context;
        userEntity = LoginUserSer.getInstance().get();
    }

    /**
     * Sets up the filter menus for the current mode; mode 1 for a non-teacher fills the user list
     * directly instead of building a menu.
     */
    public void start() {
        AppLog.d(TAG, "当前Type是：" + getView().getCurrentType());
        switch (getView().getCurrentType()) {
            case 1:
                if (Utils.isTeacher()) {//老师
                    AppLog.d(TAG, "初始化老师用户信息列表");
                    List<DeptEntity> deptEntities = null;
                    // With this right, a teacher sees every department; without it, only their own
                    // departments.
                    if (RightService.getInstance().hasRight(RightConstants.TXL.SYBMTXL.toString())) {
                        deptEntities = DeptService.getInstance().getDataList();
                    } else {
                        deptEntities = DeptService.getInstance().getMyDepts();
                    }
                    // Synthetic "all teachers" entry with id 0, placed first in the menu.
                    DeptEntity defDept = new DeptEntity();
                    defDept.setId(0L);
                    defDept.setName(context.getString(R.string.im_contact_teacher_all));

                    // The default entry is added only when CollUtils.isNull reports the list as
                    // not null, so a missing list reaches initDepartMenus unchanged.
                    if(!CollUtils.isNull(deptEntities))
                        deptEntities.add(0, defDept);

                    getView().initDepartMenus(deptEntities);
                } else {//学生
                    AppLog.d(TAG, "初始化学生的老师信息列表");
                    // Non-teachers get the teachers linked to their own login id, and the search
                    // bar is hidden because no filtering is offered here.
                    List<TeacherEntity> teacherEntities = TeacherService.getInstance().getInfos4CurLoginId(userEntity.getId());
                    initTeacherList(teacherEntities);
                    getView().hiddenSearchBar();
                }
                break;
            case 2:
                List<ClassesEntity> classesEntities = null;
                if (Utils.isTeacher()) {
                    AppLog.d(TAG, "初始化学生信息列表");
                    // As in mode 1, this right widens the list from the classes the teacher
                    // manages to all classes.
                    if (RightService.getInstance().hasRight(RightConstants.TXL.SYBJTXL.toString())) {
                        classesEntities = ClassService.getInstance().getDataList();
                    } else {
                        classesEntities = ClassService.getInstance().getAllManageClass();
                    }
                } else {
                    AppLog.d(TAG, "初始化同学信息列表");
                    // A non-teacher's menu holds one entry built from their own class: for class
                    // id 12, the id is 12 and the class number is the string "12".
                    classesEntities = new ArrayList<>();
                    ClassesEntity classesEntity = new ClassesEntity();
                    classesEntity.setId(userEntity.getClassId());
                    classesEntity.setClassnum(userEntity.getClassId() + "");
                    classesEntity.setClassname(userEntity.getClassName());

                    classesEntities.add(classesEntity);
                }
                getView().initClassMenus(classesEntities);
                break;
            case 3:
                List<GroupEntity> groupEntities = null;
                if (Utils.isTeacher()) {
                    AppLog.d(TAG, "初始化老师社团用户信息列表");
                    if (RightService.getInstance().hasRight(RightConstants.TXL.SYSTTXL.toString())) {
                        groupEntities = GroupService.getInstance().getDataList();
                    } else {
                        groupEntities = GroupService.getInstance().getGroupByLoginId(userEntity.getId());
                    }
                } else {
                    AppLog.d(TAG, "初始化家长社团用户信息列表");
                    // Non-teachers always see only the groups joined by their login id; no right
                    // is checked.
                    groupEntities = GroupService.getInstance().getGroupByLoginId(userEntity.getId());
                }
                getView().initGroupMenus(groupEntities);
                break;
        }
    }

    /**
     * 检索
     */
    public void search(String keyword) {
        // Only the name changes; the id set by an earlier searchById() still applies.
        this.currentName = keyword;
        getUsers();
    }

    /**
     * 根据ID检索
     */
    public void searchById(String id) {
        // Only the id changes; the last keyword still applies. For modes 2 and 3 the id must parse
        // as a long, or Long.parseLong throws on the worker thread.
        this.currentId = id;
        getUsers();
    }

    /**
     * 在后台线程查询联系人数据
     */
    private void getUsers() {
        // Shows the loading state before any work starts on the worker thread.
        getView().loading();
        final int seq;
        // Each request takes the next number, for example 1 for search("a") and then 2 for
        // search("ab").
        synchronized (this) {
            seq = ++searchSeq;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The query runs while holding the lock, so only one query runs at a time and
                // other worker threads wait here.
                synchronized (ContactPresenter.this) {
                // A thread whose number is no longer the newest returns without querying: if
                // request 1 gets the lock only after request 2 has been numbered, it stops and
                // only request 2 fills the list.
                if (seq != searchSeq) return;
                AppLog.d(TAG, "当前搜索ID:" + currentId + " 关键字：" + currentName);
                List listItems = new ArrayList();
                switch (getView().getCurrentType()) {
                    case 1:
                        // In mode 1 every combination of name and id is covered; with neither set,
                        // the list falls back to the teachers linked to the logged-in user.
                        if (StringUtils.isNull(currentName) && StringUtils.isNull(currentId)) {
                            listItems = TeacherService.getInstance().getInfos4CurLoginId(userEntity.getId());
                        } else if (StringUtils.isNull(currentName) && !StringUtils.isNull(currentId)) {
                            listItems = TeacherService.getInstance().getTeacher4DeptId(currentId);
                        } else if (!StringUtils.isNull(currentName) && StringUtils.isNull(currentId)) {
                            listItems = TeacherService.getInstance().getInfo4NameLike(currentName);
                        } else if (!StringUtils.isNull(currentName) && !StringUtils.isNull(currentId)) {
                            listItems = TeacherService.getInstance().getInfo4NameId(currentName, currentId);
                        }
                        initTeacherList(listItems);
                        break;
                    case 2:
                        // Modes 2 and 3 have no branch for neither filter set, so listItems stays
                        // an empty list and the view receives an empty user list.
                        if (!StringUtils.isNull(currentName) && StringUtils.isNull(currentId)) {
                            listItems = StudentService.getInstance().getInfo4NameLike(currentName);
                        } else if (StringUtils.isNull(currentName) && !StringUtils.isNull(currentId)) {
                            listItems = StudentService.getInstance().getStudent4ClassId(Long.parseLong(currentId));
                        } else if (!StringUtils.isNull(currentName) && !StringUtils.isNull(currentId)) {
                            listItems = StudentService.getInstance().getInfo4NameIdLike(currentName, Long.parseLong(currentId));
                        }
                        initStudentList(listItems);
                        break;
                    case 3:
                        if (!StringUtils.isNull(currentName) && StringUtils.isNull(currentId)) {
                            listItems = GroupService.getInstance().getUserByUserName(currentName);
                        } else if (StringUtils.isNull(currentName) && !StringUtils.isNull(currentId)) {
                            listItems = GroupService.getInstance().getUserByGroupId(Long.parseLong(currentId));
                        } else if (!StringUtils.isNull(currentName) && !StringUtils.isNull(currentId)) {
                            listItems = GroupService.getInstance().getUserByGroupIdOrNmae(currentName, Long.parseLong(currentId));
                        }
                        initGroupUserList(listItems);
                        break;
                }
                }
            }
        }).start();
    }

    /**
     * 组合老师列表数据
     */
    public void initTeacherList(List<TeacherEntity> teacherEntities) {
        // Clearing first means entries from the previous query never mix with the new ones.
        userInfos.clear();
        for (TeacherEntity t : teacherEntities) {
            // The logged-in user is left out of their own contact list.
            if (t.getLoginId() == userEntity.getId()) continue;
            // Teachers with a null or empty name are dropped; the pinyin step below needs a name.
            if (StringUtils.isNull(t.getName())) continue;

            UserInfoBean userInfoBean = new UserInfoBean();
            userInfoBean.setName(t.getName());
            userInfoBean.setId(t.getLoginId() + "");
            userInfoBean.setShortNum(t.getShortNum());
            userInfoBean.setPicsummary(t.getPicSummary());
            userInfoBean.setEmail(t.getEmail());
            userInfoBean.setMtel(t.getMtel());
            userInfoBean.setSubject(t.getSubject());
            userInfoBean.setPinyin(PinyinUtils.getPingYin(t.getName().toString()));
            userInfos.add(userInfoBean);
        }
        // The view always receives the shared list, even when every entry was skipped.
        getView().initUserList(userInfos);
    }

    /**
     * 组合学生列表数据
     */
    public void initStudentList(List<StudentEntity> studentEntities) {
        // Unlike initTeacherList, students are not filtered on an empty name, so each one must
        // have a non-null name before getPingYin is called.
        userInfos.clear();
        for (StudentEntity st : studentEntities) {
            if (st.getLoginId() == userEntity.getId()) continue;
            UserInfoBean userInfoBean = new UserInfoBean();
            userInfoBean.setPinyin(PinyinUtils.getPingYin(st.getName().toString()));
            userInfoBean.setName(st.getName());
            userInfoBean.setId(st.getLoginId() + "");
            userInfoBean.setShortNum(st.getShortNum());
            userInfoBean.setPicsummary(st.getPicSummary());
            userInfoBean.setEmail(st.getEmail());
            userInfoBean.setMtel(st.getMtel());
            userInfoBean.setUserid(st.getUserId() + "");
            userInfoBean.setClassid(st.getClassId() + "");
            userInfoBean.setPinyin(PinyinUtils.getPingYin(st.getName().toString()));
            userInfos.add(userInfoBean);
        }
        // Student entries also carry the user id and class id as strings, which teacher entries do
        // not.
        getView().initUserList(userInfos);
    }

    /**
     * 组合群组用户数据
     */
    public void initGroupUserList(List<GroupUserEntity> userEntities) {
        // Group members are mapped with the same fields as students, including user id and class
        // id.
        userInfos.clear();
        for (GroupUserEntity gu : userEntities) {
            if (gu.getLoginId() == userEntity.getId()) continue;
            UserInfoBean userInfoBean = new UserInfoBean();
            userInfoBean.setPinyin(PinyinUtils.getPingYin(gu.getName().toString()));
            userInfoBean.setName(gu.getName());
            userInfoBean.setId(gu.getLoginId() + "");
            userInfoBean.setShortNum(gu.getShortNum());
            userInfoBean.setPicsummary(gu.getPicSummary());
            userInfoBean.setEmail(gu.getEmail());
            userInfoBean.setMtel(gu.getMtel());
            userInfoBean.setUserid(gu.getUserId() + "");
            userInfoBean.setClassid(gu.getClassId() + "");
            userInfoBean.setPinyin(PinyinUtils.getPingYin(gu.getName().toString()));
            userInfos.add(userInfoBean);
        }
        // Passes the refilled shared list to the view.
        getView().initUserList(userInfos);
    }
}
