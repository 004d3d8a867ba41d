/*
 * Backs the student sign-in screen with three independent requests through one SigninModelImpl.
 * They fetch the user's sign-in records, submit a sign-in, and fetch the sign-in card for the
 * logged-in id. Each reads its parameters from the IStuSigninView when called and returns early
 * with a no-network toast. Each routes a Code.SUCCESS response to a view method and anything else
 * to tips. Only getCardNo puts the view into loading first.
 */
package net.allerex.zaomeng.signin.presenter;

import android.content.Context;

import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.utils.NetworkUtils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.signin.R;
import net.allerex.zaomeng.signin.data.entity.SigninCard;
import net.allerex.zaomeng.signin.data.response.SigninRecordResponse;
import net.allerex.zaomeng.signin.model.ISigninModel;
import net.allerex.zaomeng.signin.model.SigninModelImpl;
import net.allerex.zaomeng.signin.view.IStuSigninView;

public class StuMySignPresenter extends BasePresenter<IStuSigninView> {
    private ISigninModel signinModel;
    public Context context;

    public StuMySignPresenter(Context context) {
        this.context = context;
        signinModel = new SigninModelImpl();
    }

    /**
     * Reuses getRecordSignin, the same request as the record screens, and passes the raw record
     * list to showSigninInfo.
     */
    public void getMySigin(){
        if(!NetworkUtils.isConnected()){
            AppToast.showToast(R.string.basic_no_net);
            return;
        }

        signinModel.getRecordSignin(getView().getSignRecordParam(), new ResultCallback<SigninRecordResponse>() {
            @Override
            public void onSuccess(SigninRecordResponse response) {
                // Dropping the response when the view is null keeps a late reply from reaching a
                // screen that is gone.
                if(getView()==null){
                    return;
                }

                if(response.getCode()==Code.SUCCESS){
                    getView().showSigninInfo(response.data);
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


    /**
     * The response carries no payload; only its code and message are read, and signinSuccess fires
     * solely on Code.SUCCESS.
     */
    public void publishSignin(){
        if(!NetworkUtils.isConnected()){
            AppToast.showToast(R.string.basic_no_net);
            return;
        }

        signinModel.publishStuSignin(getView().getPublishParam(), new ResultCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean response) {
                if(getView()==null){
                    return;
                }

                if(response.getCode()==Code.SUCCESS){
                    getView().signinSuccess();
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

    /**
     * The view's loginId() is sent as the person id for the card lookup.
     */
    public void getCardNo(){
        if(!NetworkUtils.isConnected()){
            AppToast.showToast(R.string.basic_no_net);
            return;
        }

        getView().loading();
        signinModel.getSigninCard(getView().loginId(), new ResultCallback<SigninCard>() {
            @Override
            public void onSuccess(SigninCard response) {
                if(getView()==null){
                    return;
                }

                if(response.getCode()==Code.SUCCESS){
                    // The whole SigninCard is handed over, because it is both the envelope and the
                    // card data.
                    getView().shwoCard(response);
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
