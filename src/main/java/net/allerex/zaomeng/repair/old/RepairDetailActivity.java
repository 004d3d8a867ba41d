/*
 * Shows one repair request and lets the current user act on it. onCreate takes the request id and
 * status name from the intent and asks the presenter for the detail. showRepair stores the entity,
 * fills the top view, hands the permission list from RepairService to the presenter and then asks
 * for the log, which showLogList puts into the approval view. The showXBtn, noActionRight and
 * showActionTips callbacks decide which buttons appear. Each action button sets curAction, and
 * sometimes cancelflag, before presenter.approveRepair; getActionParam builds the body from them,
 * and showAction uses the same fields to pick a toast before returning to the list.
 */
package net.allerex.zaomeng.repair.old;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.dialog.BaseDialogControl;
import net.allerex.zaomeng.compoent_basic.image.intent.PhotoPreviewIntent;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.utils.NetworkUtils;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.utils.Utils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicHVScrollView;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.repair.R;
import net.allerex.zaomeng.repair.RepairService;
import net.allerex.zaomeng.repair.data.entity.RepairEntity;
import net.allerex.zaomeng.repair.data.entity.RepairLogEntity;
import net.allerex.zaomeng.repair.data.entity.RepairServerManEntity;
import net.allerex.zaomeng.repair.old.presenter.RepairDetailPresenter;
import net.allerex.zaomeng.repair.old.ui.RepairDetailApproveView;
import net.allerex.zaomeng.repair.old.ui.RepairDetailTopView;
import net.allerex.zaomeng.repair.old.view.IRepairDetailView;

/**
 * Description : 报修 - 详情
 */
public class RepairDetailActivity extends BaseActivity<IRepairDetailView,RepairDetailPresenter> implements IRepairDetailView,View.OnClickListener{

    /**
     * Intent key used two ways: this activity reads an int request id under it, while toUpdateView
     * puts the whole RepairEntity under the same key for RepairPublishActivity.
     */
    public static final String REPAIR_BEAN_FALG = "repair_bean";
    public static final String REPAIR_STATUS_NAME = "repair_status";

    private ScrollView mScrollView;
    private BasicTipsView mTipsView;
    private BasicToolBar mToolbar;
    private RepairDetailTopView topView;
    private RepairDetailApproveView approveView;
    /**
     * Request id from the intent, 0 when the extra is missing; getId and getRefId both return it.
     */
    private int id;
    /**
     * Null until showRepair runs; the click handlers, getActionParam and getStatusIndex
     * dereference it, so every action assumes the detail has loaded.
     */
    private RepairEntity repairBean;
    private String statusName;
    private BasicHVScrollView mActionLayout;
    private LinearLayout mActionButtonLayout;
    private Button mStartBtn, mCancelBtn, mUpdateBtn, mOverBtn, mRejectedBtn, mTbaBtn, mFinishBtn, mCancelCancelBtn, mCancelRejectedBtn;
    private TextView mActionTips;
    /**
     * Status code of the pending action, "1" to "6"; getActionParam sends it as "status" and
     * showAction switches on it to choose the toast.
     */
    private String curAction;
    /**
     * Permission list read in setRights; showLogList passes it to the approval view, so it relies
     * on showRepair having run first.
     */
    private List<String> rightBeans;
    /**
     * Tells apart actions that send the same curAction: 1 rejects a cancel request, 2 withdraws
     * it, 3 ends the repair with "6", 4 cancels the request with "6".
     */
    private int cancelflag;//取消报修标识
    /**
     * Stored exactly as received, possibly null or empty, and handed unchanged to the status list
     * screen.
     */
    private List<RepairLogEntity> repairLogs;
    /**
     * Serviceman picked on RepairSerManActivity; it is set only in onActivityResult, required by
     * tbaRepair and added to the request body when non-null.
     */
    RepairServerManEntity curServerman;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.repair_old_detail_activity);
        findViewById();
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);
        mToolbar.setTitle(R.string.repair_title_detail);
        id = getIntent().getIntExtra(REPAIR_BEAN_FALG, 0);
        statusName = getIntent().getStringExtra(REPAIR_STATUS_NAME);
        // Starts in the LOADING tips state; showRepair switches to NORMAL once the detail arrives.
        setTipsView(mTipsView, BasicTipsView.LOADING, mScrollView, mActionLayout, mActionTips);
        // First step of the loading chain; showRepair continues it with setRights and the log
        // request.
        presenter.getDetail();
    }

    private void findViewById() {
        mActionButtonLayout = findViewById(R.id.repair_bottom_btn_layout);
        mScrollView = findViewById(R.id.repair_content_scrollview);
        mTipsView = findViewById(R.id.repair_old_tipsview);
        mToolbar = findViewById(R.id.repair_detail_toolbar);
        topView = findViewById(R.id.repair_detail_topview);
        approveView = findViewById(R.id.repair_detail_approve);
        mActionTips = findViewById(R.id.repair_detail_action_tips);
        mActionLayout = findViewById(R.id.repair_detail_action_bar_layout);
        mStartBtn = findViewById(R.id.repair_detail_start_btn);
        mCancelBtn = findViewById(R.id.repair_detail_cancel_btn);
        mUpdateBtn = findViewById(R.id.repair_detail_update_btn);
        mOverBtn = findViewById(R.id.repair_detail_over_btn);
        mRejectedBtn = findViewById(R.id.repair_detail_rejected_btn);
        mTbaBtn = findViewById(R.id.repair_detail_tab_btn);
        mFinishBtn = findViewById(R.id.repair_detail_finish_btn);
        mCancelCancelBtn = findViewById(R.id.repair_detail_cancel_cancel_btn);
        mCancelRejectedBtn = findViewById(R.id.repair_detail_cancel_rejected_btn);
        mStartBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
        mUpdateBtn.setOnClickListener(this);
        mOverBtn.setOnClickListener(this);
        mRejectedBtn.setOnClickListener(this);
        mTbaBtn.setOnClickListener(this);
        mFinishBtn.setOnClickListener(this);
        mCancelCancelBtn.setOnClickListener(this);
        mCancelRejectedBtn.setOnClickListener(this);
        // onClick also matches ids such as repair_approve_choose_severman,
        // repair_approve_status_layout and repair_img, so these two views share this listener with
        // the buttons.
        approveView.setOnClickListener(this);
        topView.setImgClick(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.repair_detail_start_btn){//开始修
            startRepari();
        }else if (v.getId() == R.id.repair_detail_cancel_btn){//报修取消
            // Cancelling the request sends status "6" with cancelflag 4, which showAction turns
            // into the publish-cancel toast rather than the stop toast used by overRepair.
            tipsDialog(getString(R.string.repair_publish_cancel_tips_msg), new BaseDialogControl() {
                @Override
                public void okBtnAction() {
                    super.okBtnAction();
                    tipsProgressDialog(getString(R.string.repair_info_submit_tips));
                    cancelflag = 4;
                    curAction = "6";
                    presenter.approveRepair();
                }

                @Override
                public boolean isShowCancelBtn() {
                    return true;
                }
            });
        }else if (v.getId() == R.id.repair_detail_update_btn){
            toUpdateView();//报修修改
        }else if (v.getId() == R.id.repair_detail_over_btn){
            overRepair();//结束修
        }else if (v.getId() == R.id.repair_detail_rejected_btn){
            rejectedRepair();//报修驳回
        }else if (v.getId() == R.id.repair_detail_tab_btn){
            tbaRepair();//报修确认
        }else if (v.getId() == R.id.repair_detail_finish_btn){
            finishRepair();//修完
        }else if (v.getId() == R.id.repair_detail_cancel_cancel_btn){
            cancelCancel();//报修取消的取消
        }else if (v.getId() == R.id.repair_detail_cancel_rejected_btn){
            cancelRejected();//报修取消的驳回
        }else if (v.getId() == R.id.repair_approve_choose_severman){//选择维修人
            // The serviceman can be chosen only while the request's status is "1"; in other states
            // the click does nothing.
            if (repairBean.getStatus().equals("1")){
                toChooseServerman();
            }
        }else if (v.getId() == R.id.repair_approve_man){
            // 点击审批人不做处理
        }else if (v.getId() == R.id.repair_approve_status_layout){
            toStatusActivity();
        }else if (v.getId() == R.id.repair_img){
            // The preview gets a one-item list holding the picture summary, opens at index 0 and
            // hides the delete icon; nothing opens when the summary is empty.
            if (!StringUtils.isNull(repairBean.getPicsummary())) {
                ArrayList<String> objects = new ArrayList<>();
                objects.add(repairBean.getPicsummary());
                PhotoPreviewIntent intent = new PhotoPreviewIntent(this);
                intent.isShowDelIcon(false);
                intent.setCurrentItem(0);
                intent.setPhotoPaths(objects);
                startActivity(intent);
            }
        }
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public int getRefId() {
        return id;
    }

    @Override
    public JsonObject getActionParam() {
        // Body for presenter.approveRepair: the comment only when entered, the login name as
        // conductor, the numeric request id, the chosen serviceman's name and numeric id when one
        // is picked, and curAction as status. Integer.valueOf throws NumberFormatException if an
        // id string is not numeric.
        JsonObject body = new JsonObject();
        if (!StringUtils.isNull(approveView.getComment()))
            body.addProperty("comment",approveView.getComment());
        body.addProperty("conductor",getLoginUser().getLoginName());
        body.addProperty("id",Integer.valueOf(repairBean.getId()));

        if (curServerman != null) {
            body.addProperty("specifiedserviceman",curServerman.getName());
            body.addProperty("specifiedservicemanid",Integer.valueOf(curServerman.getId()));
        }
        body.addProperty("status",curAction);
        body.addProperty("conductor", getLoginUser().getLoginName());
        return body;
    }

    @Override
    public void showAction() {
        dismissDialog();
        // Traced example: cancelRejected with no serviceman sends "1" with cancelflag 1 and shows
        // the reject-success text, while cancelCancel sends "1" with cancelflag 2 and shows the
        // cancel-cancel text. A value outside "1" to "6" shows no toast but still returns to the
        // list.
        switch (curAction){
            case "1":
                if (cancelflag == 1)
                    AppToast.showToast(R.string.repair_cancel_reject_success);
                else
                    AppToast.showToast(R.string.repair_cancel_cancel_success);
                break;
            case "2":
                if (cancelflag == 1)
                    AppToast.showToast(R.string.repair_cancel_reject_success);
                else
                    AppToast.showToast(R.string.repair_tab_success);
                break;
            case "3":
                AppToast.showToast(R.string.repair_start_success);
                break;
            case "5":
                AppToast.showToast(R.string.repair_reject_success);
                break;
            case "4":
                AppToast.showToast(R.string.repair_done_success);
                break;
            case "6":
                if (cancelflag == 3)
                    AppToast.showToast(R.string.repair_stop_success);
                else
                    AppToast.showToast(R.string.repair_publish_cancel_success);
                break;
        }
        toListActivity();
    }

    @Override
    public RepairEntity getRepair() {
        return repairBean;
    }

    @Override
    public void showRepair(RepairEntity repairBean) {
        // A null entity still reaches topView and setRights, but then no log is requested.
        this.repairBean = repairBean;
        setTipsView(mTipsView, BasicTipsView.NORMAL, mScrollView, mActionLayout);
        topView.setRepairInfo(this.repairBean, statusName);
        // Rights must be set before the log arrives, because showLogList passes rightBeans to the
        // approval view.
        setRights();
        if (repairBean != null)
        presenter.getRepairLog();
    }

    @Override
    public void showLogList(List<RepairLogEntity> beans) {
        // Only the first log entry fills the approval view, together with the entity's specified
        // serviceman; a null or empty list leaves the view unchanged.
        if (!CollUtils.isNull(beans))
        approveView.setRepairInfo(beans.get(0),repairBean.getSpecifiedserviceman(), statusName, rightBeans);
        repairLogs = beans;
    }

    //设置权限
    public void setRights(){
        rightBeans = RepairService.getOldRepairRight();
        presenter.setRight(rightBeans);
    }

    @Override
    protected RepairDetailPresenter createPresenter() {
        return new RepairDetailPresenter(this);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void tips(String msg) {
        dismissDialog();
        AppToast.showToast(msg);
    }

    @Override
    public void loading() {

    }

    public void toUpdateView(){
        // The device and place flag lists are forwarded exactly as they arrived in this activity's
        // intent, so the edit screen receives the same extras.
        List deviceTypeFlag = (List) getIntent().getSerializableExtra("device_flag");
        List placeFlag = (List) getIntent().getSerializableExtra("place_flag");
        Intent intent = new Intent(this, RepairPublishActivity.class);
        intent.putExtra(REPAIR_BEAN_FALG, repairBean);
        intent.putExtra("device_flag", (Serializable) deviceTypeFlag);
        intent.putExtra("place_flag", (Serializable) placeFlag);
        startActivity(intent);
    }

    //回到报修列表页面
    public void toListActivity(){
        dismissDialog();
        // Utils.finishActivity is given RepairActivity.class, then a new RepairActivity starts
        // with the tab index of the request's loaded status as "update_repair", and this screen
        // finishes.
        Utils.finishActivity(RepairActivity.class);
        Intent intent = new Intent(this, RepairActivity.class);
        intent.putExtra("update_repair", getStatusIndex());
        startActivity(intent);
        finish();
    }

    //获取状态对应的索引
    private int getStatusIndex(){
        // Maps status "1" to "6" onto tab index 0 to 5; for example "4" gives 3, and any other
        // value keeps 0. The status must be non-null, because a switch on a null String throws
        // NullPointerException.
        String status = repairBean.getStatus();
        int index = 0;
        switch (status){
            case "1":
                index = 0;
                break;
            case "2":
                index = 1;
                break;
            case "3":
                index = 2;
                break;
            case "4":
                index = 3;
                break;
            case "5":
                index = 4;
                break;
            case "6":
                index = 5;
                break;
        }
        return index;
    }

    /**
     * 跳转到选择维修人页面
     */
    public void toChooseServerman(){
        Intent intent = new Intent(this, RepairSerManActivity.class);
        intent.putExtra("server_cur", curServerman);
        // Request code 101 is matched in onActivityResult; the current choice goes out as
        // "server_cur", the same key the result is read from.
        startActivityForResult(intent,101);
    }

    /**
     * 跳转到状态列表页面
     */
    public void toStatusActivity(){
        Intent intent = new Intent(this, RepairDetailStautsActivity.class);
        // Passes the list stored by showLogList, which is null if the log has not arrived yet.
        intent.putExtra(RepairDetailStautsActivity.REPAIR_ID, (Serializable) repairLogs);
        startActivity(intent);
    }

    //开始修
    private void startRepari(){
        tipsProgressDialog(getString(R.string.repair_info_submit_tips));
        curAction = "3";
        presenter.approveRepair();
    }

    //确认报修
    private void tbaRepair(){
        // Confirming needs both a chosen serviceman and a comment; checkApproveInfo shows a toast
        // for the first one that is missing and returns false.
        if (checkApproveInfo()){
            tipsProgressDialog(getString(R.string.repair_info_submit_tips));
            curAction = "2";
            presenter.approveRepair();
        }
    }

    //结束修
    private void overRepair(){
        // Ending needs a comment, which is checked before the confirm dialog opens.
        if (StringUtils.isNull(approveView.getComment())){
            AppToast.showToast(R.string.repair_approve_comment_hint);
            return;
        }
        tipsDialog(getString(R.string.repair_publish_ending_tips_msg), new BaseDialogControl() {
            @Override
            public void okBtnAction() {
                super.okBtnAction();
                tipsProgressDialog(getString(R.string.repair_info_submit_tips));
                // With cancelflag 3, showAction shows the stop toast for status "6" instead of the
                // publish-cancel one.
                cancelflag = 3;//取消
                curAction = "6";//取消
                presenter.approveRepair();
            }

            @Override
            public boolean isShowCancelBtn() {
                return true;
            }
        });
    }

    //报修驳回
    private void rejectedRepair(){
        // Rejection checks the network first, then the comment, and only then asks for
        // confirmation; it sends status "5".
        if (!NetworkUtils.isConnected()) {
            AppToast.showToast(R.string.basic_cannot_connect);
            return;
        }
        if (StringUtils.isNull(approveView.getComment())){
            AppToast.showToast(R.string.repair_approve_comment_hint);
            return;
        }
        tipsDialog(getString(R.string.repair_publish_reject_tips_msg), new BaseDialogControl() {
            @Override
            public void okBtnAction() {
                super.okBtnAction();
                tipsProgressDialog(getString(R.string.repair_info_submit_tips));
                curAction = "5";
                presenter.approveRepair();
            }

            @Override
            public boolean isShowCancelBtn() {
                return true;
            }
        });
    }

    //取消报修操作的驳回
    private void cancelRejected(){
        tipsDialog(getString(R.string.repair_publish_cancel_reject_tips_msg), new BaseDialogControl() {
            @Override
            public void okBtnAction() {
                super.okBtnAction();
                tipsProgressDialog(getString(R.string.repair_info_submit_tips));
                // The status sent back depends on whether a serviceman id is already assigned: no
                // id sends "1", an id sends "2". Setting cancelflag to 1 makes both cases show the
                // reject-success toast.
                if (StringUtils.isNull(repairBean.getSpecifiedservicemanid()))
                    curAction = "1";
                else
                    curAction = "2";
                cancelflag = 1;
                presenter.approveRepair();
            }

            @Override
            public boolean isShowCancelBtn() {
                return true;
            }
        });
    }

    //取消报修操作的取消
    private void cancelCancel(){
        tipsDialog(getString(R.string.repair_publish_cancel_cancel_tips_msg), new BaseDialogControl() {
            @Override
            public void okBtnAction() {
                super.okBtnAction();
                // Sends status "1" with cancelflag 2, which showAction turns into the
                // cancel-cancel toast.
                cancelflag = 2;
                curAction = "1";
                presenter.approveRepair();
            }

            @Override
            public boolean isShowCancelBtn() {
                return true;
            }
        });
    }

    //校验审批信息
    private boolean checkApproveInfo(){
        if (curServerman == null){
            AppToast.showToast(R.string.repair_choose_approve_man_tips);
            return false;
        }
        if (StringUtils.isNull(approveView.getComment())){
            AppToast.showToast(R.string.repair_approve_comment_hint);
            return false;
        }
        return true;
    }

    //修完
    private void finishRepair(){
        tipsProgressDialog(getString(R.string.repair_info_submit_tips));
        curAction = "4";
        presenter.approveRepair();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 matches toChooseServerman; a null data intent leaves both the previous choice and
        // the shown name unchanged.
        if (requestCode == 101){
            if (data != null) {
                curServerman = (RepairServerManEntity) data.getSerializableExtra("server_cur");
                approveView.setServerman(curServerman.getName());
            }
        }
    }

    @Override
    public void showStartBtn(boolean hasRight) {
        mStartBtn.setVisibility(hasRight ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showCancelBtn(boolean hasRight) {
        mCancelBtn.setVisibility(hasRight ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showUpdateBtn(boolean hasRight) {
        mUpdateBtn.setVisibility(hasRight ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showOverBtn(boolean hasRight) {
        mOverBtn.setVisibility(hasRight ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showRejectedBtn(boolean hasRight) {
        mRejectedBtn.setVisibility(hasRight ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showTbaBtn(boolean hasRight) {
        mTbaBtn.setVisibility(hasRight ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showFinishBtn(boolean hasRight) {
        mFinishBtn.setVisibility(hasRight ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showCancelCancelBtn(boolean hasRight) {
        mCancelCancelBtn.setVisibility(hasRight ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showCancelRejectBtn(boolean hasRight) {
        mCancelRejectedBtn.setVisibility(hasRight ? View.VISIBLE : View.GONE);
    }

    @Override
    public void noActionRight() {
        // Without any action right, the whole action bar and the comment input are hidden.
        mActionLayout.setVisibility(View.GONE);
        approveView.setCommentView(View.GONE);
    }

    @Override
    public void showActionTips() {
        // Counts the visible buttons in the bottom layout. The tip appears only when more than
        // three are visible: four visible buttons show it, three don't. This method never hides
        // the tip again.
        int btnCount = 0;
        for (int i = 0; i < mActionButtonLayout.getChildCount(); i++) {
            if (mActionButtonLayout.getChildAt(i).getVisibility() == View.VISIBLE)
                btnCount++;
        }
        if (btnCount > 3)
            mActionTips.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page statistics; the name given to onPageStart must match the one given to
        // onPageEnd so the two calls pair up.
        MobclickAgent.onPageStart("RepairDetailActivity"); //统计页面
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RepairDetailActivity");
        MobclickAgent.onPause(this);
    }
}
