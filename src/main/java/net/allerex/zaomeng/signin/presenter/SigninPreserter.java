/*
 * Publishes a teacher sign-in for an ISignView. The request body comes from the view's
 * getSignParam and is sent through publishTeacherSignin. A Code.SUCCESS response hands its
 * ApproveDataEntity to showResult; other codes show the server message and transport errors show
 * the error text. A connectivity check runs first, and callbacks return early once the view is
 * null.
 */
package net.allerex.zaomeng.signin.presenter;

import android.content.Context;

import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.utils.NetworkUtils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.signin.R;
import net.allerex.zaomeng.signin.data.response.TeacherSigninResponse;
import net.allerex.zaomeng.signin.model.ISigninModel;
import net.allerex.zaomeng.signin.model.SigninModelImpl;
import net.allerex.zaomeng.signin.view.ISignView;

public class SigninPreserter extends BasePresenter<ISignView> {
    private ISigninModel signinModel;
    private Context context;

    public SigninPreserter(Context context) {
        this.context = context;
        signinModel = new SigninModelImpl();
    }

    /**
     * Loading is shown only after the connectivity check succeeds; offline calls just raise a
     * toast.
     */
    public void publishSignin(){
        if(!NetworkUtils.isConnected()){
            AppToast.showToast(R.string.basic_no_net);
            return;
        }

        getView().loading();
        signinModel.publishTeacherSignin(getView().getSignParam(), new ResultCallback<TeacherSigninResponse>() {
            @Override
            public void onSuccess(TeacherSigninResponse response) {
                if(getView()==null){
                    return;
                }

                if(response.getCode()==Code.SUCCESS){
                    // The single ApproveDataEntity in data is passed as is, so a null payload
                    // reaches showResult unchanged.
                    getView().showResult(response.data);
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
