/*
 * Implements IPlayModel by pairing each method with one StoryApi call. It hands the resulting
 * request, a string tag and the caller's callback to a Network instance. The API proxy comes from
 * the shared Retrofit setup in RetrofitUtil. Each PlayModelImpl owns its own Network, and
 * unSubscribe is passed to that instance.
 */
package net.allerex.zaomeng.story.model;

import android.content.Context;

import com.google.gson.JsonObject;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.network.Network;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.data.network.RetrofitUtil;
import net.allerex.zaomeng.story.data.StoryApi;
import net.allerex.zaomeng.story.data.response.CommentTemptResponse;
import net.allerex.zaomeng.story.data.response.PublishCommentResponse;
import net.allerex.zaomeng.story.data.response.StoryCommentResponse;

public class PlayModelImpl implements IPlayModel {
    private String tag=PlayModelImpl.class.getSimpleName();
    private Context context;
    /**
     * Created once per model in the constructor; every request and unSubscribe goes through it.
     */
    Network network;
    StoryApi storyApi;

    public PlayModelImpl(Context context) {
        this.context = context;
        network = new Network();
        // create builds a proxy for the StoryApi interface from the shared Retrofit setup.
        storyApi = RetrofitUtil.getRetrofit().create(StoryApi.class);
    }

    /**
     * IPlayModel does not extend IBaseModel, so this is a plain public method rather than an
     * override; callers need the concrete type to reach it.
     */
    public void unSubscribe() {
        network.unSubscribe();
    }


    @Override
    public void getStoryComments(JsonObject param, ResultCallback<StoryCommentResponse> callback) {
        network.request(storyApi.getCommentList(param), "getStoryComments", callback);
    }

    @Override
    public void getCommentTemp(JsonObject param, ResultCallback<CommentTemptResponse> callback) {
        network.request(storyApi.getTemp(param), "getCommentTemp", callback);
    }

    @Override
    public void parise(int commentId, ResultCallback<BaseBean> callback) {
        // The comment is identified by its id alone; no JSON body is built.
        network.request(storyApi.pariseCount(commentId), "parise", callback);
    }

    @Override
    public void comment(JsonObject param, ResultCallback<PublishCommentResponse> callback) {
        network.request(storyApi.publishComment(param), "comment", callback);
    }

    @Override
    public void favStory(JsonObject param, ResultCallback<BaseBean> callback) {
        network.request(storyApi.addFav(param), "favStory", callback);
    }

    @Override
    public void delFavStory(int storyId, ResultCallback<BaseBean> callback) {
        network.request(storyApi.delFav(storyId), "delFavStory", callback);
    }

    @Override
    public void setPlayNum(int storyId, ResultCallback<BaseBean> callback) {
        network.request(storyApi.playCount(storyId), "setPlayNum", callback);
    }

    @Override
    public void delStoryComment(int commendId, ResultCallback<BaseBean> callback) {
        network.request(storyApi.deleteComment(commendId), "delStoryComment", callback);
    }

    @Override
    public void getStoryDetail(int storyId) {
        network.request(storyApi.getStoryDetailList(storyId), "delStoryComment", null);
    }
}
