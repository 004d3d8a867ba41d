/*
 * Drives a student sign-in screen backed by one SigninModel. getStudent loads the student list
 * from the view's getStuParam(), publishStuSignin submits a sign-in built from getParam(), and
 * getSigninInfo fetches the teacher sign-in info. Each method checks connectivity first and shows
 * a no-network toast instead of sending when offline. All three callbacks share one shape: drop
 * the result if the view has detached, pass data to the view on Code.SUCCESS, otherwise show the
 * server message or error string as a tip.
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
import net.allerex.zaomeng.component_web.module.choosecourse.view.IStuAttenView;
import net.allerex.zaomeng.component_web.module.data.response.SiginTeacherDataResponse;
import net.allerex.zaomeng.component_web.module.data.response.SigninStudentResponse;

public class StuSigninPresenter extends BasePresenter<IStuAttenView> {

    private Context context;
    private SigninModel signinModel;
    public StuSigninPresenter(Context context){
        this.context=context;
        signinModel=new SigninModel(context);
    }

    public void getStudent(){
        if(NetworkUtils.isConnected()){
            // The loading state is shown only when a request is actually sent; the offline branch
            // skips it.
            getView().loading();
            // Uses getStuParam(), not the getParam() used by publishStuSignin, so the two requests
            // can carry different parameters.
            signinModel.getStudents(getView().getStuParam(), new ResultCallback<SigninStudentResponse>() {
                @Override
                public void onSuccess(SigninStudentResponse data) {

                    // The view may have detached while the student list was loading, so the result
                    // is dropped in that case.
                    if (getView() == null) {
                        return;
                    }
                    if (data.getCode() == Code.SUCCESS) {
                        getView().showStudents(data.data);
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

    public void publishStuSignin(){
        if(NetworkUtils.isConnected()){
            // The result is a BaseBean, so only its code and message are inspected; on success,
            // showSigninSuccess is called without data.
            signinModel.publishStuSignin(getView().getParam(), new ResultCallback<BaseBean>() {
                @Override
                public void onSuccess(BaseBean data) {

                    if (getView() == null) {
                        return;
                    }
                    if (data.getCode() == Code.SUCCESS) {
                        getView().showSigninSuccess();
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

    public void getSigninInfo(){
        if(NetworkUtils.isConnected()){
            // Takes no view parameters, so no view needs to be attached when it starts; the view
            // is only read in the callbacks.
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
}
