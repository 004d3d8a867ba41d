/*
 * Carries out each model operation by asking a Retrofit-generated RecommApi for the matching call.
 * It then passes that call, a string tag and the caller's callback to one Network object. No
 * response is examined here: deciding between onSuccess and onError is left to Network and the
 * callback. unSubscribe is passed on to the same Network that started every request of this
 * instance, so an instance should serve one presenter through its lifetime.
 */
package allerex.school.net.component_recommend.model;

import java.util.List;

import allerex.school.net.component_recommend.data.CommentResponse;
import allerex.school.net.component_recommend.data.RecomResponse;
import allerex.school.net.component_recommend.data.RecomTypeResponse;
import allerex.school.net.component_recommend.data.RecommApi;
import allerex.school.net.component_recommend.data.RecommCommentResponse;
import allerex.school.net.component_recommend.data.RecommDetailResponse;
import allerex.school.net.component_recommend.data.param.CommentParam;
import allerex.school.net.component_recommend.data.param.MyFavParam;
import allerex.school.net.component_recommend.data.param.RecommCommentParam;
import allerex.school.net.component_recommend.data.param.RecommParam;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.network.Network;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.data.network.RetrofitUtil;

public class RecomModelImpl implements IRecomModel {
    /**
     * Each model instance owns this Network. Every request below goes through it, and unSubscribe
     * reaches only this object.
     */
    Network network = new Network();

    /**
     * Set once in the constructor and only read afterwards; each method asks it for a fresh call
     * object.
     */
    RecommApi recommApi;

    public RecomModelImpl() {
        // The API proxy is built eagerly from RetrofitUtil.getRetrofit(), so constructing the
        // model needs that Retrofit setup to be usable. Presenters delay this cost by creating the
        // model only when their first request is made.
        recommApi = RetrofitUtil.getRetrofit().create(RecommApi.class);
    }

    @Override
    public void getRecomTypeList(List<Integer> roles, ResultCallback<RecomTypeResponse> cb) {
        // The second argument is a plain tag naming the operation. Each method passes its own
        // literal, so keep it distinct when adding a method.
        network.request(recommApi.getRecomType(roles), "getRecomTypeList", cb);
    }

    @Override
    public void getRecomList(RecommParam param, ResultCallback<RecomResponse> cb) {
        network.request(recommApi.getRecomList(param), "getRecommList", cb);
    }

    @Override
    public void getRecomCommentList(RecommCommentParam param, ResultCallback<RecommCommentResponse> cb) {
        network.request(recommApi.getRecommComment(param), "getRecomCommentList", cb);
    }

    @Override
    public void getRecomDetail(int recommId, ResultCallback<RecommDetailResponse> cb) {
        // The item id goes straight into the API call, unwrapped. addFav, cancelFav, delComment
        // and addParise pass their int ids the same way.
        network.request(recommApi.getRecommDetail(recommId), "getRecomDetail", cb);
    }

    @Override
    public void publishComment(CommentParam commentParam, ResultCallback<CommentResponse> cb) {
        network.request(recommApi.publishComment(commentParam), "publishComment", cb);
    }

    @Override
    public void delComment(int commentId, ResultCallback<BaseBean> cb) {
        network.request(recommApi.delComment(commentId), "delComment", cb);
    }

    /**
     * Favourites come back as RecomResponse, the same type as the full list, so views can render
     * both with the same data shape.
     */
    @Override
    public void getMyFavRecomList(MyFavParam param, ResultCallback<RecomResponse> cb) {
        network.request(recommApi.getMyFav(param), "getMyFavRecomList", cb);
    }

    @Override
    public void addFav(int recomId, ResultCallback<BaseBean> cb) {
        network.request(recommApi.favRecomm(recomId), "addFav", cb);
    }

    @Override
    public void cancelFav(int recomId, ResultCallback<BaseBean> cb) {
        network.request(recommApi.cancelFavRecomm(recomId), "cancelFav", cb);
    }

    @Override
    public void addParise(int commentId, ResultCallback<BaseBean> cb) {
        network.request(recommApi.addParise(commentId), "addParise", cb);
    }

    /**
     * Presenters call this through their own unSubscribe, and only after they have created a
     * model.
     */
    @Override
    public void unSubscribe() {
        network.unSubscribe();
    }
}
