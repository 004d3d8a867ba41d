/*
 * Serves the repair list screen: getList requests the list with the filter the view builds and
 * passes the returned data to showRepairList. wxAction posts an operation from the list and
 * reports whether the server accepted it. Each method needs an attached view when called and shows
 * a tip instead of sending when offline. Replies that arrive after the view is gone are ignored.
 */
package net.allerex.zaomeng.repair.simple.presenter;

import android.content.Context;

import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.utils.NetworkUtils;
import net.allerex.zaomeng.repair.R;
import net.allerex.zaomeng.repair.data.response.SimpleRepairListResponse;
import net.allerex.zaomeng.repair.simple.model.ISimpleModel;
import net.allerex.zaomeng.repair.simple.model.SimpleModelImpl;
import net.allerex.zaomeng.repair.simple.view.ISimpleListView;

/**
 * @ Description:  列表
 **/
public class SimpleListPresenter extends BasePresenter<ISimpleListView> {
    private Context context;
    private ISimpleModel simpleModel;

    public SimpleListPresenter(Context context) {
        this.context = context;
        simpleModel = new SimpleModelImpl();
    }


    //获取报修列表
    public void getList() {
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        getView().loading();
        // The filter is taken from the view once per call; response.getData() is passed on without
        // a null check, so the view must handle null.
        simpleModel.getRepairList(getView().getListParam(), new ResultCallback<SimpleRepairListResponse>() {
            @Override
            public void onSuccess(SimpleRepairListResponse response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == Code.SUCCESS) {
                    getView().showRepairList(response.getData());
                } else
                    getView().tips(response.getMessage());
            }

            @Override
            public void onError(String message) {
                if (getView() == null) {
                    return;
                }
                getView().tips(message);
            }
        });
    }

    //移管，转接，质保
    public void wxAction() {
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        // No loading() is shown for an operation, so the view gets no busy state while it runs.
        simpleModel.operation(getView().getWxParam(), new ResultCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                if (getView() == null) {
                    return;
                }
                if (bean.getCode() == Code.SUCCESS) {
                    // Any code other than Code.SUCCESS gives false followed by the server message.
                    getView().showWxResult(true);
                } else {
                    getView().showWxResult(false);
                    getView().tips(bean.getMessage());
                }
            }

            @Override
            public void onError(String message) {
                // On a transport error only the message is shown and showWxResult is not called.
                if (getView() == null) {
                    return;
                }
                getView().tips(message);
            }
        });

    }

}
