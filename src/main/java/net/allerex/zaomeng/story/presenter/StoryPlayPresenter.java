/*
 * Backs the story playback screen. It loads comments and comment templates, publishes and deletes
 * comments, and records plays, likes and favourite changes, each after a connectivity check that
 * shows the no-network tip when offline. Requests that return only a BaseBean share one handler,
 * basceCallback, which picks the view method by the int flag. callbackFor wraps that handler so
 * each request writes its own flag number back before delegating. Comment lists, templates and
 * publishing have their own callbacks, and publishing separates a keyword-filter code from other
 * failures.
 */
package net.allerex.zaomeng.story.presenter;

import android.content.Context;

import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.utils.NetworkUtils;
import net.allerex.zaomeng.story.R;
import net.allerex.zaomeng.story.data.response.CommentTemptResponse;
import net.allerex.zaomeng.story.data.response.PublishCommentResponse;
import net.allerex.zaomeng.story.data.response.StoryCommentResponse;
import net.allerex.zaomeng.story.model.IPlayModel;
import net.allerex.zaomeng.story.model.PlayModelImpl;
import net.allerex.zaomeng.story.view.IStoryPlayView;

public class StoryPlayPresenter extends BasePresenter<IStoryPlayView> {

    /**
     * Marks which BaseBean request a success belongs to: 1 play count, 2 like, 4 add favourite, 5
     * remove favourite and 6 delete comment; this class never uses 3.
     */
    private int flag;
    private IPlayModel playModel;
    private Context context;

    public StoryPlayPresenter(Context context) {
        this.context = context;
        playModel = new PlayModelImpl(context);
    }

    /**
     * Only this request calls loading(); the other play-screen requests go straight to the model.
     */
    public void requestCommentList() {
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        getView().loading();
        playModel.getStoryComments(getView().getCommentParam(), getCommentCallback);
    }

    /**
     * Reads the public data field directly; a success code shows the comments, and a failure code
     * or error shows a tip.
     */
    ResultCallback<StoryCommentResponse> getCommentCallback = new ResultCallback<StoryCommentResponse>() {
        @Override
        public void onSuccess(StoryCommentResponse response) {
            if (getView() == null) {
                return;
            }
            if (response.getCode() == Code.SUCCESS) {
                getView().showCommentList(response.data);
            } else {
                getView().tips(response.getMessage());
            }
        }

        @Override
        public void onError(String message) {
            if (getView() == null) {
                return;
            }
            getView().tips(message);
        }
    };

    /**
     * Fetches comment templates for the view's parameters; on a success code getTempCallback hands
     * them to showTempList.
     */
    public void getCommentTemp() {
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        playModel.getCommentTemp(getView().getTempParam(), getTempCallback);
    }

    ResultCallback<CommentTemptResponse> getTempCallback = new ResultCallback<CommentTemptResponse>() {
        @Override
        public void onSuccess(CommentTemptResponse response) {
            if (getView() == null) {
                return;
            }
            if (response.getCode() == Code.SUCCESS) {
                getView().showTempList(response.data);
            } else {
                getView().tips(response.getMessage());
            }
        }

        @Override
        public void onError(String message) {
            if (getView() == null) {
                return;
            }
            getView().tips(message);
        }
    };

    /**
     * Passes only the story id and no callback, so nothing from this call reaches the view through
     * this presenter.
     */
    public void getStoryDetail() {
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        playModel.getStoryDetail(getView().getStoryId());
    }

    /**
     * Skips the request when the view's story id is 0. The flag is 1 here, and basceCallback's
     * switch has no case 1, so a successful play count calls no view method, while a failure code
     * or error still shows a tip.
     */
    public void setPlayNum() {
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        if (getView() == null) {
            return;
        }
        if (getView().getStoryId() == 0) {
            return;
        }
        flag = 1;
        playModel.setPlayNum(getView().getStoryId(), callbackFor(1));
    }

    /**
     * Returns without a request when the story id is 0; otherwise a success reaches
     * pariseSuccess() through flag 2.
     */
    public void parise() {
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        if (getView().getStoryId() == 0) {
            return;
        }
        flag = 2;
        playModel.parise(getView().getStoryId(), callbackFor(2));
    }

    /**
     * Uses its own callback because this response carries returned data and a keyword-rejection
     * code, which the BaseBean handler does not handle.
     */
    public void comment() {
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        playModel.comment(getView().publishCommentParam(), publishCommentCallback);
    }

    /**
     * Sends the view's favourite parameters with no story-id check, unlike parise(); a success
     * reaches favSuccess() through flag 4.
     */
    public void favStory() {
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        flag = 4;
        playModel.favStory(getView().getFavParam(), callbackFor(4));
    }

    /**
     * Removes a favourite by story id only; a success maps to delFavSuccess() through flag 5.
     */
    public void delFavStory() {
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        flag = 5;
        playModel.delFavStory(getView().getStoryId(), callbackFor(5));
    }

    /**
     * Deletes by the view's comment id; a success maps to delCommentSuccess() through flag 6.
     */
    public void deleteComment() {
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        flag = 6;
        playModel.delStoryComment(getView().getCommentId(), callbackFor(6));
    }

    // Shared by several requests; flag tells which request completed
    ResultCallback<BaseBean> basceCallback = new ResultCallback<BaseBean>() {
        @Override
        public void onSuccess(BaseBean bean) {
            if (getView() == null) {
                return;
            }
            if (bean.getCode() == Code.SUCCESS) {
                // There is no default branch, so any flag other than 2, 4, 5 or 6 ends with no
                // view call.
                switch (flag) {
                    case 2:
                        getView().pariseSuccess();
                        break;
                    case 4:
                        getView().favSuccess();
                        break;
                    case 5:
                        getView().delFavSuccess();
                        break;
                    case 6:
                        getView().delCommentSuccess();
                        break;
                }
            } else {
                getView().tips(bean.getMessage());
            }
        }

        @Override
        public void onError(String message) {
            if (getView() == null) {
                return;
            }
            getView().tips(message);
        }
    };

    /**
     * Because flag is one shared field, a second request started before the first answers would
     * overwrite it. The wrapper captures its own number and rewrites flag just before delegating.
     * For example, a like (2) that answers after a favourite (4) was started still calls
     * pariseSuccess(). Errors need no flag and are forwarded unchanged.
     */
    private ResultCallback<BaseBean> callbackFor(final int requestFlag) {
        return new ResultCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                flag = requestFlag;
                basceCallback.onSuccess(bean);
            }

            @Override
            public void onError(String message) {
                basceCallback.onError(message);
            }
        };
    }

    /**
     * A success hands the new comment data to commenSuccess. STROY_HAS_KEYWORD calls
     * commenHasKeyword without showing the server message, and any other code shows the message as
     * a tip.
     */
    ResultCallback<PublishCommentResponse> publishCommentCallback = new ResultCallback<PublishCommentResponse>() {
        @Override
        public void onSuccess(PublishCommentResponse response) {
            if (getView() == null) {
                return;
            }
            if (response.getCode() == Code.SUCCESS) {
                getView().commenSuccess(response.getData());
            } else if (response.getCode() == Code.STROY_HAS_KEYWORD) {
                // Comment contains a filtered keyword
                getView().commenHasKeyword();
            } else {
                getView().tips(response.getMessage());
            }
        }

        @Override
        public void onError(String message) {
            if (getView() == null) {
                return;
            }
            getView().tips(message);
        }
    };
}
