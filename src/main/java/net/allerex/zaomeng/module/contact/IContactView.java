/*
 * Callbacks the contact screen offers its presenter: it receives the department, class or group
 * lists that fill the drop-down menu and the user list to display, reports which kind of list it
 * shows, and can hide the search bar.
 */
package net.allerex.zaomeng.module.contact;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseView;
import net.allerex.zaomeng.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.DeptEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.GroupEntity;

public interface IContactView  extends BaseView {
    public void initDepartMenus(List<DeptEntity> deptEntities);
    public void initClassMenus(List<ClassesEntity> classesEntities);
    public void initGroupMenus(List<GroupEntity> groupEntities);
    public void initUserList(List<UserInfoBean> resultList);
    public int getCurrentType();
    public void hiddenSearchBar();
}
