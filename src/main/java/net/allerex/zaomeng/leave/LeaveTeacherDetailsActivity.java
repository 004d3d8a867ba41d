/*
 * Shows one leave request to a teacher and lets them act on it. onCreate reads the list item and
 * approval state from the intent, then getLeaveDetails fetches the full record through LeaveBiz,
 * and showLeaveData fills the header fields, attached pictures, toolbar action and approval
 * timeline. The accept and overrule buttons post a decision through submitApprove, which closes
 * the screen with RESULT_OK on success. The pending approver's row can open a comment dialog, and
 * a successful comment reloads the record. The fetched leaveDetailsInfo is shared state that
 * drives rendering, picture clicks and the edit launch from the toolbar's right button; an edit
 * that returns RESULT_OK also reloads and is passed on to this screen's caller.
 */
package net.allerex.zaomeng.leave;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.dialog.TextInputDialog;
import net.allerex.zaomeng.compoent_basic.image.BasicImageView;
import net.allerex.zaomeng.compoent_basic.image.intent.PhotoPreviewIntent;
import net.allerex.zaomeng.compoent_basic.message.MessageManager;
import net.allerex.zaomeng.compoent_basic.utils.DateUtil;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.leave.LeaveListActivity.State;
import net.allerex.zaomeng.leave.bean.ApprovedInfo;
import net.allerex.zaomeng.leave.bean.LeaveDetailsTeacherInfo;
import net.allerex.zaomeng.leave.bean.LeaveDetailsTeacherResponse;
import net.allerex.zaomeng.leave.bean.LeaveListItemInfo;
import net.allerex.zaomeng.leave.data.LeaveBiz;
import net.allerex.zaomeng.leave.utils.LeaveUtil;

public class LeaveTeacherDetailsActivity extends BaseActivity implements View.OnClickListener {
    private BasicToolBar mToolBar;
    private BasicTipsView mTipsView;
    private BasicImageView ivAvatar;
    private TextView tvClass, tvDate, tvDuration, tvEndTime, tvLeaveSubType, tvLeaveType, tvName, tvReason, tvStartTime;
    private LinearLayout llApprove, llProcedure;
    private ScrollView mScrollView;
    private LeaveBiz leaveBiz;
    /**
     * Summary item passed in under the "leave_Info" extra. Its id keys every request, and it
     * supplies the current user id and the department name, so it must be present before
     * getLeaveDetails runs.
     */
    private LeaveListItemInfo leaveInfo;
    /**
     * Approval state passed under "key_approve_state". It is only compared against E, W and A when
     * deciding whether the accept and overrule bar is shown.
     */
    private State approveState;
    /**
     * Stays null until the first successful fetch, so the toolbar's right button does nothing
     * before then.
     */
    private LeaveDetailsTeacherInfo leaveDetailsInfo;
    private ImageView iv1, iv2, iv3;
    /**
     * Holds only the non-empty picture URLs, in picture 1, 2, 3 order. A list index can therefore
     * differ from the view number: if picture 1 is empty, picture 2 sits at index 0.
     */
    private ArrayList<String> imageUrl = new ArrayList<>(3);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leave_teacher_details_activity);
        // The views must be bound in initView before getLeaveDetails, because the loading state
        // and the callbacks write to mTipsView and mScrollView.
        leaveBiz = new LeaveBiz();
        leaveInfo = getIntent().getParcelableExtra("leave_Info");
        approveState = (State) getIntent().getSerializableExtra("key_approve_state");
        initView();
        getLeaveDetails();
    }

    private void initView() {
        mToolBar = (BasicToolBar) findViewById(R.id.leave_teacher_details_activity_toolBar);
        mToolBar.setTitle(getString(R.string.leave_details));
        setOrChangeTranslucentColor(mToolBar.getMyToolBar(), null);

        tvClass = (TextView) findViewById(R.id.leave_teacher_details_activity_tvClass);
        tvDate = (TextView) findViewById(R.id.leave_teacher_details_activity_tvDate);
        tvDuration = (TextView) findViewById(R.id.leave_teacher_details_activity_tvDuration);
        tvEndTime = (TextView) findViewById(R.id.leave_teacher_details_activity_tvEndTime);
        tvLeaveSubType = (TextView) findViewById(R.id.leave_teacher_details_activity_tvLeaveSubType);
        tvLeaveType = (TextView) findViewById(R.id.leave_teacher_details_activity_tvLeaveType);
        tvName = (TextView) findViewById(R.id.leave_teacher_details_activity_tvName);
        tvReason = (TextView) findViewById(R.id.leave_teacher_details_activity_tvReason);
        tvStartTime = (TextView) findViewById(R.id.leave_teacher_details_activity_tvStartTime);

        ivAvatar = (BasicImageView) findViewById(R.id.leave_teacher_details_activity_ivAvatar);

        llApprove = (LinearLayout) findViewById(R.id.leave_teacher_details_activity_llApprove);
        llProcedure = (LinearLayout) findViewById(R.id.leave_teacher_details_activity_llProcedure);

        mScrollView = (ScrollView) findViewById(R.id.leave_teacher_details_activity_scrollView);
        mTipsView = (BasicTipsView) findViewById(R.id.leave_teacher_details_activity_tipsView);
        iv1 = (ImageView) findViewById(R.id.leave_teacher_details_activity_iv1);
        iv2 = (ImageView) findViewById(R.id.leave_teacher_details_activity_iv2);
        iv3 = (ImageView) findViewById(R.id.leave_teacher_details_activity_iv3);
        findViewById(R.id.leave_teacher_details_activity_btnAccept).setOnClickListener(this);
        findViewById(R.id.leave_teacher_details_activity_btnOverrule).setOnClickListener(this);

        mToolBar.setAppToolBarListener(new BasicToolBar.AppToolBarListener() {

            @Override
            public void onMiddClick(View v) {
            }

            // Opens the edit screen with the full record whenever details are loaded. It does not
            // check whether a right title is currently shown. The result comes back through
            // onActivityResult.
            @Override
            public void onRightClick(View v) {
                if (leaveDetailsInfo != null) {
                    Intent intent = new Intent(mActivity, LeaveTeacherAddActivity.class);
                    intent.putExtra("leave_Info", leaveDetailsInfo);
                    startActivityForResult(intent, 0);
                }
            }

            @Override
            public void onLeftClick(View v) {
                finish();
            }
        });


    }


    /**
     * Picture views only get this listener in showPicture when their URL is non-empty, so a
     * picture click implies leaveDetailsInfo is loaded.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.leave_teacher_details_activity_btnAccept) {
            submitApprove(true, "");
        } else if (v.getId() == R.id.leave_teacher_details_activity_btnOverrule) {
            inputRejectMessage();
        } else if (v.getId() == R.id.leave_teacher_details_activity_iv1) {
            // iv1 can be clicked only when picture 1 exists, and picture 1 is always added to
            // imageUrl first, so its index is 0.
            showBigPicture(0);
        } else if (v.getId() == R.id.leave_teacher_details_activity_iv2) {
            // The index is looked up instead of fixed because earlier pictures may be missing.
            // With pictures 2 and 3 only, imageUrl is [pic2, pic3] and this yields 0.
            showBigPicture(imageUrl.indexOf(leaveDetailsInfo.getPicSummary2()));
        } else if (v.getId() == R.id.leave_teacher_details_activity_iv3) {
            showBigPicture(imageUrl.indexOf(leaveDetailsInfo.getPicSummary3()));
        }
    }

    /**
     * Opens the preview over the full imageUrl list, starting at the given index, so the user can
     * swipe through every attached picture.
     */
    private void showBigPicture(int position) {
        PhotoPreviewIntent intent = new PhotoPreviewIntent(mActivity);
        intent.setCurrentItem(position);
        intent.setPhotoPaths(imageUrl);
        startActivity(intent);
    }

    /**
     * Called from onCreate, after a successful comment, and after an edit returns RESULT_OK. Each
     * call shows the loading state and fully re-renders on success.
     */
    final void getLeaveDetails() {
        setTipsView(mTipsView, BasicTipsView.LOADING, mScrollView);
        leaveBiz.getDetailsForTeacher(leaveInfo.getId(), new ResultCallback<LeaveDetailsTeacherResponse>() {
            @Override
            public void onSuccess(LeaveDetailsTeacherResponse result) {
                // The response may arrive after the user has left the screen, so it is dropped
                // instead of touching views that are being torn down.
                if (mActivity.isFinishing()) {
                    return;
                }
                // There are three outcomes. A success code with data shows the content, a success
                // code without data shows the empty state, and any other code shows the error
                // state.
                if (result.getCode() == Code.SUCCESS) {
                    if (result.getData() != null) {
                        leaveDetailsInfo = result.getData();
                        setTipsView(mTipsView, BasicTipsView.NORMAL, mScrollView);
                        showLeaveData();
                    } else {
                        setTipsView(mTipsView, BasicTipsView.EMPTY, mScrollView);
                    }
                } else {
                    setTipsView(mTipsView, BasicTipsView.ERROR, mScrollView);
                }
            }

            @Override
            public void onError(String error) {
                if (mActivity.isFinishing()) {
                    return;
                }
                setTipsView(mTipsView, BasicTipsView.ERROR, mScrollView);
            }
        });
    }

    /**
     * Besides filling the text fields, this runs the toolbar title, picture and timeline steps in
     * that order. Each of them reads leaveDetailsInfo, so the null guard here protects all three.
     */
    private void showLeaveData() {
        if (leaveDetailsInfo == null) {
            return;
        }
        if (StringUtils.isNull(leaveDetailsInfo.getApplyPic())) {
            ivAvatar.setDefaultImg(R.drawable.basic_icon_user);
        } else {
            ivAvatar.setUrl(leaveDetailsInfo.getApplyPic(), 24);
        }
        tvName.setText(leaveDetailsInfo.getApplyUserName());
        tvDate.setText(DateUtil.timeConvert(leaveDetailsInfo.getApplyTime(), "yyyy-MM-dd"));
        // Only the department name comes from the summary item, not from the fetched details. If
        // it is missing, the previous text of tvClass stays.
        if (leaveInfo != null && leaveInfo.getDeptName() != null)
            tvClass.setText(leaveInfo.getDeptName());
        tvEndTime.setText(DateUtil.timeConvert(leaveDetailsInfo.getEndTime(), "yyyy-MM-dd HH:mm"));
        tvStartTime.setText(DateUtil.timeConvert(leaveDetailsInfo.getStartTime(), "yyyy-MM-dd HH:mm"));
        tvLeaveType.setText(LeaveUtil.getLeaveType(leaveDetailsInfo.getLeaveType()));
        tvReason.setText(leaveDetailsInfo.getReason());
        // The sub-type line is set only for the two known leave types. Any other type leaves
        // tvLeaveSubType unchanged.
        if (leaveDetailsInfo.getLeaveType() == LeaveActivity.TYPE_DISEASE) {
            tvLeaveSubType.setText(leaveDetailsInfo.getDiseaseName());
        } else if (leaveDetailsInfo.getLeaveType() == LeaveActivity.TYPE_MATTER) {
            tvLeaveSubType.setText(leaveDetailsInfo.getMatterName());
        }
        // The duration is the raw difference of the two timestamps. For example, an end of
        // 7,200,000 minus a start of 3,600,000 passes 3,600,000 to DateUtil for formatting.
        long durationTime = leaveDetailsInfo.getEndTime() - leaveDetailsInfo.getStartTime();
        String duration = DateUtil.getDurationTimeByMillis(durationTime);
        tvDuration.setText(duration);
        setRightTitle();
        showPicture();
        setApprovePersonData();
    }


    //根据当前用户,修改右上角title
    private void setRightTitle() {
        // The title is cleared first, so it ends up shown only when the request is pending, the
        // current user is the applicant, nobody has approved yet, and no next approver has left a
        // reply message.
        mToolBar.setRightTitle("");
        if (leaveInfo.getStatus() == LeaveActivity.STATUS_PENDING && leaveDetailsInfo.getApplyUserId() == leaveInfo.getCurrentUserId()) {
            //自己是申请人
            mToolBar.setRightTitle(getString(R.string.leave_modify2));
            if (leaveDetailsInfo.getApproved() != null && leaveDetailsInfo.getApproved().size() > 0) {
                mToolBar.setRightTitle("");
                return;
            }
            if (leaveDetailsInfo.getNextApproved() != null && leaveDetailsInfo.getNextApproved().size() > 0) {
                for (ApprovedInfo approvedInfo : leaveDetailsInfo.getNextApproved()) {
                    if (!StringUtils.isNull(approvedInfo.getReplyMessage())) {
                        mToolBar.setRightTitle("");
                        return;
                    }
                }
            }
        }
    }

    private void showPicture() {
        // Every picture view is hidden and the URL list is cleared before refilling, so a reload
        // after an edit drops pictures that were removed.
        imageUrl.clear();
        iv1.setVisibility(View.GONE);
        iv2.setVisibility(View.GONE);
        iv3.setVisibility(View.GONE);
        if (!StringUtils.isNull(leaveDetailsInfo.getPicSummary1())) {
            imageUrl.add(leaveDetailsInfo.getPicSummary1());
            Glide.with(mActivity).load(leaveDetailsInfo.getPicSummary1()).into(iv1);
            iv1.setVisibility(View.VISIBLE);
            iv1.setOnClickListener(this);
        }
        if (!StringUtils.isNull(leaveDetailsInfo.getPicSummary2())) {
            imageUrl.add(leaveDetailsInfo.getPicSummary2());
            Glide.with(mActivity).load(leaveDetailsInfo.getPicSummary2()).into(iv2);
            iv2.setVisibility(View.VISIBLE);
            iv2.setOnClickListener(this);
        }
        if (!StringUtils.isNull(leaveDetailsInfo.getPicSummary3())) {
            imageUrl.add(leaveDetailsInfo.getPicSummary3());
            Glide.with(mActivity).load(leaveDetailsInfo.getPicSummary3()).into(iv3);
            iv3.setVisibility(View.VISIBLE);
            iv3.setOnClickListener(this);
        }
    }

    //显示审批进度
    private void setApprovePersonData() {
        // Rows are appended top to bottom, and the applicant row is always added last. A finished
        // request shows a completion row followed by the approval history reversed from server
        // order. A pending request shows the history in server order followed by one pending
        // approver.
        llProcedure.removeAllViews();
        ApprovedInfo approved;
        if (leaveDetailsInfo.getStatus() == LeaveActivity.STATUS_ACCEPT || leaveDetailsInfo.getStatus() == LeaveActivity.STATUS_REJECT) {
            //如果审批完成
            llProcedure.addView(createView(false));
            if (leaveDetailsInfo.getApproved() != null) {
                //倒序显示
                Collections.reverse(leaveDetailsInfo.getApproved());
                for (ApprovedInfo app : leaveDetailsInfo.getApproved()) {
                    llProcedure.addView(createView(app, true));
                }
            }
        } else if (leaveDetailsInfo.getStatus() == LeaveActivity.STATUS_PENDING) {
            //如果正在审批
            if (leaveDetailsInfo.getApproved() != null) {
                for (ApprovedInfo info : leaveDetailsInfo.getApproved()) {
                    llProcedure.addView(createView(info, true));
                }
            }
            if (leaveDetailsInfo.getNextApproved() != null && leaveDetailsInfo.getNextApproved().size() > 0) {
                //默认取nextApproved 列表中第一个数据
                approved = leaveDetailsInfo.getNextApproved().get(0);
                //当前用户在列表中时优先显示自己
                for (ApprovedInfo info : leaveDetailsInfo.getNextApproved()) {
                    if (info.approverId == leaveInfo.getCurrentUserId()) {
                        approved = info;
                        break;
                    }
                }
                // The accept and overrule bar is toggled only in this branch. For other statuses
                // it keeps whatever visibility it already had.
                if (approved != null && (approveState == State.E || approveState == State.W || approveState == State.A)) {
                    llApprove.setVisibility(View.VISIBLE);
                } else {
                    llApprove.setVisibility(View.GONE);
                }
                llProcedure.addView(createView(approved, false));
            }

        }
        // Appended last in every status, so the applicant's own step closes the timeline.
        llProcedure.addView(createView(true));
    }

    /**
     * Builds a plain status row. true gives the applicant's step label and false gives the
     * completion label.
     */
    private View createView(boolean isApply) {
        View view = View.inflate(this, R.layout.leave_item_procedure, null);
        TextView tvStatus = (TextView) view.findViewById(R.id.leave_item_procedure_tvStatus);
        if (isApply) {
            tvStatus.setText(getString(R.string.leave_step1));
        } else {
            tvStatus.setText(getString(R.string.leave_step2));
        }
        return view;
    }

    /**
     * Builds one approver row. isHistory false marks the single pending approver, and true marks
     * an entry from the approved list.
     */
    private View createView(final ApprovedInfo info, boolean isHistory) {
        View v = View.inflate(this, R.layout.leave_item_procedure_approve, null);
        ImageView icon = (ImageView) v.findViewById(R.id.leave_approval_info_iv_icon);
        BasicImageView head = (BasicImageView) v.findViewById(R.id.leave_approval_info_iv_head);
        TextView status = (TextView) v.findViewById(R.id.leave_approval_info_tv_status);
        TextView status2 = (TextView) v.findViewById(R.id.leave_approval_info_tv_status2);
        TextView name = (TextView) v.findViewById(R.id.leave_approval_info_tv_name);
        TextView time = (TextView) v.findViewById(R.id.leave_approval_info_tv_time);
        TextView message = (TextView) v.findViewById(R.id.leave_approval_info_tv_message);
        ImageView xiaoxi = (ImageView) v.findViewById(R.id.leave_approval_info_iv_xiaoxi);
        // The approver name is replaced on the bean itself, so the current user's row shows the
        // "me" label.
        if (info.approverId == leaveInfo.getCurrentUserId()) {
            info.setApproverName(getString(R.string.leave_me));
        }
        name.setText(info.getApproverName());
        if (TextUtils.isEmpty(info.getPicSummary())) {
            head.setDefaultImg(R.drawable.basic_icon_user);
        } else {
            head.setUrl(info.getPicSummary(), 24);
        }

        // A pending approver who has already replied shows the reply and its time. Otherwise the
        // row shows the waiting labels, and only the current user gets the message icon to leave a
        // comment.
        if (leaveDetailsInfo.getStatus() == LeaveActivity.STATUS_PENDING && !isHistory) {
            icon.setBackgroundResource(R.drawable.leave_icon_dengdai);
            name.setText(info.getApproverName());
            if (!StringUtils.isNull(info.getReplyMessage())) {
                status.setText(getString(R.string.leave_step3));
                message.setVisibility(View.VISIBLE);
                message.setText(info.getReplyMessage());
                time.setText(info.getReplyMsgTime());
            } else {
                status.setText(getString(R.string.leave_step4));
                status2.setText(getString(R.string.leave_step5));
                if (info.approverId == leaveInfo.getCurrentUserId()) {
                    xiaoxi.setVisibility(View.VISIBLE);
                    xiaoxi.setOnClickListener((v1) -> submitLeaveMessage(info));
                }
            }
        } else if ("不通过".equals(info.getResult())) {
            info.setResult(getString(R.string.leave_step6));
            status.setText(info.getResult());
            icon.setBackgroundResource(R.drawable.leave_icon_bohui);
            // A rejected row shows the reject time and reject message, while an accepted row below
            // shows the reply time and reply message.
            time.setText(info.getRejectMsgTime());
            if (!StringUtils.isNull(info.getRejectMessage())) {
                message.setVisibility(View.VISIBLE);
                message.setText(info.getRejectMessage());
            }
        } else if ("通过".equals(info.getResult())) {
            info.setResult(getString(R.string.leave_step7));
            status.setText(info.getResult());
            icon.setBackgroundResource(R.drawable.leave_icon_wancheng);
            time.setText(info.getReplyMsgTime());
            if (!StringUtils.isNull(info.getReplyMessage())) {
                message.setVisibility(View.VISIBLE);
                message.setText(info.getReplyMessage());
            }
        }
        return v;
    }

    /**
     * The comment is posted against the leave id from leaveInfo, not against the approver passed
     * in. On success the unread message count is refreshed and the details are reloaded, which
     * rebuilds the timeline.
     */
    private void submitLeaveMessage(ApprovedInfo info) {
        //提交评论
        TextInputDialog dialog = new TextInputDialog(mActivity, (text) -> leaveBiz.leaveMessage(leaveInfo.getId(), text, new ResultCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean result) {
                if (result.getCode() == Code.SUCCESS) {
                    AppToast.showToast(getString(R.string.leave_leave_comments_success));
                    MessageManager.getInstance().updateMessageNum();
                    getLeaveDetails();
                } else {
                    AppToast.showToast(getString(R.string.leave_leave_comments_fail));
                }
            }

            @Override
            public void onError(String error) {
                AppToast.showToast(getString(R.string.leave_leave_comments_fail));
            }
        }));
        dialog.setHintText(getString(R.string.leave_say_something));
        dialog.setTitle(getString(R.string.leave_comments));
        dialog.show();
    }

    /**
     * 输入拒绝信息
     */
    private void inputRejectMessage() {
        // The dialog text becomes the reject message, and submitting the rejection waits for the
        // user to confirm the dialog.
        TextInputDialog dialog = new TextInputDialog(mActivity, (text) -> submitApprove(false, text));
        dialog.setHintText(getString(R.string.leave_reject_resson));
        dialog.setTitle(getString(R.string.leave_resson_message));
        dialog.show();
    }

    /**
     * Builds the request body { id, status }. replyMessage is added only when rejecting, so the
     * empty string passed on accept is never sent.
     */
    private void submitApprove(boolean accept, String rejectMessage) {
        JsonObject json = new JsonObject();
        json.addProperty("id", leaveInfo.getId());
        if (accept) {
            json.addProperty("status", LeaveActivity.STATUS_ACCEPT);
        } else {
            json.addProperty("status", LeaveActivity.STATUS_REJECT);
            json.addProperty("replyMessage", rejectMessage);
        }
        // The progress dialog is dismissed in both callbacks before anything else, so it cannot
        // stay up after a reply.
        tipsProgressDialog(getString(R.string.basic_submitting));
        leaveBiz.approveLeave(json, new ResultCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean result) {
                dismissDialog();
                if (result.getCode() == Code.SUCCESS) {
                    MessageManager.getInstance().updateMessageNum();
                    // RESULT_OK tells the opening screen that the request changed. The screen then
                    // closes instead of reloading.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    AppToast.showToast(getString(R.string.basic_submit_faile));
                }
            }

            @Override
            public void onError(String error) {
                dismissDialog();
                AppToast.showToast(getString(R.string.basic_submit_faile));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted. After a successful edit the details are refetched, and
        // RESULT_OK is also set here so this screen's caller refreshes when it is closed.
        if (resultCode == RESULT_OK) {
            getLeaveDetails();
            setResult(RESULT_OK);
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
