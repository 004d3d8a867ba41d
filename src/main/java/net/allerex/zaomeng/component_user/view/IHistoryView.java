/*
 * Screen contract that supplies a semester id and receives a list of TeacherHistoryBean records to
 * show.
 */
package net.allerex.zaomeng.component_user.view;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseView;
import net.allerex.zaomeng.component_user.data.entity.TeacherHistoryBean;

public interface IHistoryView extends BaseView{

    void showHistoryList(List<TeacherHistoryBean> data);

    int getSemesterId();
}
