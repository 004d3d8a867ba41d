/*
 * Loads selectable subjects by class. loadSubject checks connectivity, shows loading and asks the
 * subject model for the subjects matching the view's class ids. The callback then passes them to
 * showSubjectList or shows a tip.
 */
package net.allerex.zaomeng.story.presenter;

import android.content.Context;

import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.utils.NetworkUtils;
import net.allerex.zaomeng.story.R;
import net.allerex.zaomeng.story.data.response.StorySelSubjectResponse;
import net.allerex.zaomeng.story.model.ISubjectStoryModel;
import net.allerex.zaomeng.story.model.SubjectStoryModelImpl;
import net.allerex.zaomeng.story.view.ISelSubjectView;

public class StorySelSubjectPresenter extends BasePresenter<ISelSubjectView> {
    private ISubjectStoryModel subjectStoryModel;
    private Context context;

    public StorySelSubjectPresenter(Context context) {
        this.context = context;
        subjectStoryModel = new SubjectStoryModelImpl(context);
    }

    /**
     * The class ids are read from the view at call time, so the view must already hold them when
     * this runs.
     */
    public void loadSubject() {
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        getView().loading();
        subjectStoryModel.getSubjectByClassId(getView().getClassIds(),subjectResponse);
    }

    /**
     * Callback for loadSubject. It ignores responses once getView() returns null and otherwise
     * shows the subjects on a success code, or the message as a tip on any other code or error.
     */
    ResultCallback<StorySelSubjectResponse> subjectResponse = new ResultCallback<StorySelSubjectResponse>() {
        @Override
        public void onSuccess(StorySelSubjectResponse response) {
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
