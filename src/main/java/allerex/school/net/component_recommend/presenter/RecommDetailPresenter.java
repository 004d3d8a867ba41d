/*
 * Drives the detail screen for one recommended item: loading its detail and comments, posting and
 * deleting comments, favouriting, unfavouriting and liking. Every public action follows the same
 * order. It returns with a tip when offline, creates RecomModelImpl on first use, reads its input
 * from the view, and passes a dedicated callback field. Each callback drops the result if the view
 * has detached. Otherwise it compares the response code with Code.SUCCESS, calling a matching view
 * method on a match and showing the server message as a tip on a mismatch. Transport errors also
 * become tips.
 */
package allerex.school.net.component_recommend.presenter;

import android.content.Context;

import allerex.school.net.component_recommend.R;
import allerex.school.net.component_recommend.data.CommentResponse;
import allerex.school.net.component_recommend.data.RecommCommentResponse;
import allerex.school.net.component_recommend.data.RecommDetailResponse;
import allerex.school.net.component_recommend.model.IRecomModel;
import allerex.school.net.component_recommend.model.RecomModelImpl;
import allerex.school.net.component_recommend.view.IRecomDetailView;

import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.utils.NetworkUtils;

public class RecommDetailPresenter extends BasePresenter<IRecomDetailView> {
    private String TAG = RecommDetailPresenter.class.getSimpleName();
    private IRecomModel recomModel;
    private Context context;

    public RecommDetailPresenter(Context ct) {
        context = ct;
    }

    /**
     * 获取精品详情
     */
    public void getDetailInfo() {
        // The offline check comes before model creation, so no request is sent without a
        // connection. getView() is not null-checked in any of the actions, so each one requires an
        // attached view.
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_cannot_connect));
            return;
        }
        // A single lazily created model serves every action of this presenter, so all requests
        // share its one Network.
        if (recomModel == null)
            recomModel = new RecomModelImpl();
        // The item id comes from the view. favRecomm and cancelFav send the same getId() value.
        recomModel.getRecomDetail(getView().getId(), getRecommDetialCb);
    }

    public void getCommentList() {
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_cannot_connect));
            return;
        }
        if (recomModel == null)
            recomModel = new RecomModelImpl();
        // Paging and filtering for comments come entirely from the view's RecommCommentParam.
        recomModel.getRecomCommentList(getView().getParam(), getRecommCommentCb);
    }


    /**
     * 发表评论
     */
    public void publishComment() {
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_cannot_connect));
            return;
        }
        if (recomModel == null)
            recomModel = new RecomModelImpl();
        // The view builds the CommentParam. On success the whole CommentResponse is handed back to
        // it, not just the data.
        recomModel.publishComment(getView().getCommentInfo(), commentCallback);
    }

    /**
     * 删除评论
     */
    public void delComment() {
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_cannot_connect));
            return;
        }
        if (recomModel == null)
            recomModel = new RecomModelImpl();
        // The view must report which comment is selected before this is called.
        recomModel.delComment(getView().getCommentId(), delCommentCallback);
    }

    /**
     * 收藏精品
     */
    public void favRecomm() {
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_cannot_connect));
            return;
        }
        if (recomModel == null)
            recomModel = new RecomModelImpl();
        recomModel.addFav(getView().getId(), favCallback);
    }

    /**
     * 取消收藏
     */
    public void cancelFav() {
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_cannot_connect));
            return;
        }
        if (recomModel == null)
            recomModel = new RecomModelImpl();
        recomModel.cancelFav(getView().getId(), cancelFavCallback);
    }

    /**
     * 点赞
     */
    public void parise() {
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_cannot_connect));
            return;
        }
        if (recomModel == null)
            recomModel = new RecomModelImpl();
        recomModel.addParise(getView().getId(), pariseCallback);
    }

    /**
     * A reply whose code is not Code.SUCCESS still arrives in onSuccess. The code check therefore
     * turns a server-side refusal into a tip instead of showing data.
     */
    ResultCallback<RecommCommentResponse> getRecommCommentCb = new ResultCallback<RecommCommentResponse>() {
        @Override
        public void onSuccess(RecommCommentResponse response) {
            // The request can finish after the view has detached. Returning here avoids calling a
            // null view.
            if (getView() == null)
                return;
            if (response.getCode() == Code.SUCCESS) {
                getView().showComments(response.getData());
            }else
                getView().tips(response.getMessage());
        }

        @Override
        public void onError(String s) {
            if (getView() == null)
                return;
            getView().tips(s);
        }
    };
    /**
     * Same pattern for the item detail: getData() reaches showDetail only when the code matches
     * Code.SUCCESS.
     */
    ResultCallback<RecommDetailResponse> getRecommDetialCb = new ResultCallback<RecommDetailResponse>() {
        @Override
        public void onSuccess(RecommDetailResponse response) {
            if (getView() == null)
                return;
            if (response.getCode() == Code.SUCCESS) {
                getView().showDetail(response.getData());
            }else
                getView().tips(response.getMessage());
        }

        @Override
        public void onError(String s) {
            if (getView() == null)
                return;
            getView().tips(s);
        }
    };

    /**
     * A comment the server accepted reaches commentSuccess; a refused one shows its message.
     */
    ResultCallback<CommentResponse> commentCallback = new ResultCallback<CommentResponse>() {
        @Override
        public void onSuccess(CommentResponse response) {
            if (getView() == null)
                return;
            if (response.getCode() == Code.SUCCESS) {
                getView().commentSuccess(response);
            }else
                getView().tips(response.getMessage());
        }

        @Override
        public void onError(String s) {
            if (getView() == null)
                return;
            getView().tips(s);
        }
    };
    /**
     * BaseBean carries only a code and a message, so the view gets a bare success signal with no
     * data.
     */
    ResultCallback<BaseBean> delCommentCallback = new ResultCallback<BaseBean>() {
        @Override
        public void onSuccess(BaseBean response) {
            if (getView() == null)
                return;
            if (response.getCode() == Code.SUCCESS) {
                getView().delCommentSuccess();
            }else
                getView().tips(response.getMessage());
        }

        @Override
        public void onError(String s) {
            if (getView() == null)
                return;
            getView().tips(s);
        }
    };
    /**
     * Favouriting and unfavouriting have separate callbacks, so the view learns which state the
     * server accepted.
     */
    ResultCallback<BaseBean> favCallback = new ResultCallback<BaseBean>() {
        @Override
        public void onSuccess(BaseBean response) {
            if (getView() == null)
                return;
            if (response.getCode() == Code.SUCCESS) {
                getView().favSuccess();
            }else
                getView().tips(response.getMessage());
        }

        @Override
        public void onError(String s) {
            if (getView() == null)
                return;
            getView().tips(s);
        }
    };
    ResultCallback<BaseBean> cancelFavCallback = new ResultCallback<BaseBean>() {
        @Override
        public void onSuccess(BaseBean response) {
            if (getView() == null)
                return;
            if (response.getCode() == Code.SUCCESS) {
                getView().cancelFavSuccess();
            }else
                getView().tips(response.getMessage());
        }

        @Override
        public void onError(String s) {
            if (getView() == null)
                return;
            getView().tips(s);
        }
    };
    /**
     * Liking reports through pariseSuccess, with the same code check and the same detached-view
     * guard as the other callbacks.
     */
    ResultCallback<BaseBean> pariseCallback = new ResultCallback<BaseBean>() {
        @Override
        public void onSuccess(BaseBean response) {
            if (getView() == null)
                return;
            if (response.getCode() == Code.SUCCESS) {
                getView().pariseSuccess();
            }else
                getView().tips(response.getMessage());
        }

        @Override
        public void onError(String s) {
            if (getView() == null)
                return;
            getView().tips(s);
        }
    };
}
