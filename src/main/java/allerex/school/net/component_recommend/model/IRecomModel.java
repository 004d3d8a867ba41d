/*
 * Declares the asynchronous data operations of the recommended-content feature: reading type
 * lists, item lists, comment lists, favourites and item detail, and posting comments, deleting
 * comments, favouriting, unfavouriting and liking. Every method returns void and delivers its
 * outcome through a ResultCallback typed to the response it expects. Simple writes report through
 * BaseBean, while reads get their own response types. Implementations must also supply
 * unSubscribe, which is inherited from IBaseModel.
 */
package allerex.school.net.component_recommend.model;

import java.util.List;

import allerex.school.net.component_recommend.data.CommentResponse;
import allerex.school.net.component_recommend.data.RecomResponse;
import allerex.school.net.component_recommend.data.RecomTypeResponse;
import allerex.school.net.component_recommend.data.RecommCommentResponse;
import allerex.school.net.component_recommend.data.RecommDetailResponse;
import allerex.school.net.component_recommend.data.param.CommentParam;
import allerex.school.net.component_recommend.data.param.MyFavParam;
import allerex.school.net.component_recommend.data.param.RecommCommentParam;
import allerex.school.net.component_recommend.data.param.RecommParam;

import net.allerex.zaomeng.compoent_basic.base.IBaseModel;
import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;

/**
 * Presenters keep their model in a field of this type but always fill it with RecomModelImpl on
 * first use. A new operation therefore has to be added both here and in RecomModelImpl.
 */
public interface IRecomModel extends IBaseModel {
    /**
     * 获取精品类型
     *
     * @param roles
     * @param cb
     */
    void getRecomTypeList(List<Integer> roles, ResultCallback<RecomTypeResponse> cb);

    /**
     * 获取精品列表
     */
    void getRecomList(RecommParam param, ResultCallback<RecomResponse> cb);

    /**
     * 获取评论列表
     */
    void getRecomCommentList(RecommCommentParam param, ResultCallback<RecommCommentResponse> cb);

    /**
     * 获取收藏列表
     *
     * @param cb
     */
    void getMyFavRecomList(MyFavParam param, ResultCallback<RecomResponse> cb);

    /**
     * 获取精品详情
     *
     * @param recommId
     * @param cb
     */
    void getRecomDetail(int recommId, ResultCallback<RecommDetailResponse> cb);

    /**
     * 发表评论
     *
     * @param commentParam
     * @param cb
     */
    void publishComment(CommentParam commentParam, ResultCallback<CommentResponse> cb);

    /**
     * 删除评论
     *
     * @param commentId
     * @param cb
     */
    void delComment(int commentId, ResultCallback<BaseBean> cb);

    /**
     * 收藏精品
     *
     * @param recomId
     * @param cb
     */
    void addFav(int recomId, ResultCallback<BaseBean> cb);

    /**
     * 取消精品收藏
     *
     * @param recomId
     * @param cb
     */
    void cancelFav(int recomId, ResultCallback<BaseBean> cb);

    /**
     * 给评论点赞
     *
     * @param commentId
     * @param cb
     */
    void addParise(int commentId, ResultCallback<BaseBean> cb);

}
