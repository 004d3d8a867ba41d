/*
 * View contract that supplies story request JSON through getStoryParam and receives a
 * StoryResponse page in showStoryInfo.
 */
package net.allerex.zaomeng.story.view;

import com.google.gson.JsonObject;

import net.allerex.zaomeng.compoent_basic.base.BaseView;
import net.allerex.zaomeng.story.data.response.StoryResponse;

public interface ISubjectDetailView extends BaseView{
    void showStoryInfo(StoryResponse.StoryPageBean data);


    JsonObject getStoryParam();

}
