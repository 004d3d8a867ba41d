/*
 * Shows the approval part of a repair detail screen. It inflates a fixed layout into this
 * LinearLayout, fills it from a repair log entry plus caller-supplied serviceman and status text,
 * and then changes what is visible based on the log's status code and the user's permission list.
 * Both constructors run init, and init must run before any setter, because every setter uses the
 * child views it looks up. setRepairInfo hands each status code to its own handler, and only codes
 * "1" and "2" change anything. The comment editor those handlers reveal decides which field
 * getComment reads.
 */
package net.allerex.zaomeng.repair.old.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.constant.RightConstants;
import net.allerex.zaomeng.compoent_basic.data.db.service.LoginUserSer;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.utils.DateUtil;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.repair.R;
import net.allerex.zaomeng.repair.data.entity.RepairLogEntity;

public class RepairDetailApproveView extends LinearLayout{
    private View mApproveView;
    private TextView mRepairSevermanTxt;
    private TextView mRepairApprovemanTxt;
    private TextView mRepairStatusTxt;
    private EditText mCommentTop;
    private EditText mComment;
    private TextView mCommentTxt;
    private TextView mViewSevmanTxt;
    private ImageView mServermanArrows;
    private TextView mStatusDate;
    private TextView mApproveDate;

    private Context context;
    private LinearLayout mStatusLayout;
    private LinearLayout mServerLayout;
    private LinearLayout mApproveLayout;
    private LinearLayout mCommentLayout;
    private ImageView mStatusLine;
    private ImageView mServerManLine;
    private ImageView mApproveManLine;
    private LinearLayout mCommentEtLayout;

    public RepairDetailApproveView(Context context) {
        super(context);
        init(context);
    }

    public RepairDetailApproveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private LayoutInflater inflater = null;
    /**
     * Inflating with this as the root attaches the layout's children to this view. The returned
     * view is this, so each findViewById searches the inflated children.
     */
    public void init(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
        mApproveView = inflater.inflate(R.layout.repair_old_approve_view, this);
        mRepairStatusTxt = (TextView) mApproveView.findViewById(R.id.repair_approve_status);
        mRepairSevermanTxt = (TextView) mApproveView.findViewById(R.id.repair_approve_choose_severman);
        mRepairApprovemanTxt = (TextView) mApproveView.findViewById(R.id.repair_approve_man);
        mCommentTxt = (TextView) mApproveView.findViewById(R.id.repair_approve_comment);
        mStatusDate = (TextView) mApproveView.findViewById(R.id.repair_status_date);
        mApproveDate = (TextView) mApproveView.findViewById(R.id.repair_approve_date);
        mViewSevmanTxt = (TextView) mApproveView.findViewById(R.id.repair_approve_view_info);
        mServermanArrows = (ImageView) mApproveView.findViewById(R.id.repair_serverman_arrow);
        mCommentTop = (EditText) mApproveView.findViewById(R.id.repair_approve_comment_et_top);
        mComment = (EditText) mApproveView.findViewById(R.id.repair_approve_comment_et);
        mStatusLayout = (LinearLayout) mApproveView.findViewById(R.id.repair_approve_status_layout);
        mServerLayout = (LinearLayout) mApproveView.findViewById(R.id.repair_approve_severman_layout);
        mApproveLayout = (LinearLayout) mApproveView.findViewById(R.id.repair_approve_approveman_layout);
        mCommentLayout = (LinearLayout) mApproveView.findViewById(R.id.repair_approve_comment_layout);
        mCommentEtLayout = (LinearLayout) mApproveView.findViewById(R.id.repair_approve_comment_et_layout);
        mStatusLine = (ImageView)mApproveView.findViewById(R.id.repair_approve_status_line);
        mServerManLine = (ImageView) mApproveView.findViewById(R.id.repair_approve_severman_line);
        mApproveManLine = (ImageView) mApproveView.findViewById(R.id.repair_approve_approveman_line);

    }

    /**
     * Overrides View.setOnClickListener so one listener goes to the serviceman text, the approver
     * text and the status row, while the container itself gets none. The listener must tell the
     * three apart by the view it receives.
     */
    public void setOnClickListener(OnClickListener listener){
        mRepairSevermanTxt.setOnClickListener(listener);
        mRepairApprovemanTxt.setOnClickListener(listener);
        mStatusLayout.setOnClickListener(listener);
    }


    /**
     * Prefers the top editor when it is visible, then the lower one, and otherwise returns an
     * empty string; the text is trimmed. showCommentEt decides which editor is visible, so before
     * it runs the result depends on the layout's default visibility.
     */
    public String getComment(){
        String comment = "";
        if(mCommentTop.getVisibility() == View.VISIBLE){
            comment = mCommentTop.getText().toString().trim();
        }else if(mComment.getVisibility() == View.VISIBLE){
            comment = mComment.getText().toString().trim();
        }
        return comment;
    }

    /**
     * Expects a View visibility constant such as VISIBLE or GONE. It is applied to the wrapper of
     * the lower comment editor.
     */
    public void setCommentView(int visable){
        mCommentEtLayout.setVisibility(visable);
    }

    /**
     * A null entity leaves every view untouched. The creation time must be a numeric string,
     * because Long.parseLong throws NumberFormatException on anything else.
     */
    public void setRepairInfo(RepairLogEntity repairLogEntity,String sevenman,String status,List<String> right){
        if(repairLogEntity == null) return;
        mRepairStatusTxt.setText(status);
        mRepairSevermanTxt.setText(sevenman);
        mRepairApprovemanTxt.setText(repairLogEntity.getUsername());
        mCommentTxt.setText(repairLogEntity.getComment());
        // With no creation time, only the tip text is shown and the approve date keeps its earlier
        // text. With one, the status date reads as the formatted time, three spaces, then the tip.
        if(StringUtils.isNull(repairLogEntity.getCreatetime())){
            mStatusDate.setText(context.getString(R.string.repair_statuts_detail_tips));
        }else{
            String date = DateUtil.timeConvert(Long.parseLong(repairLogEntity.getCreatetime()),"yyyy-MM-dd HH:mm");
            mStatusDate.setText(date + "   " + context.getString(R.string.repair_statuts_detail_tips));
        }
        if(!StringUtils.isNull(repairLogEntity.getCreatetime())){
            mApproveDate.setText(DateUtil.timeConvert(Long.parseLong(repairLogEntity.getCreatetime()),"yyyy-MM-dd HH:mm"));
        }
        // Switching on a null String throws NullPointerException, so a log with no status keeps
        // only the texts and dates set above.
        if(repairLogEntity.getStatus() == null) return;
        switch (repairLogEntity.getStatus()){
            //待审核
            case "1":
                status_tba(repairLogEntity,right);
                break;
            //待分配
            case "2":
                status_aa(repairLogEntity,right);
                break;
            //处理中
            case "3":
                // Codes "3" to "6" go to handlers with empty bodies, so for those statuses nothing
                // beyond the texts and dates is changed.
                status_process(repairLogEntity,right);
                break;
            //待验收
            case "4":
                status_processed(repairLogEntity,right);
                break;
            //已驳回
            case "5":
                status_rejected(repairLogEntity,right);
                break;
            //已取消
            case "6":
                status_cancel(repairLogEntity,right);
                break;
            default:
                break;
        }
    }

    /**
     * 待审核
     * @param right
     */
    private void status_tba(RepairLogEntity repairLogEntity,List<String> right){
        // With no rights, or with none of the three rights checked, the whole approval block is
        // collapsed. Otherwise the approver text switches from the log's user to the logged-in
        // user, the comment editor appears, and the serviceman field becomes clickable with its
        // arrow shown.
        if(CollUtils.isNull(right)){hideApproveView();return;}
        if(!right.contains(RightConstants.Repair.GZZZ.toString()) && !right.contains(RightConstants.Repair.GZBH.toString()) && !right.contains(RightConstants.Repair.GZAP.toString())){
            hideApproveView();
        }else{
            String username = LoginUserSer.getInstance().get().getLoginName();
            mRepairApprovemanTxt.setText(username);
            showCommentEt(repairLogEntity.getComment());
            mServermanArrows.setVisibility(View.VISIBLE);
            mRepairSevermanTxt.setClickable(true);
        }
    }

    /**
     * 待分配
     * @param right
     */
    private void status_aa(RepairLogEntity repairLogEntity,List<String> right){
        // Unlike the pending-approval case, an empty right list here hides nothing and leaves the
        // view as setRepairInfo filled it. Either of the two rights reveals the comment editor.
        if(CollUtils.isNull(right)){
            return;
        }
        if(right.contains(RightConstants.Repair.GZKS.toString()) || right.contains(RightConstants.Repair.GZBH.toString())){
            showCommentEt(repairLogEntity.getComment());
        }
    }

    /**
     * 处理中
     * @param right
     */
    private void status_process(RepairLogEntity repairLogEntity,List<String> right){

    }

    /**
     * 待验收
     * @param right
     */
    private void status_processed(RepairLogEntity repairLogEntity,List<String> right){}

    /**
     * 已驳回
     * @param right
     */
    private void status_rejected(RepairLogEntity repairLogEntity,List<String> right){}

    /**
     * 已取消
     * @param right
     */
    private void status_cancel(RepairLogEntity repairLogEntity,List<String> right){}

    /**
     * Overwrites the serviceman text that setRepairInfo set.
     */
    public void setServerman(String severname){
        mRepairSevermanTxt.setText(severname);
    }

    /**
     * With no earlier comment, only the top editor is shown. With one, the existing comment text,
     * the lower editor and its wrapper are shown and the top editor is hidden. As a result,
     * getComment reads the top editor when there was no comment and the lower one otherwise.
     */
    private void showCommentEt(String comment){
        if(StringUtils.isNull(comment)){
            mCommentTxt.setVisibility(View.GONE);
            mCommentTop.setVisibility(View.VISIBLE);
            mComment.setVisibility(View.GONE);
            mCommentEtLayout.setVisibility(View.GONE);
        }else{
            mCommentTxt.setVisibility(View.VISIBLE);
            mComment.setVisibility(View.VISIBLE);
            mCommentEtLayout.setVisibility(View.VISIBLE);
            mCommentTop.setVisibility(View.GONE);
        }
    }

    /**
     * Collapses the status, serviceman, approver and comment rows and their three divider lines.
     * GONE removes them from layout, so they take up no space.
     */
    private void hideApproveView(){
        mStatusLayout.setVisibility(View.GONE);
        mServerLayout.setVisibility(View.GONE);
        mApproveLayout.setVisibility(View.GONE);
        mCommentLayout.setVisibility(View.GONE);
        mStatusLine.setVisibility(View.GONE);
        mServerManLine.setVisibility(GONE);
        mApproveManLine.setVisibility(GONE);
    }
}
