/*
 * Loads a list of recommended items for an IRecomListView. getRecommList checks connectivity,
 * creates the model on first use, and shows loading. It then requests with the view's RecommParam.
 * getRecommListCb passes the data to showRecommList when the code equals Code.SUCCESS and
 * otherwise shows the server message as a tip.
 */
package allerex.school.net.component_recommend.presenter;

import android.content.Context;

import allerex.school.net.component_recommend.R;
import allerex.school.net.component_recommend.data.RecomResponse;
import allerex.school.net.component_recommend.model.IRecomModel;
import allerex.school.net.component_recommend.model.RecomModelImpl;
import allerex.school.net.component_recommend.view.IRecomListView;

import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.log.AppLog;
import net.allerex.zaomeng.compoent_basic.utils.NetworkUtils;

public class RecommListPresenter extends BasePresenter<IRecomListView> {
    private String TAG = RecommListPresenter.class.getSimpleName();
    private IRecomModel recomModel;
    private Context context;

    public RecommListPresenter(Context ct) {
        context = ct;
    }

    public void getRecommList() {
        // Without a connection only a tip is shown. No model is created and loading never starts.
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_cannot_connect));
            return;
        }
        // The model and its Retrofit proxy are built here on the first call and reused for later
        // pages.
        if (recomModel == null)
            recomModel = new RecomModelImpl();
        getView().loading();
        // Which page or category is fetched depends wholly on the view's RecommParam.
        recomModel.getRecomList(getView().getParam(), getRecommListCb);

    }

    public void addParise() {
        // The same offline guard as getRecommList: when offline, only a tip is shown.
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_cannot_connect));
            return;
        }
        if (recomModel == null)
            recomModel = new RecomModelImpl();
    }

    ResultCallback<RecomResponse> getRecommListCb = new ResultCallback<RecomResponse>() {
        @Override
        public void onSuccess(RecomResponse response) {
            // Drops the reply if the view detached while the request was in flight.
            if (getView() == null)
                return;
            // A reply with any code other than Code.SUCCESS shows its message, and the list is
            // left unchanged.
            if (response.getCode() == Code.SUCCESS) {
                AppLog.d(TAG, "获取精品列表信息成功");
                getView().showRecommList(response.getData());
            }else
                getView().tips(response.getMessage());

        }

        @Override
        public void onError(String s) {
            // Transport failures reach the view only as a tip string.
            if (getView() == null)
                return;
            getView().tips(s);
        }
    };
}
