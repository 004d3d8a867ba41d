/*
 * Lists students for one homework in one of two modes fixed at construction. subType 1 shows
 * submitted entries with class, name, submit time and a status label. Any other value shows
 * not-submitted entries with class and name only. The mode picks both the layout inflated in
 * onCreateViewHolder and the holder type cast in onBindViewHolder, so the two methods rely on
 * subType never changing. Only submitted rows carry a position tag and the click listener.
 */
package net.allerex.zaomeng.homework.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.utils.DateUtil;
import net.allerex.zaomeng.homework.R;
import net.allerex.zaomeng.homework.bean.response.WorkSubmitListResponse;

public class WorkSubmitAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<WorkSubmitListResponse.SubmitInfo> mList;
    /**
     * Only the value 1 is treated as submitted; every other value takes the not-submitted path.
     */
    private int subType;//0-未提交，1-已提交
    private View.OnClickListener mClickListener;

    public WorkSubmitAdapter(int subType, List<WorkSubmitListResponse.SubmitInfo> list, View.OnClickListener listener) {
        this.mList = list;
        this.subType = subType;
        mClickListener = listener;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout is chosen by subType, not viewType, because all rows of one adapter share the
        // same layout.
        if (subType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.homework_list_item_submit, parent, false);
            return new ItemViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.homework_list_item_unsubmit, parent, false);
            return new UnreadItemViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        WorkSubmitListResponse.SubmitInfo item = mList.get(position);
        // The submit time is formatted to the minute for display in the submitted layout.
        String timeStr = DateUtil.timeConvert(item.subtime, "yyyy-MM-dd HH:mm");
        if (subType == 1) {

            ItemViewHolder iholder = (ItemViewHolder) holder;
            iholder.tvClass.setText(item.className);
            iholder.tvName.setText(item.stuName);
            iholder.tvTime.setText(timeStr);
            // The tag gives the shared listener the tapped position; it is reset on each bind
            // because holders are reused.
            iholder.itemView.setTag(position);
            iholder.itemView.setOnClickListener(mClickListener);
            // updateStatus 2 gives homework_text_39, and -1 gives homework_text_40. Any other
            // value sets empty text, which also clears a label left by a recycled holder.
            if (item.updateStatus == 2) {
                iholder.tvState.setText(iholder.tvState.getContext().getResources().getString(R.string.homework_text_39));
            } else if (item.updateStatus == -1) {
                iholder.tvState.setText(iholder.tvState.getContext().getResources().getString(R.string.homework_text_40));
            } else {
                iholder.tvState.setText("");
            }

        } else {
            // Not-submitted rows get neither a tag nor a click listener, so tapping them does
            // nothing.
            UnreadItemViewHolder iholder = (UnreadItemViewHolder) holder;
            iholder.tvClass.setText(item.className);
            iholder.tvName.setText(item.stuName);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvClass, tvState, tvTime;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.work_list_item_submit_tvName);
            tvClass = (TextView) itemView.findViewById(R.id.work_list_item_submit_tvClass);
            tvState = (TextView) itemView.findViewById(R.id.work_list_item_submit_tvState);
            tvTime = (TextView) itemView.findViewById(R.id.work_list_item_submit_tvTime);
        }
    }

    /**
     * Uses the same view IDs as ItemViewHolder, so the unsubmit layout must define its views under
     * those submit-layout IDs.
     */
    static class UnreadItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvClass, tvTime;

        public UnreadItemViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.work_list_item_submit_tvName);
            tvClass = (TextView) itemView.findViewById(R.id.work_list_item_submit_tvClass);
            tvTime = (TextView) itemView.findViewById(R.id.work_list_item_submit_tvTime);
        }
    }
}
