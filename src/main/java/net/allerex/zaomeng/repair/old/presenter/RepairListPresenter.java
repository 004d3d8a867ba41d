/*
 * Fetches the repair list for the list screen. getRepairList asks the view for its query
 * parameters, sends them through RepairModelImpl, and hands either the response data or an error
 * message back to the view. When offline, it shows the no-network tip and sends nothing.
 */
package net.allerex.zaomeng.repair.old.presenter;

import android.content.Context;

import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.utils.NetworkUtils;
import net.allerex.zaomeng.repair.R;
import net.allerex.zaomeng.repair.data.response.RepairListResponse;
import net.allerex.zaomeng.repair.old.model.IRepairModel;
import net.allerex.zaomeng.repair.old.model.RepairModelImpl;
import net.allerex.zaomeng.repair.old.view.IRepairListView;

public class RepairListPresenter extends BasePresenter<IRepairListView>{
    private IRepairModel repairModel;
    private Context context;

    public RepairListPresenter(Context context) {
        this.context = context;
        repairModel = new RepairModelImpl();
    }

    /**
     * A view must be attached when this is called, because getView() is used before the request
     * without a check. The callbacks check again because the view may be gone by the time they
     * run.
     */
    public void getRepairList(){
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        getView().loading();
        repairModel.getRepairList(getView().getListParam(), new ResultCallback<RepairListResponse>() {
            @Override
            public void onSuccess(RepairListResponse baseResult) {
                 if(getView() == null)
                     return;
                 if(baseResult.getCode() == Code.SUCCESS){
                     getView().showRepairList(baseResult.getData());
                 }else{
                     getView().tips(baseResult.getMessage());
                 }
            }

            @Override
            public void onError(String msg) {
                if(getView() == null)
                    return;
                getView().tips(msg);
            }
        });
    }
}
