/*
 * Loads the repair status list and the base type data for the main repair screen through a
 * RepairModelImpl owned by this presenter. Both requests follow the same path: return with the
 * no-network tip when offline, show loading(), then pass either the response data or the server or
 * error message to the view once the callback arrives. A callback that arrives after the view has
 * detached is skipped. unSubscribe() passes cancellation on to the model.
 */
package net.allerex.zaomeng.repair.old.presenter;

import android.content.Context;

import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.utils.NetworkUtils;
import net.allerex.zaomeng.repair.R;
import net.allerex.zaomeng.repair.data.response.RepairBaseTypeResponse;
import net.allerex.zaomeng.repair.data.response.RepairStaticResponse;
import net.allerex.zaomeng.repair.old.model.IRepairModel;
import net.allerex.zaomeng.repair.old.model.RepairModelImpl;
import net.allerex.zaomeng.repair.old.view.IRepairView;

public class RepairPresenter extends BasePresenter<IRepairView> {
    private IRepairModel repairModel;
    private Context context;

    public RepairPresenter(Context context) {
        this.context = context;
        repairModel = new RepairModelImpl();
    }

    /**
     * The isAll() flag from the view is passed straight to the model and selects which status set
     * is requested.
     */
    public void getStatusList() {
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        getView().loading();
        repairModel.getStatusList(getView().isAll(), new ResultCallback<RepairStaticResponse>() {
            @Override
            public void onSuccess(RepairStaticResponse baseResult) {
                if (getView() == null){
                    return;
                }
                if (baseResult.getCode() == Code.SUCCESS) {
                    getView().showStatusList(baseResult.getData());
                } else {
                    getView().tips(baseResult.getMessage());
                }
            }

            @Override
            public void onError(String msg) {
                if (getView() == null){
                    return;
                }
                getView().tips(msg);
            }
        });
    }
    /**
     * This request takes no view input, so the same base type data is requested on every call.
     */
    public void getBaseData(){
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        getView().loading();
        repairModel.getBasicType(new ResultCallback<RepairBaseTypeResponse>() {
            @Override
            public void onSuccess(RepairBaseTypeResponse baseResult) {
                if (getView() == null){
                    return;
                }
                if (baseResult.getCode() == Code.SUCCESS){
                    getView().showBaseData(baseResult.getData());
                }else{
                    getView().tips(baseResult.getMessage());
                }
            }

            @Override
            public void onError(String msg) {
                if (getView() == null){
                    return;
                }
                getView().tips(msg);
            }
        });
    }

    /**
     * The model is private and created here, so this delegation is the only way callers can reach
     * its unSubscribe.
     */
    public void unSubscribe() {
        repairModel.unSubscribe();
    }
}
