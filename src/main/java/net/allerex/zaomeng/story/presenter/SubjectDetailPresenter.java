/*
 * Loads a story list for a detail screen and hands the result back to the attached view.
 * loadStoryInfo checks connectivity, puts the view into its loading state and passes the view's
 * own parameters to the model. The model answers through the shared storyCallback. That callback
 * shows the data when the response code is Code.SUCCESS, and otherwise shows the server or error
 * message as a tip.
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
import net.allerex.zaomeng.story.view.ISubjectDetailView;

public class SubjectDetailPresenter extends BasePresenter<ISubjectDetailView> {

    private String tag=SubjectDetailPresenter.class.getSimpleName();

    IStoryListModel storyModel;
    private Context context;

    public SubjectDetailPresenter(Context context){
        this.context=context;
        storyModel=new StoryModelImpl(context);
    }


    /**
     * Expects an attached view, because getView() is used here without a null check. With no
     * network it shows only the no-network tip and never calls the model, so no loading state is
     * entered.
     */
    public void loadStoryInfo(){
        if(!NetworkUtils.isConnected()){
            getView().tips( context.getString(R.string.basic_no_net));
            return;
        }
        getView().loading();
        storyModel.getStoryList(getView().getStoryParam(),storyCallback);
    }

    /**
     * One callback instance serves every request. getView() is checked for null before any use, so
     * a reply that arrives while no view is attached is dropped.
     */
    ResultCallback<StoryResponse> storyCallback=new ResultCallback<StoryResponse>() {
        @Override
        public void onSuccess(StoryResponse response) {
            if(getView()==null){
                return ;
            }
            if(response.getCode()==Code.SUCCESS){
                getView().showStoryInfo(response.getData());
            }else{
                getView().tips(response.getMessage());
            }
        }

        @Override
        public void onError(String msg) {
            if(getView()==null){
                return ;
            }
            getView().tips(msg);
        }
    } ;

    /**
     * Hands cancellation of pending requests to the model.
     */
    public void unSubscribe(){
        storyModel.unSubscribe();
    }
}
