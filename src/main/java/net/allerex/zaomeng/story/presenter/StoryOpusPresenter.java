/*
 * Loads the uploaded-student story list for the opus screen. loadStudent checks connectivity,
 * shows loading and passes the view's parameters to an upload model, whose callback shows the data
 * or a tip. unSubscribe simply forwards to the same model.
 */
package net.allerex.zaomeng.story.presenter;

import android.content.Context;

import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.utils.NetworkUtils;
import net.allerex.zaomeng.story.R;
import net.allerex.zaomeng.story.data.response.StoryUploadResponse;
import net.allerex.zaomeng.story.model.IUploadModel;
import net.allerex.zaomeng.story.model.UploadModelImpl;
import net.allerex.zaomeng.story.view.IOpusView;

public class StoryOpusPresenter extends BasePresenter<IOpusView> {
    private Context context;
    /**
     * Package-visible and created in the constructor, so it already exists before any loadStudent
     * or unSubscribe call.
     */
    IUploadModel uploadModel;

    public StoryOpusPresenter(Context context) {
        this.context = context;
        uploadModel = new UploadModelImpl(context);
    }

    public void loadStudent() {
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        getView().loading();
        uploadModel.getUploadStudent(getView().getParam(), uploadCallback);
    }

    /**
     * Ignores the response when getView() is null; otherwise a success code passes the data to
     * showStoryList and any other code or an error shows a tip.
     */
    ResultCallback<StoryUploadResponse> uploadCallback = new ResultCallback<StoryUploadResponse>() {
        @Override
        public void onSuccess(StoryUploadResponse response) {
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

    /**
     * Needs no null check because the constructor always assigns the model.
     */
    public void unSubscribe(){
        uploadModel.unSubscribe();
    }
}
