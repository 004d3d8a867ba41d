/*
 * Loads sign-in records filtered by type for an ITodaySignView. It checks connectivity, puts the
 * view into its loading state, sends the parameters the view builds to the model, and hands the
 * response back to the view. The callback shows the data on a success code and shows a tip message
 * on any other code or on an error.
 */
package net.allerex.zaomeng.signin.presenter;

import android.content.Context;

import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.utils.NetworkUtils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.signin.R;
import net.allerex.zaomeng.signin.data.response.TeacherSigninTypeResponse;
import net.allerex.zaomeng.signin.model.ISigninModel;
import net.allerex.zaomeng.signin.model.SigninModelImpl;
import net.allerex.zaomeng.signin.view.ITodaySignView;

public class TodaySignPresenter extends BasePresenter<ITodaySignView> {

    private Context context;
    /**
     * Created in the constructor; every request from this presenter goes through this model.
     */
    private ISigninModel signinModel;

    public TodaySignPresenter(Context context) {
        this.context = context;
        signinModel = new SigninModelImpl();
    }

    public void getRecordByType() {

        // With no connection the method shows a toast and returns before loading(), so the view
        // keeps whatever state it already had.
        if (!NetworkUtils.isConnected()) {
            AppToast.showToast(R.string.basic_no_net);
            return;
        }
        getView().loading();
        signinModel.getRecordByType(getView().getRecordParam(), new ResultCallback<TeacherSigninTypeResponse>() {
            @Override
            public void onSuccess(TeacherSigninTypeResponse beanResponse) {
                // The view may have been detached before the callback runs; returning here keeps
                // the callback from calling methods on a null view.
                if (getView() == null) {
                    return;
                }
                // A response can arrive with a non-success code; its message is then shown as a
                // tip instead of the data.
                if (beanResponse.getCode() == Code.SUCCESS) {
                    getView().showRecordInfo(beanResponse.data);
                } else {
                    getView().tips(beanResponse.getMessage());
                }
            }

            @Override
            public void onError(String errorMsg) {

                if (getView() == null) {
                    return;
                }
                getView().tips(errorMsg);
            }
        });
    }


}
