/*
 * Drives the approval screen. It reads request parameters from the attached IApproveView, sends
 * them through its own SigninModelImpl, and pushes results or messages back to the view.
 * getApproveList loads records and shows them, while approveSigin submits a decision for the ids
 * and state that the view supplies. Both methods stop with a no-network toast before touching the
 * view. Both callbacks also drop the result when the view is null by the time the response
 * arrives.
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
import net.allerex.zaomeng.signin.data.response.ApproveResponse;
import net.allerex.zaomeng.signin.model.ISigninModel;
import net.allerex.zaomeng.signin.model.SigninModelImpl;
import net.allerex.zaomeng.signin.view.IApproveView;

public class ApprovePresenter extends BasePresenter<IApproveView> {
    private ISigninModel signinModel;
    private Context context;

    public ApprovePresenter(Context context) {
        this.context = context;
        signinModel = new SigninModelImpl();
    }

    /**
     * Shows loading, then requests the list. On a success code the records inside data are shown;
     * otherwise the server message or the error text goes to tips.
     */
    public void getApproveList(){
        if(!NetworkUtils.isConnected()){
            AppToast.showToast(R.string.basic_no_net);
            return;
        }
        getView().loading();
        signinModel.getApproveList(getView().getListParam(), new ResultCallback<ApproveResponse>() {
            @Override
            public void onSuccess(ApproveResponse approveResponse) {
                // A response can arrive after the view is detached; returning here avoids calling
                // into a null view.
                if(getView()==null){
                    return;
                }

                // Only Code.SUCCESS counts as success; any other code, even with data present,
                // shows the message instead.
                if(approveResponse.getCode()==Code.SUCCESS){
                    getView().showApproveList(approveResponse.data.getRecords());
                }else{
                    getView().tips(approveResponse.getMessage());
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
     * Takes the ids and state from the view at call time and makes no loading call first. The view
     * gets approveSuccess only on Code.SUCCESS.
     */
    public void approveSigin(){
        if(!NetworkUtils.isConnected()){
            AppToast.showToast(R.string.basic_no_net);
            return;
        }

        signinModel.approveSigin(getView().getId(), getView().getState(), new ResultCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                if(getView()==null){
                    return;
                }

                if(baseBean.getCode()==Code.SUCCESS){
                    getView().approveSuccess();
                }else{
                    getView().tips(baseBean.getMessage());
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
