/*
 * Serves the repair detail screen: getLogList fetches one page of the log for the id, page size
 * and page index the view supplies. wxAction posts an operation built by the view and reports
 * success or failure back. Both skip the request with a no-network tip when offline, and both
 * ignore replies once the view is gone.
 */
package net.allerex.zaomeng.repair.simple.presenter;

import android.content.Context;

import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.utils.NetworkUtils;
import net.allerex.zaomeng.repair.R;
import net.allerex.zaomeng.repair.data.response.SimpleLogListResponse;
import net.allerex.zaomeng.repair.simple.model.ISimpleModel;
import net.allerex.zaomeng.repair.simple.model.SimpleModelImpl;
import net.allerex.zaomeng.repair.simple.view.IDetailView;

/**
 * @ Description:  详情
 **/
public class SimpleDetailPresenter extends BasePresenter<IDetailView> {
    private Context context;
    private ISimpleModel simpleModel;

    public SimpleDetailPresenter(Context context) {
        this.context = context;
        simpleModel=new SimpleModelImpl();
    }

    //获取日志列表
    public void getLogList() {
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        getView().loading();
        // Id, size and current are read from the view at call time, so the view must update its
        // page index before calling again for another page.
        simpleModel.logList(getView().getId(), getView().getSize(), getView().getCurrent(), new ResultCallback<SimpleLogListResponse>() {
            @Override
            public void onSuccess(SimpleLogListResponse response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == Code.SUCCESS) {
                    // A successful reply with no data shows nothing and gives no tip.
                    if (response.getData()!=null){
                        getView().showLogList(response.getData().getRecords());
                    }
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

    //操作报修事件  转接、
    public void wxAction() {
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        // Unlike getLogList, this does not call loading() first.
        simpleModel.operation(getView().getWxParam(), new ResultCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                if (getView() == null) {
                    return;
                }
                if (bean.getCode() == Code.SUCCESS) {
                    getView().showWxResult(true);
                } else {
                    // A rejected operation reports false before showing the server message.
                    getView().showWxResult(false);
                    getView().tips(bean.getMessage());
                }
            }

            @Override
            public void onError(String message) {
                // A transport error only shows a tip; showWxResult is not called, so the view gets
                // no false result in this case.
                if (getView() == null) {
                    return;
                }
                getView().tips(message);
            }
        });

    }
}
