/*
 * View contract for story statistics: getParam supplies the request JSON, and showStatis receives
 * one StoryStaticPage.
 */
package net.allerex.zaomeng.story.view;

import com.google.gson.JsonObject;

import net.allerex.zaomeng.compoent_basic.base.BaseView;
import net.allerex.zaomeng.story.data.response.StoryStatisResponse;

public interface IStoryStatisticsView extends BaseView{
    void showStatis(StoryStatisResponse.StoryStaticPage pageBean);
    JsonObject getParam();
}
