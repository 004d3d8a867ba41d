/*
 * Fetches a schedule for an IScheduleView through a SigninModel built once in the constructor.
 * getSchedule checks connectivity first: when offline it only shows a no-network toast and sends
 * nothing. Otherwise the model's callback hands the schedule data to the view on a success code,
 * or shows the message or error string as a tip.
 */
package net.allerex.zaomeng.component_web.module.choosecourse.presenter;

import android.content.Context;

import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.utils.NetworkUtils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.component_web.R;
import net.allerex.zaomeng.component_web.module.choosecourse.model.SigninModel;
import net.allerex.zaomeng.component_web.module.choosecourse.view.IScheduleView;
import net.allerex.zaomeng.component_web.module.data.response.ScheduleResponse;

public class SchedulePresenter extends BasePresenter<IScheduleView> {

    private Context context;
    private SigninModel signinModel;

    public SchedulePresenter(Context context) {
        this.context = context;
        signinModel = new SigninModel(context);
    }

    public void getSchedule() {
        if (NetworkUtils.isConnected()) {
            // The request takes no view parameters, so it can start with no view attached; the
            // view is only consulted in the callbacks.
            signinModel.getSchulde(new ResultCallback<ScheduleResponse>() {
                @Override
                public void onSuccess(ScheduleResponse data) {

                    // The view may have detached while the request was in flight, so results are
                    // discarded in that case.
                    if (getView() == null) {
                        return;
                    }
                    if (data.getCode() == Code.SUCCESS) {
                        getView().showSchedule(data.data);
                    } else {
                        getView().tips(data.getMessage());

                    }

                }

                @Override
                public void onError(String err) {

                    if (getView() == null) {
                        return;
                    }
                    getView().tips(err);

                }
            });

        } else {
            // Offline, no request is made and the view gets no callback, only this toast.
            AppToast.showToast(R.string.basic_no_net);
        }
    }
}
