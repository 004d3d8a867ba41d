/*
 * View contract for story search: getSearchParam supplies the query JSON, and showStoryList
 * receives a StoryResponse page.
 */
package net.allerex.zaomeng.story.view;

import com.google.gson.JsonObject;

import net.allerex.zaomeng.compoent_basic.base.BaseView;
import net.allerex.zaomeng.story.data.response.StoryResponse;

public interface ISearchView extends BaseView{
    //---------------获取数据相关-----------------
    void showStoryList(StoryResponse.StoryPageBean data);
    JsonObject getSearchParam();


}
