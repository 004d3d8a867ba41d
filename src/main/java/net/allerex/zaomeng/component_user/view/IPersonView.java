/*
 * Profile screen contract that supplies a class id, shows a class teacher record and learns of
 * picture updates.
 */
package net.allerex.zaomeng.component_user.view;

import net.allerex.zaomeng.compoent_basic.base.BaseView;
import net.allerex.zaomeng.component_user.data.entity.TeacherHistoryBean;

public interface IPersonView extends BaseView {

    void updatePicSuccess();

    void showClassTeacher(TeacherHistoryBean data);

    int getClassId();
}
