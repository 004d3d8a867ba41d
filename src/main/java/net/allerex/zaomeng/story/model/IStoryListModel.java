/*
 * Declares story list operations. Fetching, searching and the favorites list take JSON queries and
 * answer with StoryResponse. Deleting a story takes an id and answers with BaseBean. IBaseModel
 * adds unSubscribe.
 */
package net.allerex.zaomeng.story.model;

import com.google.gson.JsonObject;

import net.allerex.zaomeng.compoent_basic.base.IBaseModel;
import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.story.data.response.StoryResponse;

public interface IStoryListModel extends IBaseModel{
    void getStoryList(JsonObject param,ResultCallback<StoryResponse> callback);

    void searchStoryList(JsonObject param,ResultCallback<StoryResponse> callback);

    void favStoryList(JsonObject param,ResultCallback<StoryResponse> callback);

    void delStory(int storyId,ResultCallback<BaseBean> callback);



}
