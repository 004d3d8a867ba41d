/*
 * View contract for story playback, covering the story id, comment paging, comment templates,
 * posting and deleting comments, likes and favourites. Most flows pair a JsonObject or int getter
 * with a callback.
 */
package net.allerex.zaomeng.story.view;

import com.google.gson.JsonObject;

import net.allerex.zaomeng.compoent_basic.base.BaseView;
import net.allerex.zaomeng.story.data.entity.StoryComment;
import net.allerex.zaomeng.story.data.response.CommentTemptResponse;
import net.allerex.zaomeng.story.data.response.StoryCommentResponse;

public interface IStoryPlayView extends BaseView{

    //---------------播放----------------
    int getStoryId();
    //-----------------评论---------------
    JsonObject getCommentParam();
    void showCommentList(StoryCommentResponse.CommentPageBean data);
    JsonObject getTempParam();
    void showTempList(CommentTemptResponse.CommentTempPageBean data);
    JsonObject publishCommentParam();
    void commenHasKeyword();
    /**
     * Posting a comment has two outcomes: commenHasKeyword carries no data, while commenSuccess
     * receives a StoryComment.
     */
    void commenSuccess(StoryComment comment);


    //--------------删除评论--------------
    void delCommentSuccess();
    /**
     * Deleting a comment is keyed by this int rather than by a JSON body.
     */
    int getCommentId();

    //------------点赞------------
    void pariseSuccess();


    //------------收藏------------
    JsonObject getFavParam();
    /**
     * favSuccess and delFavSuccess share the single getFavParam input.
     */
    void favSuccess();
    void delFavSuccess();

}
