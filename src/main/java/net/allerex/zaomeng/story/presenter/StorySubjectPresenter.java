/*
 * Loads a paged, ordered subject list. getSubjectList checks connectivity, shows loading and
 * passes the view's page, page size and order key to the subject model. The model's callback then
 * shows the subjects or a tip. getSubjectListByClass performs only the connectivity check and the
 * loading step.
 */
package net.allerex.zaomeng.story.presenter;

import android.content.Context;

import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.utils.NetworkUtils;
import net.allerex.zaomeng.story.R;
import net.allerex.zaomeng.story.data.response.StorySubjectResponse;
import net.allerex.zaomeng.story.model.ISubjectStoryModel;
import net.allerex.zaomeng.story.model.SubjectStoryModelImpl;
import net.allerex.zaomeng.story.view.ISubjectView;

public class StorySubjectPresenter extends BasePresenter<ISubjectView> {
    private ISubjectStoryModel subjectStoryModel;
    private Context context;

    public StorySubjectPresenter(Context context) {
        this.context = context;
        subjectStoryModel = new SubjectStoryModelImpl(context);
    }

    /**
     * Paging comes entirely from the view: current page, size and order key are read at call time.
     * This differs from StoryListPresenter.getSubjectList, which fixes page 1, 20 items and
     * publishTime.
     */
    public void getSubjectList() {
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        getView().loading();
        subjectStoryModel.getSubjectList(getView().getCurrent(), getView().getSize(), getView().getOrderBy(),
                subjectResponse);
    }

    public void getSubjectListByClass() {
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        getView().loading();
    }

    /**
     * Callback for getSubjectList. It ignores responses when getView() is null, shows the subjects
     * on a success code and shows the message as a tip on any other code or a transport error.
     */
    ResultCallback<StorySubjectResponse> subjectResponse = new ResultCallback<StorySubjectResponse>() {
        @Override
        public void onSuccess(StorySubjectResponse response) {
            if (getView() == null){
                return;
            }
            if (response.getCode() == Code.SUCCESS) {
                getView().showSubjectList(response.getData());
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
}
