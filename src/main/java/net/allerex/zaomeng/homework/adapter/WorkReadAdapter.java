/*
 * Shows a list of read-state entries, with the person's name on the left and the class name on the
 * right of a shared two-text row layout.
 */
package net.allerex.zaomeng.homework.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.allerex.zaomeng.homework.R;
import net.allerex.zaomeng.homework.bean.response.WorkReadStateResponse;

public class WorkReadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list is held by reference, so the caller must notify the adapter after changing
     * it.
     */
    List<WorkReadStateResponse.WorkReadStateInfo> mList;

    public WorkReadAdapter(List<WorkReadStateResponse.WorkReadStateInfo> mList) {
        this.mList = mList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.basic_list_item_simple_text2, viewGroup, false);
        return new WorkReadItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Rows have no click handling; each bind only sets the two texts, overwriting whatever a
        // recycled holder showed before.
        WorkReadStateResponse.WorkReadStateInfo item = mList.get(position);
        WorkReadItemViewHolder viewHolder = (WorkReadItemViewHolder) holder;
        viewHolder.tvName.setText(item.name);
        viewHolder.tvClass.setText(item.className);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class WorkReadItemViewHolder extends RecyclerView.ViewHolder{
        TextView tvName,tvClass;
        public WorkReadItemViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.basic_list_item_simple_tvLeft);
            tvClass = itemView.findViewById(R.id.basic_list_item_simple_tvRight);
        }
    }
}
