/*
 * Loads the user's favourited recommended items into an IRecomFavView. getMyFavList checks
 * connectivity, creates the model on first use, and shows loading. It then asks for favourites
 * with the view's MyFavParam. getRecommListCb shows the list when the code equals Code.SUCCESS and
 * otherwise shows the server message.
 */
package allerex.school.net.component_recommend.presenter;

import android.content.Context;

import allerex.school.net.component_recommend.R;
import allerex.school.net.component_recommend.data.RecomResponse;
import allerex.school.net.component_recommend.model.IRecomModel;
import allerex.school.net.component_recommend.model.RecomModelImpl;
import allerex.school.net.component_recommend.view.IRecomFavView;

import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.log.AppLog;
import net.allerex.zaomeng.compoent_basic.utils.NetworkUtils;

public class RecommFavPresenter extends BasePresenter<IRecomFavView> {
    private String TAG = RecommFavPresenter.class.getSimpleName();
    private IRecomModel recomModel;
    private Context context;

    public RecommFavPresenter(Context ct) {
        context = ct;
    }

    public void getMyFavList() {
        // Offline returns before loading is shown or a request is sent. The view is used without a
        // null check.
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_cannot_connect));
            return;
        }
        if (recomModel == null)
            recomModel = new RecomModelImpl();
        getView().loading();
        // The view supplies the paging parameters, so requesting another page means changing what
        // getMyFavParam returns.
        recomModel.getMyFavRecomList(getView().getMyFavParam(), getRecommListCb);
    }
    ResultCallback<RecomResponse> getRecommListCb = new ResultCallback<RecomResponse>() {
        @Override
        public void onSuccess(RecomResponse response) {
            // Drops the reply if the view detached while the request was in flight.
            if (getView() == null)
                return;
            if (response.getCode() == Code.SUCCESS) {
                // The log text is the same one used by the full-list presenter, so log lines alone
                // do not tell the two apart.
                AppLog.d(TAG, "获取精品列表信息成功");
                getView().showFavList(response.getData());
            }else
                getView().tips(response.getMessage());

        }

        @Override
        public void onError(String s) {
            // Transport failures take the same tip path as refused replies.
            if (getView() == null)
                return;
            getView().tips(s);
        }
    };
}
