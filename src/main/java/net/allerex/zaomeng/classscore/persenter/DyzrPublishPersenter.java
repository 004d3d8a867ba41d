/*
 * Submits one score from a publish view. The body comes from addScoreParam and the model posts it
 * to the add endpoint. The outcome goes to addSuccess on Code.SUCCESS, or to tips with the server
 * or error message otherwise. Offline, it shows only the no-network toast.
 */
package net.allerex.zaomeng.classscore.persenter;

import android.content.Context;

import net.allerex.zaomeng.classscore.R;
import net.allerex.zaomeng.classscore.model.ClassscoreModel;
import net.allerex.zaomeng.classscore.view.IDyzrPublishView;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.utils.NetworkUtils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;

public class DyzrPublishPersenter extends BasePresenter<IDyzrPublishView> {
    private Context context;
    private ClassscoreModel model;

    public DyzrPublishPersenter(Context context) {
        this.context = context;
        model = new ClassscoreModel(context);
    }

    public void addScore() {
        if (NetworkUtils.isConnected()) {
            // The parameters are read from the view at the moment of the call, so the view must be
            // attached and its inputs filled before addScore runs.
            model.addScore(getView().addScoreParam(), new ResultCallback<BaseBean>() {
                @Override
                public void onSuccess(BaseBean baseBean) {
                    if (getView() == null) {
                        return;
                    }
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
                    // Transport errors use the same tips path as server-side failures, so the view
                    // cannot tell them apart by method.
                    getView().tips(s);
                }
            });
        } else {
            AppToast.showToast(R.string.basic_no_net);
        }
    }

}
