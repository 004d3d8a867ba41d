/*
 * Searches stories. searchStory checks connectivity, shows loading and passes the view's search
 * parameters to the story list model, whose reply is shown as a list or as a tip.
 */
package net.allerex.zaomeng.story.presenter;

import android.content.Context;

import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.utils.NetworkUtils;
import net.allerex.zaomeng.story.R;
import net.allerex.zaomeng.story.data.response.StoryResponse;
import net.allerex.zaomeng.story.model.IStoryListModel;
import net.allerex.zaomeng.story.model.StoryModelImpl;
import net.allerex.zaomeng.story.view.ISearchView;

public class StorySearchPresenter extends BasePresenter<ISearchView> {
    /**
     * Same model type as the list screen, but only its search request is used here.
     */
    private IStoryListModel storyListModel;
    private Context context;

    public StorySearchPresenter(Context context) {
        this.context = context;
        storyListModel = new StoryModelImpl(context);
    }

    /**
     * Requires an attached view, since the offline tip, loading() and getSearchParam() all go
     * through getView() without a null check.
     */
    public void searchStory() {
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        getView().loading();
        storyListModel.searchStoryList(getView().getSearchParam(), storyCallback);
    }

    /**
     * A success code shows the results through showStoryList; a failure code shows the server
     * message and a transport error shows its own message, both as tips.
     */
    ResultCallback<StoryResponse> storyCallback = new ResultCallback<StoryResponse>() {
        @Override
        public void onSuccess(StoryResponse response) {
            if (getView() == null) {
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
            if (getView() == null) {
                return;
            }
            getView().tips(message);
        }
    };
}
