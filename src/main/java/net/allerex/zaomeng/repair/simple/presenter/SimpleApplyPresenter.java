/*
 * Drives the repair-request form: getTypes loads the repair categories for the view to show, and
 * publishRepair sends the form the view builds. Both check connectivity first and show the view's
 * loading state. They then route the server's reply to the view: data or a success call when the
 * code equals Code.SUCCESS, otherwise the server message as a tip.
 */
package net.allerex.zaomeng.repair.simple.presenter;

import android.content.Context;

import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.utils.NetworkUtils;
import net.allerex.zaomeng.repair.R;
import net.allerex.zaomeng.repair.data.response.SimpleTypeResponse;
import net.allerex.zaomeng.repair.simple.model.ISimpleModel;
import net.allerex.zaomeng.repair.simple.model.SimpleModelImpl;
import net.allerex.zaomeng.repair.simple.view.IApplyView;

/**
 * @ Description: 简单报修
 **/
public class SimpleApplyPresenter extends BasePresenter<IApplyView> {
    private Context context;
    private ISimpleModel simpleModel;

    public SimpleApplyPresenter(Context context) {
        this.context = context;
        simpleModel = new SimpleModelImpl();
    }

    //获取报修类型
    public void getTypes() {
        // Requires an attached view, since getView() is used here without a null check; with no
        // network the request is not sent and loading() is never shown.
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        getView().loading();
        simpleModel.getRepairType(new ResultCallback<SimpleTypeResponse>() {
            @Override
            public void onSuccess(SimpleTypeResponse response) {
                // The callback runs later, so the view is checked again and the result is dropped
                // if it is gone.
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == Code.SUCCESS) {
                    getView().showType(response.getData());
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

    //提交报修
    public void publishRepair() {
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        getView().loading();
        // The form parameters are read from the view once, at the moment of the call, so later
        // edits are not sent.
        simpleModel.publishRepair(getView().getRepairParam(), new ResultCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                if (getView() == null) {
                    return;
                }
                if (bean.getCode() == Code.SUCCESS) {
                    getView().publishSuccess();
                } else
                    getView().tips(bean.getMessage());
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


}
