/*
 * Contract between the recommendation detail screen and the code that loads it: the getters hand
 * over the inputs of each request, and each result comes back through one callback.
 */
package allerex.school.net.component_recommend.view;

import allerex.school.net.component_recommend.data.CommentResponse;
import allerex.school.net.component_recommend.data.RecommCommentResponse;
import allerex.school.net.component_recommend.data.param.CommentParam;
import allerex.school.net.component_recommend.data.param.RecommCommentParam;

import net.allerex.zaomeng.compoent_basic.base.BaseView;
import net.allerex.zaomeng.compoent_basic.data.db.entity.RecomEntity;

public interface IRecomDetailView extends BaseView {
    /**
     * 当前精品的id
     */
    int getId();

    /**
     * 评论列表请求参数
     */
    RecommCommentParam getParam();

    /**
     * 发表的评论
     */
    CommentParam getCommentInfo();

    /**
     * 要删除的评论id
     */
    int getCommentId();

    /**
     * Receives one page of comments for the current recommendation.
     */
    void showComments(RecommCommentResponse.CommentPage page);

    void showDetail(RecomEntity entity);

    /**
     * Gets the server's reply to a published comment.
     */
    void commentSuccess(CommentResponse response);

    void delCommentSuccess();

    void favSuccess();

    void cancelFavSuccess();

    void pariseSuccess();
}
