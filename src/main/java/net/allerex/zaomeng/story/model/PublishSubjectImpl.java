/*
 * Implements IPublishSubjectModel with a no-argument constructor. publishSubject sends the JSON
 * body through StoryApi.publishSubject on this object's own Network, and unSubscribe delegates to
 * that Network.
 */
package net.allerex.zaomeng.story.model;

import com.google.gson.JsonObject;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.network.Network;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.data.network.RetrofitUtil;
import net.allerex.zaomeng.story.data.StoryApi;

public class PublishSubjectImpl implements IPublishSubjectModel{
    Network network;
    StoryApi storyApi;

    public PublishSubjectImpl(){
        network=new Network();
        storyApi= RetrofitUtil.getRetrofit().create(StoryApi.class);
    }

    @Override
    public void publishSubject(JsonObject param, ResultCallback<BaseBean> callback) {
        // param is not checked here; the body goes to the API as given.
        network.request(storyApi.publishSubject(param),"publishSubject",callback);
    }

    @Override
    public void unSubscribe() {
        network.unSubscribe();
    }
}
