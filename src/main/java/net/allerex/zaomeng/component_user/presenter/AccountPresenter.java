/*
 * Drives the account screen by sending list, add, delete and update requests to the account model
 * and routing each reply back to the attached view. Each public action first checks connectivity,
 * then reads its input from the view, and passes the request to the model together with one of
 * four callback fields. Every action except delete also shows a loading state first. Each callback
 * sends a Code.SUCCESS reply to a view success hook, and sends any other code, or a transport
 * error string, to the view's tips.
 */
package net.allerex.zaomeng.component_user.presenter;

import android.content.Context;

import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.utils.NetworkUtils;
import net.allerex.zaomeng.component_user.R;
import net.allerex.zaomeng.component_user.data.response.AccountResponse;
import net.allerex.zaomeng.component_user.model.AccountModeImpl;
import net.allerex.zaomeng.component_user.model.IAccountModel;
import net.allerex.zaomeng.component_user.view.IAccoundView;

public class AccountPresenter extends BasePresenter<IAccoundView> {

    /**
     * Used only to resolve the no-network string resource shown in tips.
     */
    private Context context;
    /**
     * Created once in the constructor as AccountModeImpl, and every request in this class goes
     * through it.
     */
    private IAccountModel accountModel;

    public AccountPresenter(Context context) {
        this.context = context;
        accountModel = new AccountModeImpl();
    }

    /**
     * The view is checked for null first, so a reply that arrives after the view is detached is
     * dropped. On Code.SUCCESS the response data goes to showAccountList, and any other code shows
     * the server message.
     */
    ResultCallback<AccountResponse> getAccountCallback = new ResultCallback<AccountResponse>() {
        @Override
        public void onSuccess(AccountResponse response) {
            if (getView() == null) {
                return;
            }
            if (response.getCode() == Code.SUCCESS) {
                getView().showAccountList(response.getData());
            } else {
                getView().tips(response.getMessage());
            }
        }

        @Override
        public void onError(String s) {
            if (getView() == null) {
                return;
            }
            getView().tips(s);
        }
    };
    /**
     * Maps an add reply: Code.SUCCESS calls addSuccess on the view, and any other code shows the
     * bean's message.
     */
    ResultCallback<BaseBean> addCallback = new ResultCallback<BaseBean>() {
        @Override
        public void onSuccess(BaseBean bean) {
            if (bean.getCode() == Code.SUCCESS) {
                getView().addSuccess();
            } else {
                getView().tips(bean.getMessage());
            }
        }

        @Override
        public void onError(String s) {
            if (getView() == null) {
                return;
            }
            getView().tips(s);
        }
    };
    ResultCallback<BaseBean> delCallback = new ResultCallback<BaseBean>() {
        @Override
        public void onSuccess(BaseBean bean) {
            if (bean.getCode() == Code.SUCCESS) {
                getView().delSuccess();
            } else {
                getView().tips(bean.getMessage());
            }
        }

        @Override
        public void onError(String s) {
            if (getView() == null) {
                return;
            }
            getView().tips(s);
        }
    };
    /**
     * On Code.SUCCESS an update reply calls the view's addSuccess hook, the same one used for a
     * successful add.
     */
    ResultCallback<BaseBean> updateCallback = new ResultCallback<BaseBean>() {
        @Override
        public void onSuccess(BaseBean bean) {
            if (bean.getCode() == Code.SUCCESS) {
                getView().addSuccess();
            } else {
                getView().tips(bean.getMessage());
            }
        }

        @Override
        public void onError(String s) {
            if (getView() == null) {
                return;
            }
            getView().tips(s);
        }
    };

    /**
     * When offline, the view gets the basic_no_net text and no request is made. Otherwise loading
     * is shown before the request starts, and getAccountCallback reports the outcome later.
     */
    public void getAccoutList(){
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        getView().loading();
        accountModel.getAccount(getAccountCallback);
    }

    public void addAccount(){
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        getView().loading();
        // The request body is read from the view at call time through getAccountParam.
        accountModel.addAccount(getView().getAccountParam(),addCallback);
    }

    public void delAccount(){
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        // No loading call comes before the delete request. The id is read from the view when the
        // call is made.
        accountModel.delAccount(getView().getId(),delCallback);
    }

    public void updataAccount(){
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        getView().loading();
        // The update payload comes from the view's getUpdataAccount at call time.
        accountModel.updataAccount(getView().getUpdataAccount(),updateCallback);
    }
}
