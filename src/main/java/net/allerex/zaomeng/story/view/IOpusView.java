/*
 * View contract for a story upload list: getParam supplies the request JSON, and showStoryList
 * receives one StoryUploadPageBean page.
 */
package net.allerex.zaomeng.story.view;

import com.google.gson.JsonObject;

import net.allerex.zaomeng.compoent_basic.base.BaseView;
import net.allerex.zaomeng.story.data.response.StoryUploadResponse;

public interface IOpusView extends BaseView{

    void showStoryList(StoryUploadResponse.StoryUploadPageBean data);


    JsonObject getParam();
}
