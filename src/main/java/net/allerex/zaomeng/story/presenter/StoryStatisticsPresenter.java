/*
 * Fetches story statistics. getStatisticsInfo checks connectivity, shows loading, creates the
 * statistics model on first use and sends the view's parameters with an inline callback that shows
 * the data or a tip.
 */
package net.allerex.zaomeng.story.presenter;

import android.content.Context;

import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.utils.NetworkUtils;
import net.allerex.zaomeng.story.R;
import net.allerex.zaomeng.story.data.response.StoryStatisResponse;
import net.allerex.zaomeng.story.model.IStatisticsModel;
import net.allerex.zaomeng.story.model.StatisticsModelImpl;
import net.allerex.zaomeng.story.view.IStoryStatisticsView;

public class StoryStatisticsPresenter extends BasePresenter<IStoryStatisticsView> {
    /**
     * Left null by the constructor and created lazily in getStatisticsInfo, so it stays null until
     * the first call made while connected.
     */
    IStatisticsModel statisticsModel;
    private Context context;
    public StoryStatisticsPresenter(Context context){
        this.context = context;
    }

    /**
     * An offline call returns before the model is created; every connected call builds a new
     * anonymous callback but reuses the same model.
     */
    public void getStatisticsInfo(){
        if (!NetworkUtils.isConnected()){
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        getView().loading();
        if (statisticsModel == null){
            statisticsModel = new StatisticsModelImpl(context);
        }
        // On a success code the data goes to showStatis; otherwise, or on a transport error, a tip
        // is shown, unless getView() has become null.
        statisticsModel.getStatisList(getView().getParam(), new ResultCallback<StoryStatisResponse>() {
            @Override
            public void onSuccess(StoryStatisResponse response) {
                if (getView() == null){
                    return;
                }
                if (response.getCode() == Code.SUCCESS){
                    getView().showStatis(response.getData());
                }else{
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
