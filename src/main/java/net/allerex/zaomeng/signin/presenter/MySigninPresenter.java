/*
 * Loads sign-in records for an IMySignView. It checks connectivity, shows loading, sends the
 * view's record parameters through getRecordSignin, and hands back either the record list or an
 * error message. The callback ignores responses once the view is gone, and only Code.SUCCESS leads
 * to showRecord.
 */
package net.allerex.zaomeng.signin.presenter;

import android.content.Context;

import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.utils.NetworkUtils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.signin.R;
import net.allerex.zaomeng.signin.data.response.SigninRecordResponse;
import net.allerex.zaomeng.signin.model.ISigninModel;
import net.allerex.zaomeng.signin.model.SigninModelImpl;
import net.allerex.zaomeng.signin.view.IMySignView;

public class MySigninPresenter extends BasePresenter<IMySignView> {
    private ISigninModel signinModel;
    private Context context;

    public MySigninPresenter(Context context) {
        this.context = context;
        signinModel = new SigninModelImpl();
    }

    /**
     * When offline, only a toast appears; the view is never asked for parameters or put into
     * loading.
     */
    public void getMySignin(){
        if(!NetworkUtils.isConnected()){
            AppToast.showToast(R.string.basic_no_net);
            return;
        }

        getView().loading();
        signinModel.getRecordSignin(getView().getRecordParam(), new ResultCallback<SigninRecordResponse>() {
            @Override
            public void onSuccess(SigninRecordResponse response) {
                if(getView()==null){
                    return;
                }

                // response.data is passed as is, so an empty or null list reaches showRecord
                // unchanged.
                if(response.getCode()==Code.SUCCESS){
                    getView().showRecord(response.data);
                }else{
                    getView().tips(response.getMessage());
                }
            }

            @Override
            public void onError(String e) {
                if(getView()==null){
                    return;
                }

                // Transport errors arrive as plain text and are shown the same way as server
                // messages.
                getView().tips(e);
            }
        });
    }
}
