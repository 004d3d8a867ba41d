/*
 * Sends user-info edits and short-number updates from the user-info screen through one
 * UserInfoModeImpl. Both requests share updataUserInfoCallback. Each call checks the network, puts
 * the view into its loading state and passes parameters read from the view.
 */
package net.allerex.zaomeng.component_user.presenter;

import android.content.Context;

import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.utils.NetworkUtils;
import net.allerex.zaomeng.component_user.R;
import net.allerex.zaomeng.component_user.common.UserContants;
import net.allerex.zaomeng.component_user.model.IUserInfoModel;
import net.allerex.zaomeng.component_user.model.UserInfoModeImpl;
import net.allerex.zaomeng.component_user.view.IUserInfoView;

public class UserInfoPresenter extends BasePresenter<IUserInfoView> {
    private IUserInfoModel userInfoModel;
    private Context context;

    /**
     * SUCCESS calls updataSuccess. USER_PASSWORD_EXITS is silent, so the view gets neither a
     * success call nor a tip. Any other code shows the server's message.
     */
    ResultCallback<BaseBean> updataUserInfoCallback = new ResultCallback<BaseBean>() {
        @Override
        public void onSuccess(BaseBean response) {
            if (getView() == null)
                return;
            if (response.getCode() == Code.SUCCESS) {
                getView().updataSuccess();
            } else if (response.getCode() != UserContants.USER_PASSWORD_EXITS){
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


    public UserInfoPresenter(Context context) {
        this.context = context;
        this.userInfoModel = new UserInfoModeImpl();
    }

    /**
     * The parameters come from getUserInfoParam() at call time.
     */
    public void updataUserInfo() {
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        getView().loading();
        userInfoModel.updataUserInfo(getView().getUserInfoParam(), updataUserInfoCallback);
    }

    /**
     * Shares its callback with updataUserInfo(), so updataSuccess does not tell the view which of
     * the two updates finished.
     */
    public void updateShortNum() {
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        getView().loading();
        userInfoModel.updataShortNum(getView().getShortNum(), updataUserInfoCallback);
    }

}
