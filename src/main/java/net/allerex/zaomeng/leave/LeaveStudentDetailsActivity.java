/*
 * Shows one student leave request passed in the launching Intent under "leave_Info" and lets the
 * user accept or reject it with a reply. onCreate stores the request in itemInfo and then calls
 * findView, which binds the views, wires the confirm button and fills the fields only when a
 * request was passed. toApprove checks that a choice was made and a request exists, then builds a
 * JSON body from the id, the trimmed reply and a status, and submits it through LeaveBiz behind a
 * progress dialog. A success code updates the message count, sets RESULT_OK and closes the screen;
 * any other code or an error shows a failure toast and keeps the screen open.
 */
package net.allerex.zaomeng.leave;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.image.BasicImageView;
import net.allerex.zaomeng.compoent_basic.message.MessageManager;
import net.allerex.zaomeng.compoent_basic.utils.DateUtil;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.leave.bean.LeaveListItemInfo;
import net.allerex.zaomeng.leave.data.LeaveBiz;
import net.allerex.zaomeng.leave.utils.LeaveUtil;

/**
 * 详情（学生）
 */
public class LeaveStudentDetailsActivity extends BaseActivity {

    /**
     * Request read from the Intent; it stays null when the extra is absent, which leaves the
     * detail fields blank and makes toApprove refuse to submit.
     */
    private LeaveListItemInfo itemInfo;
    /**
     * Accept and reject choices; toApprove reads their checked state directly when building the
     * status.
     */
    private RadioButton rbAccept;//同意
    private RadioButton rbOverrule;//驳回
    private EditText tvReply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leave_student_details_activity);

        Intent intent = getIntent();
        // Must run before findView, because findView reads itemInfo to decide whether to fill the
        // fields.
        itemInfo = intent.getParcelableExtra("leave_Info");

        findView();
    }

    private void findView() {

        BasicToolBar toolBar = findViewById(R.id.leave_student_details_activity_toolBar);
        toolBar.setTitle(getString(R.string.leave_reply2));
        setOrChangeTranslucentColor(toolBar.getMyToolBar(), null);

        TextView tvClass = findViewById(R.id.leave_student_details_activity_tvClass);
        TextView tvDate = findViewById(R.id.leave_student_details_activity_tvDate);
        TextView tvDuration = findViewById(R.id.leave_student_details_activity_tvDuration);
        TextView tvEndTime = findViewById(R.id.leave_student_details_activity_tvEndTime);
        TextView tvLeaveSubType = findViewById(R.id.leave_student_details_activity_tvLeaveSubType);
        TextView tvLeaveType = findViewById(R.id.leave_student_details_activity_tvLeaveType);
        TextView tvName = findViewById(R.id.leave_student_details_activity_tvName);
        TextView tvReason = findViewById(R.id.leave_student_details_activity_tvReason);
        TextView tvStartTime = findViewById(R.id.leave_student_details_activity_tvStartTime);
        BasicImageView ivAvatar = findViewById(R.id.leave_student_details_activity_ivAvatar);
        tvReply = findViewById(R.id.leave_student_details_activity_tvReply);
        rbAccept = findViewById(R.id.leave_student_details_activity_rbAccept);
        rbOverrule = findViewById(R.id.leave_student_details_activity_rbOverrule);

        View btnConfirm = findViewById(R.id.leave_student_details_activity_btnConfirm);
        // Wired before the null check so the button responds even without a request; toApprove
        // then reports the failure itself.
        btnConfirm.setOnClickListener(v -> toApprove());

        if (itemInfo != null) {
            //头像
            if (StringUtils.isNull(itemInfo.getAvatar())) {
                // An empty avatar string falls back to the default user icon instead of loading a
                // URL.
                ivAvatar.setDefaultImg(R.drawable.basic_icon_user);
            } else {
                ivAvatar.setUrl(itemInfo.getAvatar(), 24);
            }
            tvName.setText(itemInfo.getName());
            tvDate.setText(DateUtil.timeConvert(itemInfo.getApplyTime(), "yyyy-MM-dd"));
            tvClass.setText(itemInfo.getClassName());
            tvEndTime.setText(DateUtil.timeConvert(itemInfo.getEndTime(), "yyyy-MM-dd HH:mm"));
            tvStartTime.setText(DateUtil.timeConvert(itemInfo.getStartTime(), "yyyy-MM-dd HH:mm"));
            tvLeaveType.setText(LeaveUtil.getLeaveType(itemInfo.getLeaveType()));
            tvReason.setText(itemInfo.getReason());

            // Only disease and matter leave carry a sub-type name; for any other type the sub-type
            // view keeps its layout text.
            if (itemInfo.getLeaveType() == LeaveActivity.TYPE_DISEASE) {
                tvLeaveSubType.setText(itemInfo.getDiseaseName());
            } else if (itemInfo.getLeaveType() == LeaveActivity.TYPE_MATTER) {
                tvLeaveSubType.setText(itemInfo.getMatterName());
            }

            //请假时长
            tvDuration.setText(DateUtil.getDurationTimeByMillis(itemInfo.getEndTime() - itemInfo.getStartTime()));

        }
    }

    /**
     * 审批请假单（学生）
     */
    private void toApprove() {
        // With neither option checked, a toast asks for a choice and no request is sent.
        if (!rbAccept.isChecked() && !rbOverrule.isChecked()) {
            AppToast.showToast(R.string.leave_agree_or_not);
            return;
        }
        // Checked after the radio buttons, so a missing request is only reported once the user has
        // picked an option.
        if (itemInfo == null) {
            AppToast.showToast(R.string.basic_submit_faile);
            return;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id", itemInfo.getId());
        jsonObject.addProperty("replyMessage", tvReply.getText().toString().trim());
        // Accept wins whenever it is checked; every other case that passed the first check is sent
        // as a rejection.
        if (rbAccept.isChecked()) {
            jsonObject.addProperty("status", LeaveActivity.STATUS_ACCEPT);
        } else {
            jsonObject.addProperty("status", LeaveActivity.STATUS_REJECT);
        }
        // The dialog opens before the call, and both callbacks dismiss it so it cannot stay on
        // screen.
        tipsProgressDialog(getString(R.string.basic_submitting));
        new LeaveBiz().approveLeave(jsonObject, new ResultCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean response) {
                dismissDialog();
                // A reply that arrives but carries a non-success code is treated the same as a
                // transport error.
                if (response.getCode() == Code.SUCCESS) {
                    MessageManager.getInstance().updateMessageNum();
                    // RESULT_OK tells the launching screen that the request was handled, so it can
                    // reload.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    AppToast.showToast(R.string.basic_submit_faile);
                }
            }

            @Override
            public void onError(String message) {
                dismissDialog();
                AppToast.showToast(R.string.basic_submit_faile);
            }
        });
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used; all work goes through LeaveBiz directly.
        return null;
    }
}
