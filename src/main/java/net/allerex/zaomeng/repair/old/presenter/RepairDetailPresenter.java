/*
 * Drives the repair detail screen: each public request method checks connectivity, asks the view
 * for its request key, calls a RepairModelImpl method and routes the callback result back to the
 * view. When offline, every request shows the no-network tip and returns early. A server code
 * other than Code.SUCCESS becomes a tips() message. Callbacks re-check getView() because they can
 * arrive after the view has gone, while the code before each request reads getView() directly, so
 * a view must be attached when these methods are called. setRight combines the loaded
 * RepairEntity's status with the user's right codes to decide which action buttons appear.
 */
package net.allerex.zaomeng.repair.old.presenter;

import android.content.Context;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.constant.RightConstants;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.utils.NetworkUtils;
import net.allerex.zaomeng.repair.R;
import net.allerex.zaomeng.repair.data.entity.RepairEntity;
import net.allerex.zaomeng.repair.data.response.RepairDetailResponse;
import net.allerex.zaomeng.repair.data.response.RepairLogResponse;
import net.allerex.zaomeng.repair.old.model.IRepairModel;
import net.allerex.zaomeng.repair.old.model.RepairModelImpl;
import net.allerex.zaomeng.repair.old.view.IRepairDetailView;

public class RepairDetailPresenter extends BasePresenter<IRepairDetailView>{
    /**
     * Each presenter instance creates its own model in the constructor, and all three requests go
     * through it.
     */
    private IRepairModel repairModel;
    private Context context;

    public RepairDetailPresenter(Context context){
        this.context = context;
        repairModel = new RepairModelImpl();
    }

    /**
     * Loads the record keyed by getView().getId(). loading() is shown first, and the view then
     * gets either the detail data or a message.
     */
    public void getDetail(){
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        getView().loading();
        repairModel.getDetail(getView().getId(), new ResultCallback<RepairDetailResponse>() {
            @Override
            public void onSuccess(RepairDetailResponse baseResult) {
                  // The view may have detached while the request was in flight, so the result is
                  // dropped in that case.
                  if(getView() == null){
                      return;
                  }
                if(baseResult.getCode() == Code.SUCCESS){
                    getView().showRepair(baseResult.getData());
                }else{
                    getView().tips(baseResult.getMessage());
                }
            }

            @Override
            public void onError(String msg) {
                if(getView() == null){
                    return;
                }
                getView().tips(msg);
            }
        });
    }

    /**
     * Log entries are looked up by getRefId(), not getId(), and only the records list inside the
     * response data is handed to the view.
     */
    public void getRepairLog(){
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        getView().loading();
        repairModel.getLogList(getView().getRefId(), new ResultCallback<RepairLogResponse>() {
            @Override
            public void onSuccess(RepairLogResponse baseResult) {
                if(getView() == null)
                    return;
                if(baseResult.getCode() == Code.SUCCESS){
                    getView().showLogList(baseResult.getData().getRecords());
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
     * Sends whatever getActionParam() builds. No loading() is shown for this request, and success
     * only triggers showAction(), so the view decides what to refresh afterwards.
     */
    public void approveRepair(){
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        repairModel.repariAction(getView().getActionParam(), new ResultCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseResult) {
                if(getView() == null)
                    return;
                if(baseResult.getCode() == Code.SUCCESS){
                    getView().showAction();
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
     * Each right code is matched against the record's status string, and a button is only ever
     * switched on here, never off. For example, rights {GZBH, GZKS} with status "2" show the
     * reject and start buttons, while with status "1" they show only the reject button. A null or
     * empty list calls noActionRight() and skips showActionTips().
     */
    public void setRight(List<String> right){
        if(CollUtils.isNull(right)){
            getView().noActionRight();
            return;
        }
        // The entity is read once before the loop, so every right is checked against the same
        // status.
        RepairEntity entity = getView().getRepair();
        for(String item : right){
            //同意安排
            if(item.equals(RightConstants.Repair.GZAP.toString()) && entity.getStatus().equals("1")){
                getView().showTbaBtn(true);
            }
            //撤销
            if(item.equals(RightConstants.Repair.GZCX.toString()) && entity.getStatus().equals("1")){
                getView().showCancelBtn(true);
            }
            //修改
            if(item.equals(RightConstants.Repair.GZXG.toString()) && entity.getStatus().equals("1")){
                getView().showUpdateBtn(true);
            }
            //终止
            if(item.equals(RightConstants.Repair.GZZZ.toString())&& entity.getStatus().equals("1")){
                getView().showOverBtn(true);
            }
            //驳回
            if(item.equals(RightConstants.Repair.GZBH.toString()) && (entity.getStatus().equals("1") || entity.getStatus().equals("2"))){
                getView().showRejectedBtn(true);
            }
            //维修开始
            if(item.equals(RightConstants.Repair.GZKS.toString()) && entity.getStatus().equals("2")){
                getView().showStartBtn(true);
            }
            //维修完成
            if(item.equals(RightConstants.Repair.GZWC.toString()) && entity.getStatus().equals("3")){
                getView().showFinishBtn(true);
            }
            //撤销取消
            if(item.equals(RightConstants.Repair.GZCXQX.toString()) && entity.getStatus().equals("6")){
                getView().showCancelCancelBtn(true);
            }
            //撤销驳回
            if(item.equals(RightConstants.Repair.GZCXBH.toString()) && entity.getStatus().equals("5")){
                getView().showCancelRejectBtn(true);
            }
        }
        // This is called after the loop even when no right matched the status.
        getView().showActionTips();
    }
}
