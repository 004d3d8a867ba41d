/*
 * Builds one flat list of departments, then classes, then groups, with each entity wrapped in a
 * ListItemObject that carries its running position. The rows are chosen by right checks: with a
 * right every record is listed, and otherwise only the current user's records. Loading runs on the
 * calling thread and ends with setValue, so getLiveDate must be called on the main thread, and it
 * loads only when the list is null or empty.
 */
package net.allerex.zaomeng.component_notice.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.ListItemObject;
import net.allerex.zaomeng.compoent_basic.constant.RightConstants;
import net.allerex.zaomeng.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.DeptEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.GroupEntity;
import net.allerex.zaomeng.compoent_basic.data.db.service.ClassService;
import net.allerex.zaomeng.compoent_basic.data.db.service.DeptService;
import net.allerex.zaomeng.compoent_basic.data.db.service.GroupService;
import net.allerex.zaomeng.compoent_basic.data.db.service.LoginUserSer;
import net.allerex.zaomeng.compoent_basic.data.db.service.RightService;

public class NoticeReadStatusViewModel extends ViewModel {
    private MutableLiveData<List<ListItemObject>> classLiveData = new MutableLiveData<>();

    /**
     * Loads synchronously, so the first call does all the database reads on the caller's thread.
     */
    public MutableLiveData<List<ListItemObject>> getLiveDate(){
        if(classLiveData.getValue() == null || classLiveData.getValue().size() <1)
            getData();
        return classLiveData;
    }

    private void getData(){
        List<DeptEntity> department = getDepartment();
        List<ClassesEntity> classList = getClassList();
        List<GroupEntity> groupList = getGroupList();
        int l1 = department != null? department.size():0;   //部门
        int l2 = classList != null? classList.size():0;     //班级
        int l3 = groupList != null? groupList.size():0;     //兴趣组
        ListItemObject temp;
        List<ListItemObject> data = new ArrayList<>();
        // Three sections are concatenated by index. With l1=2, l2=3 and l3=1: i 0–1 are
        // departments, i 2–4 are classes at i−2, and i 5 is the group at i−5.
        for (int i = 0; i < l1 + l2 + l3; i++) {
            if(i < l1){
                DeptEntity deptEntity = department.get(i);
                // The ListItemObject id is the overall position i, not the entity id.
                temp = new ListItemObject(i,deptEntity.getName(),deptEntity);
            }
            else if (i < l1+l2){
                ClassesEntity classesEntity = classList.get(i - l1);
                temp = new ListItemObject(i,classesEntity.getClassname(),classesEntity);
            }else{
                GroupEntity groupEntity = groupList.get(i - l1 - l2);
                temp = new ListItemObject(i,groupEntity.getName(),groupEntity);
            }
            data.add(temp);
        }
        classLiveData.setValue(data);
    }

    /**
     * With the TZSYBM right every department is returned; otherwise only getMyDepts. The result
     * can be null, and getData counts null as zero.
     */
    private List<DeptEntity> getDepartment() {
        if(RightService.getInstance().hasRight(RightConstants.Common.TZSYBM.toString()))
            return DeptService.getInstance().getDataList();
        else
            return DeptService.getInstance().getMyDepts();
    }

    private List<GroupEntity> getGroupList() {
        List<GroupEntity> newdata;
        if (RightService.getInstance().hasRight(RightConstants.Common.TZSYST.toString()))
            newdata = GroupService.getInstance().getDataList();
        else {
            newdata = GroupService.getInstance().getGroupByLoginId(LoginUserSer.getInstance().get().getId());
        }
        // Never returns null: a null result becomes an empty list.
        return newdata == null? new ArrayList<>():newdata;
    }

    private List<ClassesEntity> getClassList() {
        if(RightService.getInstance().hasRight(RightConstants.Common.TZSYBJ.toString()))
            return ClassService.getInstance().getDataList();
        else
            return ClassService.getInstance().getAllManageClass();
    }
}
