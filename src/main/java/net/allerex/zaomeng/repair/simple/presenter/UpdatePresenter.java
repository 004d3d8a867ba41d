/*
 * Drives the edit screen for an existing repair: getTypes loads the fault categories for the view,
 * and update sends the edited fields the view supplies. Each call checks connectivity and shows
 * loading. On reply it hands the data, or a call to updateSuccess, to the view when the code
 * equals Code.SUCCESS, and otherwise shows the server message.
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
import net.allerex.zaomeng.repair.simple.view.IUpdateView;

/**
 * @ Description: 修改
 **/
public class UpdatePresenter extends BasePresenter<IUpdateView> {
    private Context context;
    private ISimpleModel simpleModel;

    public UpdatePresenter(Context context) {
        this.context = context;
        simpleModel = new SimpleModelImpl();
    }

    //获取故障分类
    public void getTypes() {
        // With no network only a tip is shown and loading() is never called, so the view has no
        // busy state to clear.
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        getView().loading();
        simpleModel.getRepairType(new ResultCallback<SimpleTypeResponse>() {
            @Override
            public void onSuccess(SimpleTypeResponse response) {
                // The reply is dropped if the view has gone while the request was running.
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == Code.SUCCESS) {
                    // The category data is passed on without a null check.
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

    //修改数据
    public void update() {
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        getView().loading();
        // getUpdateParam is read when update is called, so the view must have its fields final by
        // then.
        simpleModel.update(getView().getUpdateParam(), new ResultCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                if (getView() == null) {
                    return;
                }
                if (bean.getCode() == Code.SUCCESS) {
                    getView().updateSuccess();
                } else
                    getView().tips(bean.getMessage());
            }

            @Override
            public void onError(String message) {
                if (getView() == null) {
                    // A transport error only shows the message, and updateSuccess is not called.
                    return;
                }
                getView().tips(message);
            }
        });
    }
}
