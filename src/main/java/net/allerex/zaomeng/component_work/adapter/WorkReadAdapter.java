/*
 * Displays a list of WorkReadStateInfo entries in a RecyclerView, one row per entry, with the name
 * in the left text view and the class name in the right one of a shared two-column item layout.
 * The constructor stores the caller's list reference without copying it, so changes to that list
 * reach the screen only after the caller invokes the adapter's notify methods.
 */
package net.allerex.zaomeng.component_work.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.allerex.zaomeng.component_work.R;
import net.allerex.zaomeng.component_work.bean.response.WorkReadStateResponse;

public class WorkReadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<WorkReadStateResponse.WorkReadStateInfo> mList;

    public WorkReadAdapter(List<WorkReadStateResponse.WorkReadStateInfo> mList){
        this.mList=mList;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.basic_list_item_simple_text2, parent, false);
        return new WorkReadItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Both text fields are overwritten on every bind, so a recycled holder needs no separate
        // reset step.
        WorkReadStateResponse.WorkReadStateInfo info=mList.get(position);
        WorkReadItemViewHolder viewHolder = (WorkReadItemViewHolder) holder;
        viewHolder.tvName.setText(info.name);
        viewHolder.tvClass.setText(info.className);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * The two text views are looked up once per inflated row, so each bind avoids repeated
     * findViewById calls.
     */
    static class WorkReadItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvName,tvClass;
        public WorkReadItemViewHolder(View itemView) {
            super(itemView);
            tvName= (TextView) itemView.findViewById(R.id.basic_list_item_simple_tvLeft);
            tvClass= (TextView) itemView.findViewById(R.id.basic_list_item_simple_tvRight);
        }
    }
}
