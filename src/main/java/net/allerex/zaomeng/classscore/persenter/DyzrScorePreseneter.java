/*
 * Backs a scoring view with three independent requests through one ClassscoreModel: the
 * scoring-type list, the scoring-method list, and adding a score. Each method checks connectivity
 * first and reads its request body from the view at call time. On reply it sends data to a view
 * method on Code.SUCCESS, or a message to tips otherwise. The presenter keeps no state between the
 * three, so nothing here makes the type list load before the method list or before an add.
 */
package net.allerex.zaomeng.classscore.persenter;

import android.content.Context;

import net.allerex.zaomeng.classscore.R;
import net.allerex.zaomeng.classscore.date.resposne.ScoringMethodListResponse;
import net.allerex.zaomeng.classscore.date.resposne.ScoringTypeListResponse;
import net.allerex.zaomeng.classscore.model.ClassscoreModel;
import net.allerex.zaomeng.classscore.view.IDyzrScoreView;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.utils.NetworkUtils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;

public class DyzrScorePreseneter extends BasePresenter<IDyzrScoreView> {
    private Context context;
    private ClassscoreModel model;

    public DyzrScorePreseneter(Context context) {
        this.context = context;
        model = new ClassscoreModel(context);
    }

    /**
     * Only this request calls loading() before sending; the method-list and add calls do not.
     */
    public void getScoringType() {
        if (NetworkUtils.isConnected()) {
            getView().loading();
            // getView() is dereferenced twice here without a check, so a view must be attached
            // when this runs.
            model.getScoringTypeList(getView().getScorTypeParam(), new ResultCallback<ScoringTypeListResponse>() {
                @Override
                public void onSuccess(ScoringTypeListResponse scoringTypeListResponse) {
                    // The view is fetched again for the reply; if it is null by then, the result
                    // is discarded.
                    if (getView() == null) {
                        return;
                    }
                    if (scoringTypeListResponse.getCode() == Code.SUCCESS) {
                        getView().showScoreType(scoringTypeListResponse.data);
                    } else {
                        getView().tips(scoringTypeListResponse.getMessage());
                    }

                }

                @Override
                public void onError(String s) {
                    if (getView() == null) {
                        return;
                    }
                    getView().tips(s);
                }
            });
        } else {
            AppToast.showToast(R.string.basic_no_net);
        }
    }

    /**
     * Its body comes from getMethodParam, independent of the parameters used for the type list.
     */
    public void getScoringMethodList() {
        if (NetworkUtils.isConnected()) {
            model.getScoringMethodList(getView().getMethodParam(), new ResultCallback<ScoringMethodListResponse>() {
                @Override
                public void onSuccess(ScoringMethodListResponse scoringMethodListResponse) {
                    if (getView() == null) {
                        return;
                    }
                    if (scoringMethodListResponse.getCode() == Code.SUCCESS) {
                        getView().showScoreMethodList(scoringMethodListResponse.data);
                    } else {
                        getView().tips(scoringMethodListResponse.getMessage());
                    }
                }

                @Override
                public void onError(String s) {
                    // Same null guard as the other callbacks, written as a positive check.
                    if (getView() != null) {
                        getView().tips(s);
                    }
                }
            });
        } else {
            AppToast.showToast(R.string.basic_no_net);
        }
    }

    /**
     * Same flow as DyzrPublishPersenter.addScore, against this presenter's own view type and model
     * instance.
     */
    public void addScore() {
        if (NetworkUtils.isConnected()) {
            model.addScore(getView().addScoreParam(), new ResultCallback<BaseBean>() {
                @Override
                public void onSuccess(BaseBean baseBean) {
                    if (getView() == null) {
                        return;
                    }
                    // A BaseBean reply carries no data, so success only triggers addSuccess, with
                    // no payload.
                    if (baseBean.getCode() == Code.SUCCESS) {
                        getView().addSuccess();
                    } else {
                        getView().tips(baseBean.getMessage());
                    }
                }

                @Override
                public void onError(String s) {
                    if (getView() == null) {
                        return;
                    }
                    getView().tips(s);
                }
            });
        } else {
            AppToast.showToast(R.string.basic_no_net);
        }
    }
}
