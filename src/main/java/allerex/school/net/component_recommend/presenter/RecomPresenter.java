/*
 * Loads the types of recommended content that fit the logged-in user's roles and hands them to an
 * IRecomTypeView. getRecommTypes checks connectivity and creates the model on first use. It then
 * shows loading and sends the role ids read from LoginUserSer; comTypeCallback routes the reply
 * back to the view. unSubscribe acts only once a request has created the model.
 */
package allerex.school.net.component_recommend.presenter;

import android.content.Context;

import java.util.List;

import allerex.school.net.component_recommend.R;
import allerex.school.net.component_recommend.RecomControl;
import allerex.school.net.component_recommend.data.RecomTypeResponse;
import allerex.school.net.component_recommend.model.IRecomModel;
import allerex.school.net.component_recommend.model.RecomModelImpl;
import allerex.school.net.component_recommend.view.IRecomTypeView;

import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.data.db.service.LoginUserSer;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.utils.NetworkUtils;

public class RecomPresenter extends BasePresenter<IRecomTypeView> {
    private RecomControl control;
    private IRecomModel recomModel;
    private Context context;

    public RecomPresenter(Context ct) {
        context = ct;
    }

    public void setControl(RecomControl control) {
        this.control = control;
    }

    public void getRecommTypes() {
        // With no connection the method returns before any model is created or request sent. The
        // tip is shown only when a view is attached.
        if (!NetworkUtils.isConnected()) {
            if (getView() != null)
                getView().tips(context.getString(R.string.basic_cannot_connect));
            return;
        }
        if (recomModel == null)
            recomModel = new RecomModelImpl();
        // Unlike the offline branch, this path calls the view without a null check, so the view
        // must be attached here.
        getView().loading();
        // Needs a stored logged-in user; its role ids select which types the server returns.
        List<Integer> rids = LoginUserSer.getInstance().get().getRoleId();
        recomModel.getRecomTypeList(rids, comTypeCallback);
    }

    /**
     * The data goes to the view without checking the response code; an error goes to the view's
     * tips, so the open call gets its result.
     */
    ResultCallback<RecomTypeResponse> comTypeCallback = new ResultCallback<RecomTypeResponse>() {
        @Override
        public void onSuccess(RecomTypeResponse response) {
            if (getView() != null)
                getView().showRecomType(response.getData());
        }

        @Override
        public void onError(String s) {
            if (getView() != null)
                getView().tips(s);
        }
    };

    /**
     * Before the first getRecommTypes the model is still null, and there is nothing to
     * unsubscribe.
     */
    public void unSubscribe() {
        if (recomModel != null)
            recomModel.unSubscribe();
    }
}
