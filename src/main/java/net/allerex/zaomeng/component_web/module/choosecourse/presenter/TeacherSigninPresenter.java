/*
 * Handles the teacher sign-in screen for an ITeacherSigninView through one SigninModel created in
 * the constructor. getSigninInfo fetches the current sign-in info, and publishSignin submits the
 * view's getSigninParam() to teacherSignin. Both methods check connectivity first and show a
 * no-network toast instead of sending when offline. Both callbacks drop results once the view has
 * detached, act on Code.SUCCESS, and otherwise show the message or error string as a tip.
 */
package net.allerex.zaomeng.component_web.module.choosecourse.presenter;

import android.content.Context;

import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.utils.NetworkUtils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.component_web.R;
import net.allerex.zaomeng.component_web.module.choosecourse.model.SigninModel;
import net.allerex.zaomeng.component_web.module.choosecourse.view.ITeacherSigninView;
import net.allerex.zaomeng.component_web.module.data.response.SiginTeacherDataResponse;

public class TeacherSigninPresenter extends BasePresenter<ITeacherSigninView> {

    private Context context;
    private SigninModel signinModel;
    public TeacherSigninPresenter(Context context){
        this.context=context;
        signinModel=new SigninModel(context);
    }

    public void getSigninInfo(){
        if(NetworkUtils.isConnected()){
            // No view parameters are needed to start this request, so it can run before a view
            // attaches; the view is only read in the callbacks.
            signinModel.getTeacherSiginInfo(new ResultCallback<SiginTeacherDataResponse>() {
                @Override
                public void onSuccess(SiginTeacherDataResponse data) {

                    if (getView() == null) {
                        return;
                    }
                    if (data.getCode() == Code.SUCCESS) {
                        getView().showSigninInfo(data.data);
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
        }else{

            AppToast.showToast(R.string.basic_no_net);
        }
    }

    public void publishSignin(){
        if(NetworkUtils.isConnected()){
            // getView() is dereferenced before the request, so publishSignin must be called while
            // a view is attached.
            signinModel.teacherSignin(getView().getSigninParam(), new ResultCallback<BaseBean>() {
                @Override
                public void onSuccess(BaseBean data) {

                    if (getView() == null) {
                        return;
                    }
                    // The response is a BaseBean, so success carries no data; showSignSuccess is
                    // called with no arguments and any other code is shown as a tip.
                    if (data.getCode() == Code.SUCCESS) {
                        getView().showSignSuccess();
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
        }else{

            AppToast.showToast(R.string.basic_no_net);
        }
    }
}
