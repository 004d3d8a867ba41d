/*
 * Fetches a user's sign-in records for an ISignMyRecordView through the same getRecordSignin
 * request used by MySigninPresenter, taking its parameters from getParam. After a connectivity
 * check and a loading call, a Code.SUCCESS response sends the record list to showRecord. Any other
 * code, or a transport error, sends text to tips. Responses that arrive after the view is gone are
 * ignored.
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
import net.allerex.zaomeng.signin.view.ISignMyRecordView;

public class SignMyRecordPresenter extends BasePresenter<ISignMyRecordView> {
    private ISigninModel signinModel;
    private Context context;

    public SignMyRecordPresenter(Context context) {
        this.context = context;
        signinModel = new SigninModelImpl();
    }

    /**
     * Parameters are read from the view only after the connectivity check passes, so an offline
     * call never builds them.
     */
    public void getMyRecordList(){
        if(!NetworkUtils.isConnected()){
            AppToast.showToast(R.string.basic_no_net);
            return;
        }

        getView().loading();
        signinModel.getRecordSignin(getView().getParam(), new ResultCallback<SigninRecordResponse>() {
            @Override
            public void onSuccess(SigninRecordResponse response) {
                if(getView()==null){
                    return;
                }
                // The list in response.data goes to the view untouched, including when it is empty
                // or null.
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
