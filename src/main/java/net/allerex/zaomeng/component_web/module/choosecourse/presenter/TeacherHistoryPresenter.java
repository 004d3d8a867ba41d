/*
 * Loads the teacher sign-in history for an ITeacherHistoryView. getTeacherHistory checks
 * connectivity, then sends the view's getParam() to SigninModel.getTeacherRecord. A success code
 * delivers the records to showRecord, while other codes and transport errors become tips. When
 * offline it shows a no-network toast and makes no request.
 */
package net.allerex.zaomeng.component_web.module.choosecourse.presenter;

import android.content.Context;

import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.utils.NetworkUtils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.component_web.R;
import net.allerex.zaomeng.component_web.module.choosecourse.model.SigninModel;
import net.allerex.zaomeng.component_web.module.choosecourse.view.ITeacherHistoryView;
import net.allerex.zaomeng.component_web.module.data.response.SigninResponse;

public class TeacherHistoryPresenter extends BasePresenter<ITeacherHistoryView> {

    private Context context;
    private SigninModel signinModel;
    public TeacherHistoryPresenter(Context context){
        this.context=context;
        signinModel=new SigninModel(context);
    }

    public void getTeacherHistory(){
        if(NetworkUtils.isConnected()){
            // The view is read before the request starts, so a view must be attached when
            // getTeacherHistory is called.
            signinModel.getTeacherRecord(getView().getParam(), new ResultCallback<SigninResponse>() {
                @Override
                public void onSuccess(SigninResponse data) {

                    // A response arriving after the view detached is discarded rather than
                    // dereferencing a null view.
                    if (getView() == null) {
                        return;
                    }
                    if (data.getCode() == Code.SUCCESS) {
                        getView().showRecord(data.data);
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

            // No request is sent offline, so the view receives no records and no tip, only this
            // toast.
            AppToast.showToast(R.string.basic_no_net);
        }
    }
}
