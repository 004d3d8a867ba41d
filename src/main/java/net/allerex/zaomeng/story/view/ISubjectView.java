/*
 * View contract that exposes its request input as three separate getters (current, size, orderBy)
 * rather than one JsonObject, and receives a SubjectPageBean in showSubjectList.
 */
package net.allerex.zaomeng.story.view;

import net.allerex.zaomeng.compoent_basic.base.BaseView;
import net.allerex.zaomeng.story.data.response.StorySubjectResponse;

public interface ISubjectView extends BaseView{

    void showSubjectList(StorySubjectResponse.SubjectPageBean data);
    int getCurrent();
    int getSize();
    String getOrderBy();
}
