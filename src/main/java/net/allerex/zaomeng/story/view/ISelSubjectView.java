/*
 * View contract for picking subjects: getClassIds supplies a list of integer ids, and
 * showSubjectList receives subjects as a plain List rather than a page bean.
 */
package net.allerex.zaomeng.story.view;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseView;
import net.allerex.zaomeng.story.data.entity.StorySubjectBean;

public interface ISelSubjectView extends BaseView {

    void showSubjectList(List<StorySubjectBean> list);

    List<Integer> getClassIds();
}
