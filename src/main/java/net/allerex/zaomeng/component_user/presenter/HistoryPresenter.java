/*
 * Fetches the account history for the semester id the view supplies and shows it. When offline, on
 * an error or on a non-SUCCESS code, it shows a tip instead.
 */
package net.allerex.zaomeng.component_user.presenter;

import android.content.Context;

import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.utils.NetworkUtils;
import net.allerex.zaomeng.component_user.R;
import net.allerex.zaomeng.component_user.data.response.HistoryResponse;
import net.allerex.zaomeng.component_user.model.AccountModeImpl;
import net.allerex.zaomeng.component_user.model.IAccountModel;
import net.allerex.zaomeng.component_user.view.IHistoryView;

public class HistoryPresenter extends BasePresenter<IHistoryView> {
    private Context context;
    private IAccountModel accountModel;

    public HistoryPresenter(Context context) {
        this.context = context;
        accountModel = new AccountModeImpl();
    }

    public void getHistoryList() {
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        getView().loading();
        // Every request reuses the single getAccountCallback field rather than creating a new
        // callback.
        accountModel.getHistory(getView().getSemesterId(), getAccountCallback);
    }


    /**
     * 历史记录返回结果
     */
    ResultCallback<HistoryResponse> getAccountCallback = new ResultCallback<HistoryResponse>() {
        @Override
        public void onSuccess(HistoryResponse historyResponse) {
            if (getView() == null) return;
            if (historyResponse.getCode() == Code.SUCCESS) {
                getView().showHistoryList(historyResponse.getData());
            } else {
                getView().tips(historyResponse.getMessage());
            }
        }

        @Override
        public void onError(String msg) {
            if (getView() == null) return;
            getView().tips(msg);
        }
    };

}
