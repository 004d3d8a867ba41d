/*
 * Fetches leave information for an ISignStateView through getLeaveUsers, using the typed
 * GetLeaveParam that the view's getParam returns. After a connectivity check and a loading call, a
 * Code.SUCCESS response hands the list of integers in data to showUser. Other codes and transport
 * errors go to tips as text, and a null view makes the callback return without effect.
 */
package net.allerex.zaomeng.signin.presenter;

import android.content.Context;

import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.utils.NetworkUtils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.signin.R;
import net.allerex.zaomeng.signin.data.response.SigninLeaveResponse;
import net.allerex.zaomeng.signin.model.ISigninModel;
import net.allerex.zaomeng.signin.model.SigninModelImpl;
import net.allerex.zaomeng.signin.view.ISignStateView;

public class SignStatusPresenter extends BasePresenter<ISignStateView> {
    private ISigninModel signinModel;
    private Context context;

    public SignStatusPresenter(Context context) {
        this.context = context;
        signinModel = new SigninModelImpl();
    }

    /**
     * Offline calls stop with a toast before loading or any parameter building happens.
     */
    public void getLeaveUsers(){
        if(!NetworkUtils.isConnected()){
            AppToast.showToast(R.string.basic_no_net);
            return;
        }

        getView().loading();
        signinModel.getLeaveUsers(getView().getParam(), new ResultCallback<SigninLeaveResponse>() {
            @Override
            public void onSuccess(SigninLeaveResponse response) {
                if(getView()==null){
                    return;
                }

                if(response.getCode()==Code.SUCCESS){
                    // The integer list is forwarded unchanged, so an empty list reaches showUser
                    // as well.
                    getView().showUser(response.data);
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
