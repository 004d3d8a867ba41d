/*
 * Shows a student's homework records as a RecyclerView list, one row per TeacherWorkInfo, grouped
 * under date headers. onBindViewHolder first resets a recycled row to blank defaults and then
 * fills it from the list entry at that position. It compares the entry's day with the previous
 * entry's day to decide whether the row shows a date header. The caller supplies the list and the
 * click listener and keeps sharing them. A day whose entries are not next to each other in the
 * list gets one header per run.
 */
package net.allerex.zaomeng.homework.adapter;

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
import net.allerex.zaomeng.homework.R;
import net.allerex.zaomeng.homework.bean.TeacherWorkInfo;

public class WorkStudentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept by reference, not copied; binding and getItemCount read it directly, so the caller must
     * notify the adapter after changing it.
     */
    List<TeacherWorkInfo> mList;
    /**
     * Shared by every row; the row's position travels in the itemView tag.
     */
    View.OnClickListener mClickListener;

    public WorkStudentAdapter(List<TeacherWorkInfo> mList, View.OnClickListener listener) {
        mClickListener = listener;
        this.mList = mList;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row itself, while the parent still
        // supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.homework_list_item_student_record, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        // The reset runs before filling so a recycled holder never keeps text or a visible date
        // header from the row it showed before.
        setViewDefaults(position, itemViewHolder);
        setValue(itemViewHolder, position);
    }

    /**
     * tvRead starts on homework_text_19, the same text setValue uses for readStatus 0. tvSubmit
     * and viewDivider are not reset here because setValue sets their visibility on every path.
     */
    private void setViewDefaults(int position, ItemViewHolder itemViewHolder) {
        itemViewHolder.tvDate.setText("");
        itemViewHolder.tvTime.setText("");
        itemViewHolder.tvSubject.setText("");
        itemViewHolder.tvTeacher.setText("");
        itemViewHolder.tvRead.setText(itemViewHolder.tvRead.getContext().getResources().getString(R.string.homework_text_19));
        itemViewHolder.llDate.setVisibility(View.GONE);
    }

    private void setValue(ItemViewHolder itemViewHolder, int position) {
        // The tag is set on each bind because a holder is reused at other positions, and the
        // listener needs the current position.
        itemViewHolder.itemView.setTag(position);
        itemViewHolder.itemView.setOnClickListener(mClickListener);
        TeacherWorkInfo info = mList.get(position);
        // Time and day both come from the same inputtime, so the two labels always agree.
        String timeStr = DateUtil.timeConvert(info.getInputtime(), "HH:mm");
        String dateStr = DateUtil.timeConvert(info.getInputtime(), "yyyy-MM-dd");
        // The first row always shows its date header and has no divider above it.
        if (position == 0) {
            itemViewHolder.llDate.setVisibility(View.VISIBLE);
            itemViewHolder.viewDivider.setVisibility(View.GONE);
        } else {
            itemViewHolder.viewDivider.setVisibility(View.VISIBLE);
            // A header appears only when the day changes from the entry above. Example: for rows
            // on days A, A, B, headers show on rows 0 and 2 only.
            String lastTime = DateUtil.timeConvert(mList.get(position - 1).getInputtime(), "yyyy-MM-dd");
            if (dateStr.equals(lastTime)) {
                itemViewHolder.llDate.setVisibility(View.GONE);
            } else {
                itemViewHolder.llDate.setVisibility(View.VISIBLE);
            }
        }
        itemViewHolder.tvDate.setText(dateStr);
        itemViewHolder.tvTime.setText(timeStr);
        itemViewHolder.tvSubject.setText(info.getCourseName());
        itemViewHolder.tvTeacher.setText(info.getTeacherName());
        Context context = itemViewHolder.itemView.getContext();
        // Label choice when submission is needed: if finished, isRead 1 gives homework_text_21,
        // isRead 0 gives homework_text_22, and any other isRead keeps homework_text_20. If not
        // finished, the label is homework_text_23.
        if (info.getIsSubmit() == 1) {//需要提交
            itemViewHolder.tvSubmit.setVisibility(View.VISIBLE);
            if (info.getIsFinished() == 1) {//作业已完成
                // This text is the fallback that stays when isRead is neither 0 nor 1.
                itemViewHolder.tvSubmit.setText(context.getResources().getString(R.string.homework_text_20));

                if (info.getIsRead() == 1) {//作业已批改
                    itemViewHolder.tvSubmit.setText(context.getResources().getString(R.string.homework_text_21));
                } else if (info.getIsRead() == 0) {//作业未批改
                    itemViewHolder.tvSubmit.setText(context.getResources().getString(R.string.homework_text_22));
                }
            } else {
                itemViewHolder.tvSubmit.setText(context.getResources().getString(R.string.homework_text_23));
            }
        } else {
            // INVISIBLE rather than GONE keeps the label's space in the row layout.
            itemViewHolder.tvSubmit.setVisibility(View.INVISIBLE);
        }


        // readStatus 0 gives homework_text_19; every other value gives homework_text_18.
        if (info.getReadStatus() == 0) {
            itemViewHolder.tvRead.setText(context.getResources().getString(R.string.homework_text_19));
        } else {
            itemViewHolder.tvRead.setText(context.getResources().getString(R.string.homework_text_18));
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Static, so it holds no adapter reference; it looks up the row's views once per inflated
     * layout.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvDate, tvSubject, tvSubmit, tvRead, tvTime, tvTeacher;
        LinearLayout llDate;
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
