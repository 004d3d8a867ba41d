/*
 * Shows one repair request, passed in as a serialized SimpleRepairEntity under KEY_OF_BEAN, and
 * lets a service person act on it. init reads the entity, decides whether the action button row
 * and the toolbar edit entry appear, and fills the header views. It then asks
 * SimpleDetailPresenter for the log list, which arrives in showLogList and is drawn as one
 * inflated row per entry. The activity also serves the presenter through the IDetailView methods:
 * request number, wx parameters, fixed current/size values, and the wx outcome. Child screens
 * started for result drive onActivityResult, which either finishes this screen or clears and
 * reloads the log rows.
 */
package net.allerex.zaomeng.repair.simple;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.image.BasicImageView;
import net.allerex.zaomeng.compoent_basic.image.intent.PhotoPreviewIntent;
import net.allerex.zaomeng.compoent_basic.log.AppLog;
import net.allerex.zaomeng.compoent_basic.message.MessageManager;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.utils.DateUtil;
import net.allerex.zaomeng.compoent_basic.utils.ResourceUtils;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.repair.R;
import net.allerex.zaomeng.repair.R2;
import net.allerex.zaomeng.repair.RepairService;
import net.allerex.zaomeng.repair.data.entity.SimpleLogEntity;
import net.allerex.zaomeng.repair.data.entity.SimpleRepairEntity;
import net.allerex.zaomeng.repair.simple.event.UpdateRepairEvent;
import net.allerex.zaomeng.repair.simple.presenter.SimpleDetailPresenter;
import net.allerex.zaomeng.repair.simple.view.IDetailView;

import org.greenrobot.eventbus.EventBus;

/**
 * The activity is its own IDetailView; every callback reads dataEntity, so init must have run
 * before the presenter calls back.
 */
public class SimpleRepairDetailActivity extends BaseActivity<IDetailView, SimpleDetailPresenter> implements IDetailView {

    private static final String TAG = "SimpleRepairDetailActivity";
    @BindView(R2.id.simple_detail_toolbar)
    BasicToolBar mToolbar;

    @BindView(R2.id.circleImageView)
    BasicImageView mCircleImageView;
    @BindView(R2.id.tv_teacher)
    TextView mTvTeacher;
    @BindView(R2.id.tv_date)
    TextView mTvDate;
    @BindView(R2.id.tv_type)
    TextView mTvType;
    @BindView(R2.id.tv_content)
    TextView mTvContent;
    @BindView(R2.id.iv_image)
    BasicImageView mIvImage;
    @BindView(R2.id.ll_btn)
    LinearLayout ll_btn;
    @BindView(R2.id.ll_container)
    LinearLayout ll_container;

    /**
     * One key serves both ways: init reads the incoming entity with it and onRightClick passes the
     * same entity on to the edit screen with it.
     */
    public static final String KEY_OF_BEAN = "key_of_bean";
    public static final String KEY_OF_WHO_APPLY = "key_of_who_apply";
    /**
     * Set once in init from the launching intent and never replaced; the header, buttons, log rows
     * and every outgoing intent read it.
     */
    private SimpleRepairEntity dataEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, because binding looks the views up in
        // it; init runs last because it uses the bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.repair_simple_detail_activity);
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);
        mToolbar.setTitle(R.string.repair_title_detail);
        init();
    }

    private void init() {
        mToolbar.setAppToolBarListener(appToolbarListener);
        // The caller must put a SimpleRepairEntity under KEY_OF_BEAN; nothing here checks the
        // extra before it is used.
        dataEntity = (SimpleRepairEntity) getIntent().getSerializableExtra(KEY_OF_BEAN);
        //从我提交vs提交审批
        if (RepairService.isServicePerson()) {
            //如果当前登录人是维修工,且不是自己提交的,那么不可以进行审批,否则如果是 默认 或者 部门,那么就可以进行审批
            // 如果当前登录人是维修工,且是自己提交的,查看退回的按钮是否显示
            if ((dataEntity.getState() != null && !dataEntity.getState().equals("1")) || dataEntity.getRepairServicemanId() == getLoginUser().getId()) {
                // The row is shown only for a service person who passes the outer test (state set
                // and not "1", or own serviceman id) and whose request has state "2" or "3" with
                // status "1". Example: state "2", status "1" shows the row; state "1" on one's own
                // request passes the outer test but falls to GONE here.
                if (dataEntity.getState() != null &&
                        dataEntity.getState().equals("2") && dataEntity.getStatus().equals("1")) {
                    ll_btn.setVisibility(View.VISIBLE);
                } else if (dataEntity.getState() != null && dataEntity.getState().equals("3") && dataEntity.getStatus().equals("1")) {
                    ll_btn.setVisibility(View.VISIBLE);
                } else {
                    ll_btn.setVisibility(View.GONE);
                }
            } else {
                ll_btn.setVisibility(View.GONE);
            }
        } else {
            ll_btn.setVisibility(View.GONE);
        }
        //设置维修内容
        mCircleImageView.setUrl(dataEntity.getHeadPic(), 100);
        mTvTeacher.setText(dataEntity.getApplicationman());
        // getApplicatTime must hold a decimal number, since it is parsed to long before being
        // formatted as yy-MM-dd HH:mm.
        mTvDate.setText(DateUtil.timeConvert(Long.parseLong(dataEntity.getApplicatTime()), "yy-MM-dd HH:mm"));
        mTvType.setText(dataEntity.getDeviceName());
        mTvContent.setText(dataEntity.getContent());
        // With no picture the image view is hidden, so its click handler showPictrue is reached
        // only when picsummary1 is non-empty.
        if (!TextUtils.isEmpty(dataEntity.getPicsummary1())) {
            mIvImage.setUrl(dataEntity.getPicsummary1(), 0);
        } else {
            mIvImage.setVisibility(View.GONE);
        }
        //判断审批是否是自己审批
        if (!"2".equals(dataEntity.getStatus()) && dataEntity.getState() != null && dataEntity.getState().equals("1")) {
            //待审批
            AppLog.i(TAG, "是自己提交的报修,可以修改");
            // The right title appears only when status is not "2" and state is "1"; tapping it
            // goes to onRightClick, which opens the edit screen.
            mToolbar.setRightTitle(R.string.repair_update);
        }
        // Log rows are not built here; they appear when the presenter delivers data to
        // showLogList.
        presenter.getLogList();

    }

    /**
     * Left tap closes the screen. Right tap opens the edit screen with request code 2, and a
     * matching result closes this screen too. The middle tap does nothing.
     */
    BasicToolBar.AppToolBarListener appToolbarListener = new BasicToolBar.AppToolBarListener() {
        @Override
        public void onLeftClick(View v) {
            finish();
        }

        @Override
        public void onRightClick(View v) {
            Intent intent = new Intent(SimpleRepairDetailActivity.this,
                    SimpleUpdateRepairActivity.class);
            intent.putExtra(KEY_OF_BEAN, dataEntity);
            startActivityForResult(intent, 2);
        }

        @Override
        public void onMiddClick(View v) {

        }
    };

    @Override
    protected SimpleDetailPresenter createPresenter() {
        return new SimpleDetailPresenter(this);
    }

    @Override
    public void loading() {

    }

    @Override
    public void tips(String tips) {

    }

    @Override
    public int getId() {
        // The request number serves as the id handed to the presenter.
        return dataEntity.getNum();
    }

    @Override
    public JsonObject getWxParam() {
        // Builds {num, status, repairServicemanId} with status always "2", whatever the entity's
        // current status is.
        JsonObject param = new JsonObject();
        param.addProperty("num", dataEntity.getNum());
        param.addProperty("status", "2");
        param.addProperty("repairServicemanId", dataEntity.getRepairServicemanId());
        return param;
    }

    @Override
    public void showWxResult(boolean result) {
        // The UpdateRepairEvent post and finish() run whether result is true or false; the
        // success toast only on success.
        dismissDialog();
        if (result) {
            AppToast.showToast(R.string.repair_success);
            //不是自己的地方才会刷新,否则Give UP,不需要刷新
            if (dataEntity.getState() != null && !dataEntity.getState().equals("1")) {
                // The message count is refreshed only when state is set and is not "1".
                MessageManager.getInstance().updateMessageNum();
            }
        } else {
            AppToast.showToast(R.string.repair_wx_failed);
        }
        // The event is posted and the screen closed in both branches, so other screens listening
        // on EventBus refresh even after a failure.
        EventBus.getDefault().post(new UpdateRepairEvent());
        finish();
    }

    @Override
    public void showLogList(List<SimpleLogEntity> data) {
        //如果性情数据为空,不用管

        if (CollUtils.isNull(data)) return;
        // Works on a copy, so the placeholder inserted below does not change the list the
        // presenter passed in.
        List<SimpleLogEntity> logEntities = new ArrayList<>();
        logEntities.addAll(data);
        //如果第一条数据是维修中,那么就在这一条数据的上面添加 提交维修 数据
        if ("2".equals(data.get(0).getDealstatus())) {
            //增加提交维修还没有
            SimpleLogEntity entity = new SimpleLogEntity();
            // Placeholder with dealstatus "-1", drawn by createView's else branch with the
            // repair_tab_7 text. Example: incoming dealstatus ["2","1"] becomes rows
            // ["-1","2","1"].
            entity.setDealstatus("-1");
            logEntities.add(0, entity);
        }
        // One LayoutParams object, with 10dp top and bottom margins, is shared by every row added
        // below.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = ResourceUtils.dp2px(10);
        layoutParams.bottomMargin = ResourceUtils.dp2px(10);
        for (SimpleLogEntity entity : logEntities) {
            View view = createView(entity);
            view.setLayoutParams(layoutParams);
            // Rows are only appended, so a reload must first clear ll_container, as
            // onActivityResult does for request 1.
            ll_container.addView(view);
        }


    }


    /**
     * Inflates one log row and fills it by dealstatus. "0" and "-1" show only a status text. "1",
     * "2" and "3" also get the head picture, a background, and their own text, time and message.
     */
    private View createView(SimpleLogEntity logEntity) {
        View view = View.inflate(this, R.layout.repair_simiple_log_info_layout, null);
        ImageView ivIcon = view.findViewById(R.id.iv_icon);
        BasicImageView ivHead = view.findViewById(R.id.iv_head);

        TextView tvStatus = view.findViewById(R.id.tv_status);
        TextView tv_time = view.findViewById(R.id.tv_time);
        TextView tv_message = view.findViewById(R.id.tv_message);
        ImageView iv_xiaoxi = view.findViewById(R.id.iv_xiaoxi);
        // Any dealstatus besides "0", "-1", "1", "2" and "3" gets the head and background but
        // skips every switch case, leaving the layout defaults.
        if (!"0".equals(logEntity.getDealstatus()) && !"-1".equals(logEntity.getDealstatus())) {
            //头像
            if (!TextUtils.isEmpty(logEntity.getHeadPic()) && !isFinishing()) {
                ivHead.setUrl(logEntity.getHeadPic(), 100);
            }
            view.findViewById(R.id.rl).setBackgroundResource(R.mipmap.approval_bg);
            String name = "维修工" + logEntity.getRepairName();
            switch (logEntity.getDealstatus()) {
                case "1":
                    //如果不是自己
                    // 留言显示,最新的一条信息
                    if (!TextUtils.isEmpty(logEntity.getBak2())) {
                        tvStatus.setText(name + " 已留言");
                        tv_time.setText(DateUtil.timeConvert(Long.parseLong(logEntity.getDealTime()), "yy-MM-dd HH:mm"));
                        tv_message.setVisibility(View.VISIBLE);
                        tv_message.setText(logEntity.getBak2());
                    } else {
                        tvStatus.setText("等待 " + name + " 处理");
                        tv_time.setVisibility(View.GONE);
                        ivIcon.setBackgroundResource(R.mipmap.icon_dengdai);
                        // The message icon and click appear only when the request's state is not
                        // "1" and the log's repairman is the request's serviceman. Both ids are
                        // turned into strings with +"" so they compare by text.
                        if (!"1".equals(dataEntity.getState()) && TextUtils.equals(dataEntity.getRepairServicemanId()+"",logEntity.getRepairmanid()+"")) {
                            iv_xiaoxi.setVisibility(View.VISIBLE);
                            view.setOnClickListener(mListener);
                        }
                        //判断是否是退回的
                        if (!TextUtils.isEmpty(logEntity.getBak5())) {
                            tv_message.setVisibility(View.VISIBLE);
                            tv_message.setText(logEntity.getComment());
                        }
                    }
                    break;
                case "2":
                    //已维修
                    tvStatus.setText(name + " 已维修");
                    tv_time.setText(DateUtil.timeConvert(Long.parseLong(logEntity.getDealTime()), "yy-MM-dd HH:mm"));
                    tv_message.setVisibility(View.GONE);
                    break;
                case "3":
                    //驳回
                    tvStatus.setText(name + " 驳回");
                    tv_time.setText(DateUtil.timeConvert(Long.parseLong(logEntity.getDealTime()), "yy-MM-dd HH:mm"));
                    tv_message.setVisibility(View.VISIBLE);
                    // For a rejection, bak2 is preferred as the message and comment is used only
                    // when bak2 is null.
                    if (!StringUtils.isNull(logEntity.getBak2())) {
                        tv_message.setText(logEntity.getBak2());
                    } else {
                        tv_message.setText(logEntity.getComment());
                    }
                    ivIcon.setBackgroundResource(R.mipmap.icon_bohui);
                    break;
            }
        } else {
            // "0" maps to repair_tab_0 and "-1" to repair_tab_7; the head, time and message are
            // hidden.
            tvStatus.setText(getString(logEntity.getDealstatus().equals("0") ? R.string.repair_tab_0 : R.string.repair_tab_7));
            ivHead.setVisibility(View.GONE);
            tv_time.setVisibility(View.GONE);
            tv_message.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Attached only to rows that pass the check in createView. Opens the message screen with the
     * request's num and status under request code 1; a matching result reloads the log rows.
     */
    View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(SimpleRepairDetailActivity.this,SimpleMessageActivity.class);
            intent.putExtra("key_of_id",dataEntity.getNum());
            intent.putExtra("key_of_status",dataEntity.getStatus());
            startActivityForResult(intent,1);
        }
    };
    @OnClick(R2.id.btn_rejecte)
    public void rejectedBtn(View v) {
        // A request with status "3" only gets a toast. Otherwise the reject screen opens with
        // request code 0, and its result closes this screen.
        if (dataEntity.getStatus().equals("3")) {
            AppToast.showToast("当前报修已经驳回");
            return;
        } else {
            Intent intent = new Intent(this, SimpleRejectedActivity.class);
            intent.putExtra("repairid", dataEntity.getNum());
            intent.putExtra("repairstate", dataEntity.getState());
            startActivityForResult(intent, 0);
        }
    }

    @OnClick(R2.id.btn_repair)
    public void wxBtn(View v) {
        // Acts only for status "1" by calling presenter.wxAction; any other status ignores the
        // tap.
        if (dataEntity.getStatus().equals("1")) {
            presenter.wxAction();
        }
    }

    @OnClick(R2.id.btn_transfer)
    public void transferBtn(View v) {
        if (dataEntity.getStatus().equals("1")) {
            Intent intent = new Intent(this, SimpleChooseTransferActivity.class);
            // The whole entity travels under "key_of_repairid", not just an id. The result under
            // request code 5 is handled in onActivityResult.
            intent.putExtra("key_of_repairid", dataEntity);
            startActivityForResult(intent, 5);
        }
    }

    @OnClick(R2.id.iv_image)
    public void showPictrue() {
        // The preview gets a one-item list holding the single picture, starts at index 0 and hides
        // the delete icon.
        ArrayList<String> paths = new ArrayList<>();
        paths.add(dataEntity.getPicsummary1());
        PhotoPreviewIntent intent = new PhotoPreviewIntent(this);
        intent.isShowDelIcon(false);
        intent.setCurrentItem(0);
        intent.setPhotoPaths(paths);
        startActivity(intent);
    }

    @Override
    public int getCurrent() {
        // Always 1, whenever the presenter asks.
        return 1;
    }

    @Override
    public int getSize() {
        // Always 30, whenever the presenter asks.
        return 30;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 0, 1, 2 and 5 belong to the reject, message, edit and transfer screens.
        // Any other result code leaves the screen unchanged.
        switch (requestCode) {
            case 0:
                //启动 拒绝
                if (resultCode == SimpleRejectedActivity.RESULT_CODE) {
                    //不用做其他操作,直接finish
                    finish();
                }
                break;
            case 1:
                if (resultCode == SimpleMessageActivity.RESULT_CODE) {
                    // The old rows must be removed first, because showLogList only appends and
                    // would otherwise duplicate every entry.
                    ll_container.removeAllViews();
                    presenter.getLogList();
                }

                break;
            case 2:
                //自己修改
                if (resultCode == SimpleUpdateRepairActivity.RESULT_CODE) {
                    finish();
                }

                break;
            case 5:
                //转让接收
                if (resultCode == SimpleTransferRemarkActivity.CODE_RESULT) {
                    // The transfer branch closes this screen only when the result matches
                    // SimpleTransferRemarkActivity.CODE_RESULT.
                    finish();
                }
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page and session tracking are started here and ended in onPause under the same
        // TAG, so each resume is paired with a pause.
        MobclickAgent.onPageStart(TAG); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }
}
