/*
 * Drives the story list screen through a shared pattern. Each public method first checks
 * connectivity, and if offline it shows the no-network text and stops. Otherwise it usually puts
 * the view into its loading state, reads request parameters from the view and hands them with a
 * callback to a model. Callbacks run later and drop the result when getView() returns null. If a
 * view is present, a Code.SUCCESS response passes its data to a view method, and any other code or
 * an error shows a tip.
 */
package net.allerex.zaomeng.story.presenter;

import android.content.Context;

import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.utils.NetworkUtils;
import net.allerex.zaomeng.story.R;
import net.allerex.zaomeng.story.data.response.StoryResponse;
import net.allerex.zaomeng.story.data.response.StorySubjectResponse;
import net.allerex.zaomeng.story.model.IStoryListModel;
import net.allerex.zaomeng.story.model.ISubjectStoryModel;
import net.allerex.zaomeng.story.model.StoryModelImpl;
import net.allerex.zaomeng.story.model.SubjectStoryModelImpl;
import net.allerex.zaomeng.story.view.IStoryListView;

public class StoryListPresenter extends BasePresenter<IStoryListView> {
    /**
     * Created in the constructor and used for the list, recommend, favourite and delete requests;
     * the subject list goes through a separate model built per call.
     */
    private IStoryListModel storyListModel;
    private Context context;

    public StoryListPresenter(Context context) {
        this.context = context;
        storyListModel = new StoryModelImpl(context);
    }

    /**
     * Requires an attached view, because the offline tip, loading() and getStoryParam() all go
     * through getView() without a null check.
     */
    public void getStoryList() {
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        getView().loading();
        storyListModel.getStoryList(getView().getStoryParam(), storyCallback);
    }

    /**
     * Shared by getStoryList and getFavStoryList, so both kinds of result end in showStoryList; a
     * failure code shows the server message and a transport error shows its own message.
     */
    ResultCallback<StoryResponse> storyCallback = new ResultCallback<StoryResponse>() {
        @Override
        public void onSuccess(StoryResponse response) {
            if (getView() == null){
                return;
            }
            if (response.getCode() == Code.SUCCESS) {
                getView().showStoryList(response.getData());
            } else {
                getView().tips(response.getMessage());
            }
        }

        @Override
        public void onError(String message) {
            if (getView() == null){
                return;
            }
            getView().tips(message);
        }
    };

    /**
     * Same model request as getStoryList but with the view's recommend parameters and a separate
     * callback, so results land in showRecommendList and never replace the main list.
     */
    public void getRecommendStoryList() {
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        getView().loading();
        storyListModel.getStoryList(getView().getRecommendParam(), recommendCallback);
    }

    ResultCallback<StoryResponse> recommendCallback = new ResultCallback<StoryResponse>() {
        @Override
        public void onSuccess(StoryResponse response) {
            if (getView() == null){
                return;
            }
            if (response.getCode() == Code.SUCCESS) {
                getView().showRecommendList(response.getData());
            } else {
                getView().tips(response.getMessage());
            }
        }

        @Override
        public void onError(String message) {
            if (getView() == null){
                return;
            }
            getView().tips(message);
        }
    };

    /**
     * Reuses storyCallback, so favourites are shown through showStoryList exactly like the plain
     * list.
     */
    public void getFavStoryList() {
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        getView().loading();
        storyListModel.favStoryList(getView().getStoryParam(), storyCallback);
    }

    /**
     * Unlike the list requests it skips loading(); the story id is read from the view at call
     * time.
     */
    public void deleteMyStory() {
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        storyListModel.delStory(getView().getStoryId(), delStoryCallback);
    }

    /**
     * A success code only signals delSuccess(); no list is reloaded here.
     */
    ResultCallback<BaseBean> delStoryCallback = new ResultCallback<BaseBean>() {
        @Override
        public void onSuccess(BaseBean bean) {
            if (getView() == null){
                return;
            }
            if (bean.getCode() == Code.SUCCESS) {
                getView().delSuccess();
            } else {
                getView().tips(bean.getMessage());
            }
        }

        @Override
        public void onError(String message) {
            if (getView() == null){
                return;
            }
            getView().tips(message);
        }
    };

    /**
     * Builds a new subject model on every call and always requests page 1 with 20 items ordered by
     * publishTime.
     */
    public void getSubjectList(){
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        getView().loading();
        ISubjectStoryModel subjectStoryModel = new SubjectStoryModelImpl(context);
        subjectStoryModel.getSubjectList(1,20,"publishTime", new ResultCallback<StorySubjectResponse>() {
            @Override
            public void onSuccess(StorySubjectResponse response) {
                if (getView() == null){
                    return;
                }
                if (response.getCode() == Code.SUCCESS){
                    getView().showSubjectList(response.getData());
                }else {
                    getView().tips(response.getMessage());
                }
            }

            @Override
            public void onError(String message) {
                if (getView() == null){
                    return;
                }
                getView().tips(message);
            }
        });
    }
}
