/*
 * Binds submission records to rows that each show a name and a message. The list is held by
 * reference, so the owner must notify the adapter after changing it.
 */
package net.allerex.zaomeng.growth.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.growth.R;
import net.allerex.zaomeng.growth.bean.GrowthCommitResponse;

public class CommitAdapter extends RecyclerView.Adapter<CommitAdapter.CommitAdapterViewHolder> {
    private List<GrowthCommitResponse.GrowthCommitInfo> mList;

    public CommitAdapter(List<GrowthCommitResponse.GrowthCommitInfo> list) {
        mList = list;
    }

    @NonNull
    @Override
    public CommitAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.growth_commit_list_item, parent, false);
        return new CommitAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CommitAdapterViewHolder holder, int position) {
        final GrowthCommitResponse.GrowthCommitInfo bean = mList.get(position);
        // A null or empty name is shown as empty text, so a recycled row does not keep an earlier
        // name.
        if (!StringUtils.isNull(bean.bak2)) {
            holder.tvName.setText(bean.bak2);
        } else {
            holder.tvName.setText("");
        }

        // When both fields are present they are joined with a full-width comma, parent comment
        // first: "Good" and "Done" give "Good，Done". Either field alone is shown by itself, and
        // when both are missing the text is cleared.
        if (!StringUtils.isNull(bean.stuManual) && !StringUtils.isNull(bean.parentsComments)) {
            holder.tvMessage.setText(bean.parentsComments + "，" + bean.stuManual);
        } else if (!StringUtils.isNull(bean.stuManual)) {
            holder.tvMessage.setText(bean.stuManual);
        } else if (!StringUtils.isNull(bean.parentsComments)) {
            holder.tvMessage.setText(bean.parentsComments);
        } else {
            holder.tvMessage.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class CommitAdapterViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvMessage;

        CommitAdapterViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.growth_commit_list_item_tvName);
            tvMessage = (TextView) itemView.findViewById(R.id.growth_commit_list_item_tvMessage);
        }
    }
}
