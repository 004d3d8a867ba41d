/*
 * Publishes a story. publishStory checks connectivity, takes the publish parameters from the view
 * and sends them to the publish model, whose callback reports publishSuccess() on a success code
 * or shows the returned message otherwise.
 */
package net.allerex.zaomeng.story.presenter;

import android.content.Context;

import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.utils.NetworkUtils;
import net.allerex.zaomeng.story.R;
import net.allerex.zaomeng.story.model.IPublishModel;
import net.allerex.zaomeng.story.model.PublishStoryModelImpl;
import net.allerex.zaomeng.story.view.IStoryPublishView;

public class StoryPublishPresenter extends BasePresenter<IStoryPublishView> {
    private IPublishModel publishModel;
    private Context context;

    public StoryPublishPresenter(Context context){
        this.context = context;
        publishModel = new PublishStoryModelImpl(context);
    }

    /**
     * Does not call loading(), so any progress display is left to the view; when offline the user
     * only sees the no-network tip.
     */
    public void publishStory(){
        if (!NetworkUtils.isConnected()){
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        publishModel.publish(getView().getPublishParam(),publishCallback);
    }

    /**
     * Returns early when getView() is null, so a late response touches no view; transport errors
     * show their message as a tip.
     */
    ResultCallback<BaseBean> publishCallback = new ResultCallback<BaseBean>() {
        @Override
        public void onSuccess(BaseBean bean) {
            if (getView() == null){
                return;
            }
            if (bean.getCode() == Code.SUCCESS){
                getView().publishSuccess();
            }else {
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
}
