/*
 * Lists a student's homework records grouped by day, showing time, course, teacher, a submission
 * status and a read status on each row. onBindViewHolder resets the views in setViewDefaults and
 * then fills them in setValue, which also tags the row with its position and attaches the shared
 * click listener. A date header appears on the first row of each run of same-day records, and a
 * divider is shown on every row after the first.
 */
package net.allerex.zaomeng.component_work.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.utils.DateUtil;
import net.allerex.zaomeng.component_work.R;
import net.allerex.zaomeng.component_work.bean.WorkInfo;

public class WorkStudentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    View.OnClickListener mClickListener;
    List<WorkInfo> mList;

    public WorkStudentAdapter(List<WorkInfo> list, View.OnClickListener clickListener) {
        mClickListener = clickListener;
        mList = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.work_list_item_student_record, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        // Defaults run first, so a recycled holder starts with blank texts, a hidden header and
        // the unread label.
        setViewDefaults(position, viewHolder);
        setValue(viewHolder, position);
    }

    private void setViewDefaults(int position, ItemViewHolder holder) {
        holder.tvDate.setText("");
        holder.tvTime.setText("");
        holder.tvSubject.setText("");
        holder.tvTeacher.setText("");
        // This is the same string that setValue uses for readstatus 0.
        holder.tvRead.setText(holder.tvRead.getContext().getResources().getString(R.string.work_text_19));
        holder.llDate.setVisibility(View.GONE);
    }

    private void setValue(ItemViewHolder holder, int position) {
        // The click listener reads this Integer tag to learn which record was tapped.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(mClickListener);

        WorkInfo info = mList.get(position);
        String timeStr = DateUtil.timeConvert(info.getInputtime(), "HH:mm");
        String dateStr = DateUtil.timeConvert(info.getInputtime(), "yyyy-MM-dd");
        if (position == 0) {
            holder.llDate.setVisibility(View.VISIBLE);
            // The first row has no row above it, so its divider is hidden and its header is always
            // shown.
            holder.viewDivider.setVisibility(View.GONE);
        } else {
            holder.viewDivider.setVisibility(View.VISIBLE);
            // Same-day detection compares the formatted day strings of this record and the
            // previous one. For days A, A, B the headers appear on rows 0 and 2, so the list must
            // keep same-day records adjacent.
            String timeLastStr = DateUtil.timeConvert(mList.get(position - 1).getInputtime(), "yyyy-MM-dd");
            if (dateStr.equals(timeLastStr)) {
                holder.llDate.setVisibility(View.GONE);
            } else {
                holder.llDate.setVisibility(View.VISIBLE);
            }
        }
        holder.tvDate.setText(dateStr);
        holder.tvTime.setText(timeStr);
        holder.tvSubject.setText(info.getCourseName());
        holder.tvTeacher.setText(info.getTeacher());

        Context context = holder.itemView.getContext();
        // When issubmit is 1, the label is shown and its text depends on whether isFinished is 1.
        // Any other issubmit value hides the label while keeping its space.
        if (info.getIssubmit() == 1) {
            holder.tvSubmit.setVisibility(View.VISIBLE);
            if (info.getIsFinished() == 1)
                holder.tvSubmit.setText(context.getResources().getString(R.string.work_text_20));
            else
                holder.tvSubmit.setText(context.getResources().getString(R.string.work_text_23));
        } else {
            holder.tvSubmit.setVisibility(View.INVISIBLE);
        }

        // Only readstatus 0 maps to work_text_19; every other value maps to work_text_18.
        if (info.getReadstatus() == 0) {
            holder.tvRead.setText(context.getResources().getString(R.string.work_text_19));
        } else {
            holder.tvRead.setText(context.getResources().getString(R.string.work_text_18));
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvDate, tvTime, tvSubject, tvTeacher, tvRead, tvSubmit;
        LinearLayout llDate;
        /**
         * setValue toggles this divider by position: hidden on row 0 and shown on every other row.
         */
        View viewDivider;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tvDate = (TextView) itemView.findViewById(R.id.work_list_item_student_record_tvDate);
            tvSubject = (TextView) itemView.findViewById(R.id.work_list_item_student_record_tvSubject);
            tvTeacher = (TextView) itemView.findViewById(R.id.work_list_item_student_record_tvTeacher);
            tvSubmit = (TextView) itemView.findViewById(R.id.work_list_item_student_record_tvSubmit);
            tvRead = (TextView) itemView.findViewById(R.id.work_list_item_student_record_tvRead);
            tvTime = (TextView) itemView.findViewById(R.id.work_list_item_student_record_tvTime);
            llDate = (LinearLayout) itemView.findViewById(R.id.work_list_item_student_record_llDate);
            viewDivider = itemView.findViewById(R.id.work_list_item_student_record_viewDivider);
        }
    }
}
