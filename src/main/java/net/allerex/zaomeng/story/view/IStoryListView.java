/*
 * View contract for three flows, each pairing a getter for request input with a result callback:
 * story and subject pages, recommended stories, and story deletion.
 */
package net.allerex.zaomeng.story.view;

import com.google.gson.JsonObject;

import net.allerex.zaomeng.compoent_basic.base.BaseView;
import net.allerex.zaomeng.story.data.response.StoryResponse;
import net.allerex.zaomeng.story.data.response.StorySubjectResponse;

public interface IStoryListView extends BaseView{

    void showStoryList(StoryResponse.StoryPageBean data);
    void showSubjectList(StorySubjectResponse.SubjectPageBean data);
    JsonObject getStoryParam();


    //---------------推荐绘本---------------
    void showRecommendList(StoryResponse.StoryPageBean pageBean);
    JsonObject getRecommendParam();

    //---------------删除绘本---------------
    void delSuccess();
    /**
     * Deletion takes a bare int id instead of a JSON body, and delSuccess passes no data back.
     */
    int getStoryId();

}
