/*
 * Shows the students of one assignment in one of two modes, chosen by readType at construction.
 * With readType 1, rows show the class, student name and formatted submit time, and each row is
 * clickable; any other value shows only the class and name, with no click listener.
 * onCreateViewHolder and onBindViewHolder both branch on the same readType, so the holder cast in
 * bind always matches the layout inflated for it.
 */
package net.allerex.zaomeng.component_work.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.utils.DateUtil;
import net.allerex.zaomeng.component_work.R;
import net.allerex.zaomeng.component_work.bean.response.WorkSubmitResponse;

public class WorkSubmitAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<WorkSubmitResponse.WorkSubmitInfo> mList;
    /**
     * There is no setter, so every row of one adapter uses the same layout and holder type.
     */
    private int readType;
    private View.OnClickListener mClickListener;

    public WorkSubmitAdapter(int readType, List<WorkSubmitResponse.WorkSubmitInfo> list, View.OnClickListener clickListener) {
        mList = list;
        this.readType=readType;
        mClickListener=clickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored; the layout choice depends only on readType.
        if(readType==1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.work_list_item_submit, parent, false);
            return new ItemViewHolder(view);
        }else{
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.work_list_item_unsubmit, parent, false);
            return new UnreadItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        WorkSubmitResponse.WorkSubmitInfo info = mList.get(position);
        // subtime is formatted with date and minutes; only the submitted layout displays it.
        String date = DateUtil.timeConvert(info.subtime, "yyyy-MM-dd HH:mm");

        if (readType == 1) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            viewHolder.tvClass.setText(info.className);
            viewHolder.tvName.setText(info.stuname);
            viewHolder.tvTime.setText(date);
            // The tag lets mClickListener find the tapped entry's position.
            viewHolder.itemView.setTag(position);
            viewHolder.itemView.setOnClickListener(mClickListener);
        } else {
            UnreadItemViewHolder viewHolder = (UnreadItemViewHolder) holder;
            viewHolder.tvClass.setText(info.className);
            // Unsubmitted rows show info.name, while submitted rows show info.stuname.
            viewHolder.tvName.setText(info.name);
        }

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvClass, tvTime;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.work_list_item_submit_tvName);
            tvClass = (TextView) itemView.findViewById(R.id.work_list_item_submit_tvClass);
            tvTime = (TextView) itemView.findViewById(R.id.work_list_item_submit_tvTime);
        }
    }

    /**
     * This holder looks up the same view ids as ItemViewHolder, so work_list_item_unsubmit must
     * define them for the setText calls in bind to find their views.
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
