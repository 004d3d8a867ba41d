/*
 * Implements IStatisticsModel by forwarding the JSON query to StoryApi.getStatis through a Network
 * created per instance. IStatisticsModel does not extend IBaseModel, and nothing in this class
 * calls network.unSubscribe.
 */
package net.allerex.zaomeng.story.model;

import android.content.Context;

import com.google.gson.JsonObject;

import net.allerex.zaomeng.compoent_basic.data.network.Network;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.data.network.RetrofitUtil;
import net.allerex.zaomeng.story.data.StoryApi;
import net.allerex.zaomeng.story.data.response.StoryStatisResponse;

public class StatisticsModelImpl implements IStatisticsModel{
    private String tag = StatisticsModelImpl.class.getSimpleName();
    private Network network;
    private StoryApi storyApi;
    private Context context;

    public StatisticsModelImpl(Context context) {
        this.context = context;
        network = new Network();
        storyApi = RetrofitUtil.getRetrofit().create(StoryApi.class);
    }

    @Override
    public void getStatisList(JsonObject param, ResultCallback<StoryStatisResponse> callback) {
        network.request(storyApi.getStatis(param), "getStatisList", callback);
    }
}
