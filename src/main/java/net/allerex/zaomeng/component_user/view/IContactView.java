/*
 * Screen contract for a contact list: it receives class, department and group menu data and user
 * lists, reports the selected type through getCurrentType, and can be told to hide its search bar.
 */
package net.allerex.zaomeng.component_user.view;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseView;
import net.allerex.zaomeng.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.DeptEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.GroupEntity;
import net.allerex.zaomeng.component_user.data.entity.UserInfoBean;

public interface IContactView extends BaseView {

    void initClassMenus(List<ClassesEntity> data);

    void initUserList(List<UserInfoBean> data);

    int getCurrentType();

    void initDepartMenus(List<DeptEntity> data);

    void initGroupMenus(List<GroupEntity> data);

    void hiddenSearchBar();
}
