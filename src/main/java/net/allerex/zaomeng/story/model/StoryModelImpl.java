/*
 * Implements IStoryListModel. Each method forwards one StoryApi request through this instance's
 * Network with a tag and the caller's callback, and unSubscribe delegates to that Network.
 */
package net.allerex.zaomeng.story.model;

import android.content.Context;

import com.google.gson.JsonObject;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.network.Network;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.data.network.RetrofitUtil;
import net.allerex.zaomeng.story.data.StoryApi;
import net.allerex.zaomeng.story.data.response.StoryResponse;

public class StoryModelImpl implements IStoryListModel {
    private Context context;
    /**
     * Package-private, unlike storyApi; it is the single Network for every request this model
     * makes.
     */
    Network network;
    private StoryApi storyApi;

    public StoryModelImpl(Context context) {
        this.context = context;
        network = new Network();
        storyApi = RetrofitUtil.getRetrofit().create(StoryApi.class);
    }

    @Override
    public void getStoryList(JsonObject param, ResultCallback<StoryResponse> callback) {
        network.request(storyApi.getStoryList(param), "getStoryList", callback);
    }

    @Override
    public void searchStoryList(JsonObject param, ResultCallback<StoryResponse> callback) {
        // Search uses the same getStoryList endpoint as the plain list and only the tag differs,
        // so any search terms must already be in param.
        network.request(storyApi.getStoryList(param), "searchStoryList", callback);
    }

    @Override
    public void favStoryList(JsonObject param, ResultCallback<StoryResponse> callback) {
        network.request(storyApi.getFavList(param), "favStoryList", callback);
    }

    @Override
    public void delStory(int storyId, ResultCallback<BaseBean> callback) {
        // Deletion takes only the id; no JSON body is built.
        network.request(storyApi.deleteStory(storyId), "delStory", callback);
    }

    @Override
    public void unSubscribe() {
        network.unSubscribe();
    }
}
