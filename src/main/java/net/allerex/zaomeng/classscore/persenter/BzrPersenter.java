/*
 * Loads the moral-education summary for a view. It checks connectivity, shows the view's loading
 * state, sends the view's parameters through ClassscoreModel, and routes the reply to
 * showScoreType or to tips. When offline it shows a no-network toast instead of calling the view.
 */
package net.allerex.zaomeng.classscore.persenter;

import android.content.Context;

import net.allerex.zaomeng.classscore.R;
import net.allerex.zaomeng.classscore.date.resposne.MoralEduResponse;
import net.allerex.zaomeng.classscore.model.ClassscoreModel;
import net.allerex.zaomeng.classscore.view.IBzrView;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.utils.NetworkUtils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;

public class BzrPersenter extends BasePresenter<IBzrView> {
    private Context context;
    private ClassscoreModel model;

    public BzrPersenter(Context context) {
        this.context = context;
        model = new ClassscoreModel(context);
    }

    public void getScoreList() {
        if (NetworkUtils.isConnected()) {
            // getView() is used here without a null check, so getScoreList must be called while a
            // view is attached.
            getView().loading();
            model.getMoralEducationInformation(getView().getParam(), new ResultCallback<MoralEduResponse>() {
                @Override
                public void onSuccess(MoralEduResponse moralEduResponse) {
                    // The view is read again when the reply arrives and may be null by then; in
                    // that case the result is dropped rather than delivered.
                    if (getView() == null) {
                        return;
                    }
                    if (moralEduResponse.getCode() == Code.SUCCESS) {
                        getView().showScoreType(moralEduResponse.data);
                    } else {
                        getView().tips(moralEduResponse.getMessage());
                    }
                }

                @Override
                public void onError(String s) {
                    if (getView() != null) {
                        getView().tips(s);
                    }
                }
            });
        } else {
            AppToast.showToast(R.string.basic_no_net);
        }
    }
}
