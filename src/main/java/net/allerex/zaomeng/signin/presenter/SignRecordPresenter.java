/*
 * Loads sign-in statistics for an ISignRecordView through getSigninRecordInfo, which answers with
 * a list of SigninDataEntity items. The flow is a connectivity check, then a loading call, then
 * the request built from the view's getRecordParam. On Code.SUCCESS the list goes to showRecord;
 * any other code, or an error string, goes to tips. Once the view is null, results are dropped.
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
import net.allerex.zaomeng.signin.view.ISignRecordView;

public class SignRecordPresenter extends BasePresenter<ISignRecordView> {
    private ISigninModel signinModel;
    private Context context;

    public SignRecordPresenter(Context context) {
        this.context = context;
        signinModel = new SigninModelImpl();
    }

    /**
     * Offline calls end with a toast before loading is shown, so the view stays in its previous
     * state.
     */
    public void getMySignInfo(){
        if(!NetworkUtils.isConnected()){
            AppToast.showToast(R.string.basic_no_net);
            return;
        }

        getView().loading();
        signinModel.getSigninRecordInfo(getView().getRecordParam(), new ResultCallback<TeacherSigninTypeResponse>() {
            @Override
            public void onSuccess(TeacherSigninTypeResponse response) {
                if(getView()==null){
                    return;
                }
                // Only Code.SUCCESS passes data on; other codes surface the server message even if
                // data is filled.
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
                getView().tips(e);
            }
        });
    }
}
