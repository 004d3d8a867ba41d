/*
 * Implements IUploadModel. getUploadStudent forwards the JSON query to StoryApi.getUploadList
 * through this instance's Network, tagged "getUploadStudent", and unSubscribe delegates to that
 * Network.
 */
package net.allerex.zaomeng.story.model;

import android.content.Context;

import com.google.gson.JsonObject;

import net.allerex.zaomeng.compoent_basic.data.network.Network;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.data.network.RetrofitUtil;
import net.allerex.zaomeng.story.data.StoryApi;
import net.allerex.zaomeng.story.data.response.StoryUploadResponse;

public class UploadModelImpl implements IUploadModel{
        private String tag = UploadModelImpl.class.getSimpleName();
        private Network network;
        private StoryApi storyApi;
        private Context context;

        public UploadModelImpl(Context context) {
            this.context = context;
            // Each instance has its own Network, so unSubscribe here reaches only this model's
            // Network.
            network = new Network();
            storyApi = RetrofitUtil.getRetrofit().create(StoryApi.class);
        }

        @Override
        public void unSubscribe() {
            network.unSubscribe();
        }

        @Override
        public void getUploadStudent(JsonObject param, ResultCallback<StoryUploadResponse> callback) {
            // No paging fields or defaults are added here; param is sent as given.
            network.request(storyApi.getUploadList(param), "getUploadStudent", callback);
        }

}
