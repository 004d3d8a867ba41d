/*
 * Drives the password-reset flow over the network: checking the phone's user, sending a code,
 * validating it and setting a new password. Each step first checks connectivity and shows a tip
 * and returns when offline. It then calls ForgotPwdModel with values read from the view. A SUCCESS
 * code calls the step's own view method, and any other code shows the server's message.
 */
package net.allerex.zaomeng.component_user.presenter;

import android.content.Context;

import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.utils.NetworkUtils;
import net.allerex.zaomeng.component_user.R;
import net.allerex.zaomeng.component_user.data.response.CheckUserResponse;
import net.allerex.zaomeng.component_user.model.ForgotPwdModel;
import net.allerex.zaomeng.component_user.view.IForgotPwdView;

public class ForgotPresenter extends BasePresenter<IForgotPwdView> {
    private Context context;
    /**
     * Performs every network call; unSubscribe passes the release request to it.
     */
    ForgotPwdModel forgotPwdModel;

    public ForgotPresenter(Context context) {
        this.context = context;
        forgotPwdModel = new ForgotPwdModel();
    }

    /**
     * Looks up the phone entered in the view. On SUCCESS, the response's data goes to
     * checkUserResult.
     */
    public void checkUser(){
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        getView().loading();
        forgotPwdModel.checkUser(getView().getPhone(), new ResultCallback<CheckUserResponse>() {
            @Override
            public void onSuccess(CheckUserResponse checkUserResponse) {
                if (checkUserResponse.getCode() == Code.SUCCESS){
                    getView().checkUserResult(checkUserResponse.data);
                }else{
                    getView().tips(checkUserResponse.getMessage());
                }
            }

            @Override
            public void onError(String msg) {
                if (getView() == null) return;
                getView().tips(msg);
            }
        });
    }


    /**
     * Unlike the other steps, it does not call loading() before the request.
     */
    public void sendCode(){
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        // On SUCCESS only sendSuccess is called; the response carries nothing else to the view.
        forgotPwdModel.sendMsg(getView().getPhone(), new ResultCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                if (baseBean.getCode() == Code.SUCCESS){
                    getView().sendSuccess();
                }else{
                    getView().tips(baseBean.getMessage());
                }
            }

            @Override
            public void onError(String msg) {
                if (getView() == null) return;
                getView().tips(msg);
            }
        });
    }

    /**
     * Sends the phone and the entered code together; SUCCESS leads to validSuccess.
     */
    public void validCode(){
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        getView().loading();
        forgotPwdModel.validCode(getView().getPhone(), getView().getCode(), new ResultCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                if (baseBean.getCode() == Code.SUCCESS){
                    getView().validSuccess();
                }else{
                    getView().tips(baseBean.getMessage());
                }
            }

            @Override
            public void onError(String msg) {
                getView().tips(msg);
            }
        });
    }

    /**
     * Only the phone and the new password are passed to the model for the reset.
     */
    public void resetPwd(){
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        getView().loading();
        forgotPwdModel.resetPwd(getView().getPhone(), getView().getPassword(), new ResultCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                if (baseBean.getCode() == Code.SUCCESS){
                    getView().resetSuccess();
                }else{
                    getView().tips(baseBean.getMessage());
                }
            }

            @Override
            public void onError(String msg) {
                getView().tips(msg);
            }
        });
    }

    /**
     * Call when the screen goes away, so the model can drop its pending requests.
     */
    public void unSubscribe(){
        forgotPwdModel.unSubscribe();
    }
}
