/*
 * Builds three two-level receiver lists from local database services and exposes each one as
 * LiveData. The three lists are classes with their students, groups with their members, and
 * departments with their teachers. Each getter starts a worker thread to build its list only when
 * the current value is null or empty, and the builder posts the finished list back. A right check
 * picks the parents: holding the right lists every record, and otherwise only records tied to the
 * current user are listed. setSelected replaces all three values at once, and since the getters
 * skip reloading a non-empty list, the replaced lists stay until they are emptied.
 */
package net.allerex.zaomeng.component_notice.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.constant.RightConstants;
import net.allerex.zaomeng.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.DeptEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.GroupEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.GroupUserEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.StudentEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.TeacherEntity;
import net.allerex.zaomeng.compoent_basic.data.db.service.ClassService;
import net.allerex.zaomeng.compoent_basic.data.db.service.DeptService;
import net.allerex.zaomeng.compoent_basic.data.db.service.GroupService;
import net.allerex.zaomeng.compoent_basic.data.db.service.LoginUserSer;
import net.allerex.zaomeng.compoent_basic.data.db.service.RightService;
import net.allerex.zaomeng.compoent_basic.data.db.service.StudentService;
import net.allerex.zaomeng.compoent_basic.data.db.service.TeacherService;
import net.allerex.zaomeng.component_notice.NoticeChooseReceiverFragment;
import net.allerex.zaomeng.component_notice.bean.GroupItem;

public class ChooseReceiverViewModel extends ViewModel {
    private MutableLiveData<List<GroupItem>> classLiveData = new MutableLiveData<>();
    private MutableLiveData<List<GroupItem>> groupLiveData = new MutableLiveData<>();
    private MutableLiveData<List<GroupItem>> deptrLiveData = new MutableLiveData<>();

    /**
     * The LiveData is returned at once and filled later by postValue from the worker thread. A
     * reload starts only while the value is null or empty, so a loaded list is never rebuilt here.
     */
    public MutableLiveData<List<GroupItem>> getGroupList() {
        if(groupLiveData.getValue() == null || groupLiveData.getValue().size() <1)
            new Thread(()->{
                initGroup();
            }).start();
        return groupLiveData;
    }
    public MutableLiveData<List<GroupItem>> getDeptrList() {
        if(deptrLiveData.getValue() == null || deptrLiveData.getValue().size() <1)
            new Thread(()->{
                initDepartment();
            }).start();
        return deptrLiveData;
    }

    public MutableLiveData<List<GroupItem>> getClassList() {
        if(classLiveData.getValue() == null || classLiveData.getValue().size() < 1)
            new Thread(()->{
                initClass();
            }).start();
        return classLiveData;
    }

    /**
     * Runs on a worker thread. With the TZSYBJ right every class is listed; without it only the
     * classes from getAllManageClass are listed. Each class becomes a parent item with its
     * students as children.
     */
    private void initClass(){
        List<ClassesEntity> classList ;
        if(RightService.getInstance().hasRight(RightConstants.Common.TZSYBJ.toString()))
            classList = ClassService.getInstance().getDataList();
        else
            classList = ClassService.getInstance().getAllManageClass();
        List<GroupItem> newGroupList = new ArrayList<>();
        if (classList != null) {
            for (ClassesEntity classes : classList) {
                // The class id is cast to int because GroupItem takes an int id.
                GroupItem temp = new GroupItem((int) classes.getId(), classes.getClassname(), NoticeChooseReceiverFragment.TYPE_CLASS);
                newGroupList.add(temp);
                List<GroupItem.ChildItem> list = new ArrayList<>();
                // childItems is attached before it is filled, so a class with no students still
                // gets an empty, non-null child list.
                temp.childItems = list;
                List<StudentEntity> students = StudentService.getInstance().getStudent4ClassId(classes.getId());
                if (students != null && students.size()>0){
                    for (StudentEntity student : students) {
                        // Student children get type 1 here, passed as a literal rather than a
                        // fragment constant.
                        list.add(new GroupItem.ChildItem(student.getLoginId(),student.getName(),1));
                    }
                }
            }
        }
        // postValue is needed off the main thread. When nothing is found an empty list is posted,
        // which lets the next getClassList call try again.
        classLiveData.postValue(newGroupList);
    }

    /**
     * With the TZSYST right every group is listed; otherwise only the groups of the logged-in
     * user's id. Parent ids are community ids, and members are looked up by the same id.
     */
    private void initGroup(){
        List<GroupEntity> newdata;
        if (RightService.getInstance().hasRight(RightConstants.Common.TZSYST.toString()))
            newdata = GroupService.getInstance().getDataList();
        else {
            newdata = GroupService.getInstance().getGroupByLoginId(LoginUserSer.getInstance().get().getId());
        }
        List<GroupItem> newGroupList = new ArrayList<>();
        if (newdata != null) {
            for (GroupEntity entity : newdata) {
                GroupItem temp = new GroupItem(entity.getCommunityId(), entity.getName(), NoticeChooseReceiverFragment.TYPE_GROUP);
                newGroupList.add(temp);
                List<GroupItem.ChildItem> list = new ArrayList<>();
                temp.childItems = list;
                List<GroupUserEntity> groupUserEntities = GroupService.getInstance().getUserByGroupId(entity.getCommunityId());
                if (groupUserEntities != null && groupUserEntities.size()>0){
                    for (GroupUserEntity groupUserEntity : groupUserEntities) {
                        GroupItem.ChildItem child = new GroupItem.ChildItem(groupUserEntity.getLoginId(),groupUserEntity.getName());
                        // The member's teacher flag picks the child type, so one group can mix
                        // teacher and student children.
                        if(groupUserEntity.isTeacher())
                            child.type = NoticeChooseReceiverFragment.TYPE_THEACHER;
                        else
                            child.type = NoticeChooseReceiverFragment.TYPE_STUDENT;
                        list.add(child);
                    }
                }
            }
        }
        groupLiveData.postValue(newGroupList);
    }

    /**
     * With the TZSYBM right every department is listed; otherwise only the departments from
     * getMyDepts. Each department's children are its teachers.
     */
    private void initDepartment(){
        List<DeptEntity> list;
        if(RightService.getInstance().hasRight(RightConstants.Common.TZSYBM.toString()))
            list = DeptService.getInstance().getDataList();
        else
            list = DeptService.getInstance().getMyDepts();
        List<GroupItem> newGroupList = new ArrayList<>();
        if (list != null) {
            if(list.size() > 0) {
                for (DeptEntity entity : list) {
                    GroupItem temp = new GroupItem((int) entity.getId(), entity.getName(), NoticeChooseReceiverFragment.TYPE_DEPAR);
                    newGroupList.add(temp);
                    List<GroupItem.ChildItem> clist = new ArrayList<>();
                    temp.childItems = clist;
                    // The teacher lookup takes the department id as a String, built by
                    // concatenating the id field with an empty string.
                    List<TeacherEntity> teachers = TeacherService.getInstance().getTeacher4DeptId(entity.id + "");
                    if (teachers != null && teachers.size() > 0) {
                        for (TeacherEntity teacher : teachers) {
                            clist.add(new GroupItem.ChildItem(teacher.getLoginId(), teacher.getName(), NoticeChooseReceiverFragment.TYPE_THEACHER));
                        }
                    }
                }
            }
        }
        // Posts an empty list when there are no departments, so the next getDeptrList call
        // reloads.
        deptrLiveData.postValue(newGroupList);
    }

    /**
     * Uses setValue, so it must run on the main thread. The parameter order (dept, class, group)
     * differs from the field order. Non-empty lists passed here make later getters return them
     * without reloading.
     */
    public void setSelected(List<GroupItem> deptrList,List<GroupItem> classList,List<GroupItem> groupList){
        classLiveData.setValue(classList);
        groupLiveData.setValue(groupList);
        deptrLiveData.setValue(deptrList);
    }
}
