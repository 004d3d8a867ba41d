/*
 * Declares the network operations of the story playback screen: loading comments and comment
 * templates, praising, posting and deleting comments, adding and removing favorites, counting a
 * play and fetching story detail. Results come back through ResultCallback.
 */
package net.allerex.zaomeng.story.model;

import com.google.gson.JsonObject;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.story.data.response.CommentTemptResponse;
import net.allerex.zaomeng.story.data.response.PublishCommentResponse;
import net.allerex.zaomeng.story.data.response.StoryCommentResponse;

public interface IPlayModel {
    void getStoryComments(JsonObject param, ResultCallback<StoryCommentResponse> callback);

    void getCommentTemp(JsonObject param, ResultCallback<CommentTemptResponse> callback);

    void parise(int commentId, ResultCallback<BaseBean> callback);

    void comment(JsonObject param, ResultCallback<PublishCommentResponse> callback);

    void favStory(JsonObject param, ResultCallback<BaseBean> callback);

    void delFavStory(int storyId, ResultCallback<BaseBean> callback);

    void setPlayNum(int storyId, ResultCallback<BaseBean> callback);

    void delStoryComment(int commendId,ResultCallback<BaseBean> callback);

    /**
     * Unlike the other methods it takes no callback, so it returns no result to its caller.
     */
    void getStoryDetail(int storyId);

}
