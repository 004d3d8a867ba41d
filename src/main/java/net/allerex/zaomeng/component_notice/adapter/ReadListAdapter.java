/*
 * Binds each read-state entry to one row showing the reader's name, identity and group. The
 * adapter keeps the caller's list by reference and has a single view type, so a position maps
 * straight to a list index.
 */
package net.allerex.zaomeng.component_notice.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.component_notice.R;
import net.allerex.zaomeng.component_notice.bean.NoticeReadStateResponse;

public class ReadListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<NoticeReadStateResponse.ReadInfo> mList;

    public ReadListAdapter(List<NoticeReadStateResponse.ReadInfo> list) {
        this.mList = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.notice_list_item_read, parent, false);
        return new ReadListAdapterViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ReadListAdapterViewHolder adapterViewHolder = (ReadListAdapterViewHolder) holder;
        NoticeReadStateResponse.ReadInfo readInfo = mList.get(position);

        adapterViewHolder.tvName.setText(readInfo.name);
        // The class name is appended in parentheses only when identity equals the literal "学生".
        // For example, identity "学生" with className "A1" shows "学生(A1)", and any other identity is
        // shown alone.
        if ("学生".equals(readInfo.identity)) {
            adapterViewHolder.tvPerson.setText(readInfo.identity + "(" + readInfo.className + ")");
        } else {
            adapterViewHolder.tvPerson.setText(readInfo.identity);
        }

        // The group column prefers className. It falls back to deptName only when
        // StringUtils.isNull reports className as null, so a row with a class never shows its
        // department.
        if (StringUtils.isNull(readInfo.className)) {
            adapterViewHolder.tvGroup.setText(readInfo.deptName);
        } else {
            adapterViewHolder.tvGroup.setText(readInfo.className);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Caches the three text views of one row so binding does no lookups.
     */
    static class ReadListAdapterViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvGroup, tvPerson;

        public ReadListAdapterViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.notice_list_item_read_tvName);
            tvGroup = itemView.findViewById(R.id.notice_list_item_read_tvGroup);
            tvPerson = itemView.findViewById(R.id.notice_list_item_read_tvPerson);
        }
    }
}
