/*
 * Binds leave records to cards in a RecyclerView. Each card shows the avatar, name, apply and
 * start/end dates, status text and colour, leave type, and duration. Which unit field appears, and
 * whether the reason row is visible, depends on personType and state, both fixed at construction.
 * Caller-supplied click listeners receive the record through the view tag. Because holders are
 * recycled, each bind resets the fields that are only sometimes filled.
 */
package net.allerex.zaomeng.leave.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.allerex.zaomeng.leave.LeaveActivity;
import net.allerex.zaomeng.compoent_basic.image.BasicImageView;
import net.allerex.zaomeng.compoent_basic.utils.DateUtil;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.leave.LeaveListActivity;
import net.allerex.zaomeng.leave.R;
import net.allerex.zaomeng.leave.bean.LeaveListItemInfo;
import net.allerex.zaomeng.leave.utils.LeaveUtil;

public class LeaveListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, so getItemCount and onBindViewHolder always read the caller's current
     * list.
     */
    private List<LeaveListItemInfo> mList;
    /**
     * Compared against "T" and "P" only; any other value leaves the unit text as it was and the
     * unit view visible.
     */
    private String personType;
    private LeaveListActivity.State state;
    Context mContext;
    private View.OnClickListener mItemClickListener;
    private View.OnClickListener mAvatarClickListener;

    public LeaveListAdapter(Context context, List<LeaveListItemInfo> list, String personType, LeaveListActivity.State state, View.OnClickListener mItemClickListener, View.OnClickListener mAvatarClickListener) {
        this.mList = list;
        this.mContext = context;
        this.mItemClickListener = mItemClickListener;
        this.mAvatarClickListener = mAvatarClickListener;
        this.personType = personType;
        this.state = state;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.leave_list_item_commend, parent, false);
        return new LeaveListAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        LeaveListAdapterViewHolder viewHolder = (LeaveListAdapterViewHolder) holder;
        LeaveListItemInfo info = mList.get(position);


        // Falls back to the default icon so a recycled card never keeps the previous person's
        // picture.
        if (StringUtils.isNull(info.getAvatar())) {
            viewHolder.ivAvatar.setDefaultImg(R.drawable.basic_icon_user);
        } else {
            viewHolder.ivAvatar.setUrl(info.getAvatar(),24);
        }
        // The apply date shows only the day, while the start and end times below include hours and
        // minutes.
        viewHolder.tvApplyDate.setText(DateUtil.timeConvert(info.getApplyTime(), "yyyy-MM-dd"));
        viewHolder.tvApproveState.setText(LeaveUtil.getLeaveState(info.getStatus()));

        viewHolder.tvEndTime.setText(DateUtil.timeConvert(info.getEndTime(), "yyyy-MM-dd HH:mm"));
        viewHolder.tvStartTime.setText(DateUtil.timeConvert(info.getStartTime(), "yyyy-MM-dd HH:mm"));
        viewHolder.tvReason.setText(info.getReason());
        viewHolder.tvName.setText(info.getName());

        // Cleared on every bind so a recycled card doesn't keep a disease or matter name from
        // another record.
        viewHolder.tvLeaveSubType.setText("");
        // Disease and matter leave also show their sub-name when it is not null. Every other type
        // shows only the type label.
        if(info.getLeaveType() == LeaveActivity.TYPE_DISEASE){
            //病假
            viewHolder.tvLeaveType.setText(LeaveUtil.getLeaveType(info.getLeaveType()));
            if (info.getDiseaseName() != null) {
                viewHolder.tvLeaveSubType.setText(info.getDiseaseName());
            }
        }else if (info.getLeaveType() == LeaveActivity.TYPE_MATTER){
            //事假
            viewHolder.tvLeaveType.setText(LeaveUtil.getLeaveType(info.getLeaveType()));
            if (info.getMatterName() != null) {
                viewHolder.tvLeaveSubType.setText(info.getMatterName());
            }
        }else {
            viewHolder.tvLeaveType.setText(LeaveUtil.getLeaveType(info.getLeaveType()));
        }
        // "T" shows the department name and "P" shows the class name.
        if ("T".equals(personType)) {
            viewHolder.tvUnit.setText(info.getDeptName());
        } else if ("P".equals(personType)) {
            viewHolder.tvUnit.setText(info.getClassName());
        }

        // The duration is the raw difference of end and start. For example, with millisecond
        // times, 09:00 to 11:30 passes 9000000 to getDurationTimeByMillis.
        String duration = DateUtil.getDurationTimeByMillis(info.getEndTime() - info.getStartTime());
        viewHolder.tvDuration.setText(duration);
        // Hidden by default on each bind. Only the "P" type with state W, E or P turns the reason
        // row back on.
        viewHolder.llReason.setVisibility(View.GONE);

        //家长审批状态显示审批理由
        if (("P").equals(personType) && (state == LeaveListActivity.State.W || state == LeaveListActivity.State.E || state == LeaveListActivity.State.P)) {
            viewHolder.llReason.setVisibility(View.VISIBLE);
        }
        // Pending, rejected and accepted each get their own colour resource.
        if (info.getStatus() == LeaveActivity.STATUS_PENDING) {
            viewHolder.tvApproveState.setTextColor(mContext.getResources().getColor(R.color.basic_text_color_orange));
        } else if (info.getStatus() == LeaveActivity.STATUS_REJECT) {
            viewHolder.tvApproveState.setTextColor(mContext.getResources().getColor(R.color.basic_text_color_green2));
        } else if (info.getStatus() == LeaveActivity.STATUS_ACCEPT) {
            viewHolder.tvApproveState.setTextColor(mContext.getResources().getColor(R.color.basic_text_color_gray));
        }
        // INVISIBLE rather than GONE keeps the unit's space in the layout. This applies for "T"
        // with M and for "P" with E.
        if (("T".equals(personType) && state == LeaveListActivity.State.M) || ("P".equals(personType) && state == LeaveListActivity.State.E)) {
            viewHolder.tvUnit.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.tvUnit.setVisibility(View.VISIBLE);
        }
        // The tag is set together with the listener so the listener can read the clicked record
        // back through getTag.
        if (mItemClickListener != null) {
            viewHolder.itemView.setTag(info);
            viewHolder.itemView.setOnClickListener(mItemClickListener);
        }

        if (mAvatarClickListener != null) {
            viewHolder.btnAvatar.setTag(info);
            viewHolder.btnAvatar.setOnClickListener(mAvatarClickListener);
        }

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up every child view once per holder, so binds only set values.
     */
    static class LeaveListAdapterViewHolder extends RecyclerView.ViewHolder {

        BasicImageView ivAvatar;
        TextView tvName;
        TextView tvDuration;
        TextView tvUnit;
        TextView tvApplyDate;
        TextView tvLeaveType;
        TextView tvLeaveSubType;
        TextView tvApproveState;
        TextView tvReason;
        FrameLayout btnAvatar;

        //开始结束时间
        TextView tvStartTime;
        TextView tvEndTime;


        LinearLayout llReason;

        public LeaveListAdapterViewHolder(View view) {
            super(view);
            llReason = view.findViewById(R.id.leave_list_item_commend_llReason);
            ivAvatar = view.findViewById(R.id.leave_list_item_commend_ivAvatar);
            btnAvatar = view.findViewById(R.id.leave_list_item_commend_btnAvatar);
            tvApplyDate = view.findViewById(R.id.leave_list_item_commend_tvApplyDate);
            tvApproveState = view.findViewById(R.id.leave_list_item_commend_tvApproveState);
            tvDuration = view.findViewById(R.id.leave_list_item_commend_tvDuration);
            tvEndTime = view.findViewById(R.id.leave_list_item_commend_tvEndTime);
            tvLeaveType = view.findViewById(R.id.leave_list_item_commend_tvLeaveType);
            tvLeaveSubType = view.findViewById(R.id.leave_list_item_commend_tvLeaveSubType);
            tvName = view.findViewById(R.id.leave_list_item_commend_tvName);
            tvReason = view.findViewById(R.id.leave_list_item_commend_tvReason);
            tvStartTime = view.findViewById(R.id.leave_list_item_commend_tvStartTime);
            tvUnit = view.findViewById(R.id.leave_list_item_commend_tvUnit);

        }
    }

}
