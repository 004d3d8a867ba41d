/*
 * Backs the repair create and edit form. publish() and update() submit the view's form parameters,
 * while getServerman() and getFlaut() fetch option lists the form needs. All four share the same
 * flow: a connectivity check, a guarded loading() call, a RepairModelImpl request, and a callback
 * that ignores results once the view is gone. publish and update both end in showSuccess(), so
 * only the view can tell creation from editing. getServerman differs in that its callback receives
 * a plain list with no result code to check.
 */
package net.allerex.zaomeng.repair.old.presenter;

import android.content.Context;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.utils.NetworkUtils;
import net.allerex.zaomeng.repair.R;
import net.allerex.zaomeng.repair.data.entity.RepairServerManEntity;
import net.allerex.zaomeng.repair.data.response.RepairFlautTypeResponse;
import net.allerex.zaomeng.repair.old.model.IRepairModel;
import net.allerex.zaomeng.repair.old.model.RepairModelImpl;
import net.allerex.zaomeng.repair.old.view.IRepairPublishView;

public class RepairPublishPresenter extends BasePresenter<IRepairPublishView> {
    private IRepairModel repairModel;
    private Context context;

    public RepairPublishPresenter(Context context){
        this.context = context;
        repairModel = new RepairModelImpl();
    }

    /**
     * Sends getPublishParam(). A non-success code shows the server message and leaves the form as
     * it is.
     */
    public void publish(){
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        if(getView() != null){
            getView().loading();
        }

        repairModel.publishRepair(getView().getPublishParam(), new ResultCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseResult) {
                if(getView() == null)
                    return;
                if(baseResult.getCode() == Code.SUCCESS){
                    getView().showSuccess();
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

    /**
     * Follows the same flow as publish, but uses getUpdateParam() and the model's update call.
     */
    public void update(){
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        if(getView() != null){
            getView().loading();
        }
        repairModel.updateRepair(getView().getUpdateParam(), new ResultCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseResult) {
                if(getView() == null)
                    return;
                if(baseResult.getCode() == Code.SUCCESS){
                    getView().showSuccess();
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

    /**
     * Server staff are looked up by getServerCode(). The list reaches the view without any
     * filtering or emptiness check.
     */
    public void getServerman(){
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        if(getView() != null){
            getView().loading();
        }

        repairModel.getServerMan(getView().getServerCode(), new ResultCallback<List<RepairServerManEntity>>() {
            @Override
            public void onSuccess(List<RepairServerManEntity> list) {
                 if(getView() == null)
                     return;

                 getView().showServerMan(list);
            }

            @Override
            public void onError(String msg) {
                if(getView() == null)
                    return;
                getView().tips(msg);
            }
        });


    }

    /**
     * Fault types are requested for the device from getDeviceId(), and the response data is passed
     * on only when the code is Code.SUCCESS.
     */
    public void getFlaut(){
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        if(getView() != null){
            getView().loading();
        }
        repairModel.getFlaut(getView().getDeviceId(), new ResultCallback<RepairFlautTypeResponse>() {
            @Override
            public void onSuccess(RepairFlautTypeResponse baseResult) {
                if(getView() == null)
                    return;
                if(baseResult.getCode() == Code.SUCCESS){
                    getView().showFlautData(baseResult.getData());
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
