/*
 * Implements IPublishModel. publish forwards the JSON body to StoryApi.publishStory through this
 * object's own Network with the tag "publish", and unSubscribe delegates to that Network.
 */
package net.allerex.zaomeng.story.model;

import android.content.Context;

import com.google.gson.JsonObject;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.network.Network;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.data.network.RetrofitUtil;
import net.allerex.zaomeng.story.data.StoryApi;

public class PublishStoryModelImpl implements IPublishModel{
    private Context context;
    private Network network;
    private StoryApi storyApi;

    public PublishStoryModelImpl(Context context){
        this.context=context;
        network=new Network();
        // The StoryApi proxy is built once per model from the shared Retrofit setup, and all its
        // requests share the Network made above.
        storyApi= RetrofitUtil.getRetrofit().create(StoryApi.class);
    }

    @Override
    public void unSubscribe() {
        network.unSubscribe();
    }

    @Override
    public void publish(JsonObject param, ResultCallback<BaseBean> callback) {
        network.request(storyApi.publishStory(param),"publish",callback);
    }
}
