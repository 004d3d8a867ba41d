/*
 * Binds leave records to student-list rows showing apply date with weekday, name, reason, status,
 * leave type, start~end range, duration and any teacher reply. Only pending rows get the shared
 * click listener, which can read the record from the item view's tag. Status sets label and colour
 * together, and the reply row is shown or hidden per record, because rows are recycled.
 */
package net.allerex.zaomeng.leave.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.allerex.zaomeng.leave.LeaveActivity;
import net.allerex.zaomeng.compoent_basic.utils.DateUtil;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.leave.R;
import net.allerex.zaomeng.leave.bean.LeaveListItemInfo;

public class LeaveStudentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<LeaveListItemInfo> mList;
    private Context mContext;
    /**
     * Attached only to rows whose status is pending.
     */
    private View.OnClickListener mClickListener;

    public LeaveStudentListAdapter(Context mContext, List<LeaveListItemInfo> mList, View.OnClickListener mClickListener) {
        this.mList = mList;
        this.mContext = mContext;
        this.mClickListener = mClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.leave_list_item_student, parent, false);
        return new LeaveStudentListAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        LeaveStudentListAdapterViewHolder viewHolder = (LeaveStudentListAdapterViewHolder) holder;
        LeaveListItemInfo info = mList.get(position);
        // Formatted once and passed to getWeekOfDate, so the shown date and its weekday come from
        // the same string.
        String applyTime = DateUtil.timeConvert(info.getApplyTime(), "yyyy-MM-dd");
        String weekDay = DateUtil.getWeekOfDate(mContext,applyTime, DateUtil.WEEKDAY_TYPE1);
        viewHolder.tvApplyTime.setText(applyTime+" "+weekDay);


        // Tagged on every row, though only pending rows can be clicked.
        viewHolder.itemView.setTag(info);
        viewHolder.tvName.setText(info.getName());
        viewHolder.tvContent.setText(info.getReason());
        //只有待审批的条目可点击，复用的条目先清掉点击事件
        viewHolder.itemView.setOnClickListener(null);
        // Each of the three statuses sets its own string and colour resource together.
        if (info.getStatus() == LeaveActivity.STATUS_ACCEPT) {
            viewHolder.tvStatus.setText(mContext.getResources().getString(R.string.leave_approve2));
            viewHolder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.basic_text_color_gray));
        } else if (info.getStatus() == LeaveActivity.STATUS_PENDING) {
            // The pending branch is the only place the listener is attached.
            viewHolder.itemView.setOnClickListener(mClickListener);
            viewHolder.tvStatus.setText(mContext.getResources().getString(R.string.leave_waiting_for_approval2));
            viewHolder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.basic_text_color_red));
        } else if (info.getStatus() == LeaveActivity.STATUS_REJECT) {
            viewHolder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.basic_text_color_green));
            viewHolder.tvStatus.setText(mContext.getResources().getString(R.string.leave_disagree2));
        }
        // Each of the four leave-type constants maps to its own string resource.
        if(info.getLeaveType() == LeaveActivity.TYPE_MATTER){
            //事假
            viewHolder.tvType.setText(mContext.getResources().getString(R.string.leave_type_busy));
        }else if (info.getLeaveType() == LeaveActivity.TYPE_DISEASE){
            //病假
            viewHolder.tvType.setText(mContext.getResources().getString(R.string.leave_type_sick_leave));
        }else if (info.getLeaveType() == LeaveActivity.TYPE_OTHER){
            //其他
            viewHolder.tvType.setText(mContext.getResources().getString(R.string.leave_type_other));
        }else if (info.getLeaveType() == LeaveActivity.TYPE_BUSINESS){
            //公干
            viewHolder.tvType.setText(mContext.getResources().getString(R.string.leave_type_business));
        }

        // Both ends are formatted to the minute and joined with "~" into one range text.
        String startTime = DateUtil.timeConvert(info.getStartTime(), "yyyy-MM-dd HH:mm");
        String endTime = DateUtil.timeConvert(info.getEndTime(), "yyyy-MM-dd HH:mm");
        viewHolder.tvDateExtent.setText(startTime + "~" + endTime);

        // The same end-minus-start difference that the other list adapter uses for its duration.
        String duration = DateUtil.getDurationTimeByMillis(info.getEndTime() - info.getStartTime());

        viewHolder.tvDuration.setText(duration);
        //老师回复内容

        if (StringUtils.isNull(info.getReplyMessage())) {
            // The text is also cleared when hidden, so no earlier reply stays in a reused row.
            viewHolder.tvRemark.setVisibility(View.GONE);
            viewHolder.tvRemark.setText("");
        } else {
            viewHolder.tvRemark.setVisibility(View.VISIBLE);
            // The reply is inserted as the argument of the leave_teacher_respons format string.
            String teacherMessage = mContext.getResources().getString(R.string.leave_teacher_respons,info.getReplyMessage());
            viewHolder.tvRemark.setText(teacherMessage);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    /**
     * Caches the row's text views once when the holder is created.
     */
    static class LeaveStudentListAdapterViewHolder extends RecyclerView.ViewHolder {
        TextView tvDuration;
        TextView tvApplyTime;
        TextView tvType;
        TextView tvContent;
        TextView tvStatus;
        //起止时间
        TextView tvDateExtent;
        TextView tvName;
        //老师回复信息
        TextView tvRemark;

        public LeaveStudentListAdapterViewHolder(View view) {
            super(view);
            tvApplyTime = view.findViewById(R.id.leave_list_item_student_tvApplyDate);
            tvContent = view.findViewById(R.id.leave_list_item_student_tvContent);
            tvDateExtent = view.findViewById(R.id.leave_list_item_student_tvDateExtent);
            tvDuration = view.findViewById(R.id.leave_list_item_student_tvDuration);
            tvName = view.findViewById(R.id.leave_list_item_student_tvName);
            tvRemark = view.findViewById(R.id.leave_list_item_student_tvRemark);
            tvStatus = view.findViewById(R.id.leave_list_item_student_tvStatus);
            tvType = view.findViewById(R.id.leave_list_item_student_tvType);

        }

    }
}
