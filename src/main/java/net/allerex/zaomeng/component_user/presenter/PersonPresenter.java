/*
 * Loads the class teacher's info and uploads a new picture for the person screen, both through the
 * AccountModeImpl made in the constructor. When offline, each request is skipped with a no-net
 * tip. Both callbacks drop the reply once the view is detached; otherwise they pass on the result
 * or the server's message.
 */
package net.allerex.zaomeng.component_user.presenter;

import android.content.Context;

import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.utils.NetworkUtils;
import net.allerex.zaomeng.component_user.R;
import net.allerex.zaomeng.component_user.data.response.TeacherInfoResponse;
import net.allerex.zaomeng.component_user.model.AccountModeImpl;
import net.allerex.zaomeng.component_user.model.IAccountModel;
import net.allerex.zaomeng.component_user.view.IPersonView;

/**
 * 教师信息Presenter类
 */

public class PersonPresenter extends BasePresenter<IPersonView> {
    private IAccountModel accountModel;
    private Context context;

    /**
     * On SUCCESS, response.data goes to showClassTeacher. Any other code shows the server's
     * message as a tip.
     */
    ResultCallback<TeacherInfoResponse> getAccountCallback = new ResultCallback<TeacherInfoResponse>() {
        @Override
        public void onSuccess(TeacherInfoResponse response) {
            if (getView() == null)
                return;
            if (response.getCode() == Code.SUCCESS) {
                getView().showClassTeacher(response.data);
            } else {
                getView().tips(response.getMessage());
            }
        }

        @Override
        public void onError(String error) {
            if (getView() == null)
                return;
            getView().tips(error);
        }
    };

    ResultCallback<BaseBean> updateCallback = new ResultCallback<BaseBean>() {
        @Override
        public void onSuccess(BaseBean response) {
            if (getView() == null)
                return;
            if (response.getCode() == Code.SUCCESS) {
                getView().updatePicSuccess();
            } else {
                getView().tips(response.getMessage());
            }
        }

        @Override
        public void onError(String error) {
            if (getView() == null)
                return;
            getView().tips(error);
        }
    };

    public PersonPresenter(Context context) {
        this.context = context;
        accountModel = new AccountModeImpl();
    }

    /**
     * The class id is read from the view at call time, and no loading state is set for this
     * request.
     */
    public void getTeacherInfo() {
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        accountModel.getClassTeacherInfo(getView().getClassId(), getAccountCallback);
    }

    /**
     * Only the upload puts the view into its loading state; updateCallback then reports
     * updatePicSuccess or a tip.
     */
    public void updatePic(String path) {
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        getView().loading();
        accountModel.updatePic(path, updateCallback);
    }

    /**
     * Cancels the pending requests of the single model shared by both calls.
     */
    public void unSubscribe() {
        accountModel.unSubscribe();
    }
}
