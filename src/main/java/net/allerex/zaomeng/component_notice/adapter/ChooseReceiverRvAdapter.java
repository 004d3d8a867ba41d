/*
 * Binds a shared List of ListItemObject to search result rows, showing each item's value and
 * isSelected. One click listener serves every row, and it finds the row's item through the Integer
 * position stored as the tag at bind time. Holders are created once per visible row and rebound as
 * the list scrolls.
 */
package net.allerex.zaomeng.component_notice.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.ListItemObject;
import net.allerex.zaomeng.component_notice.R;

/**
 * Members found by the name search, each with its check state. The click listener gets the row's
 * position (an Integer) from the view tag.
 */
public class ChooseReceiverRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ListItemObject> mList;
    private View.OnClickListener mOnClickListener;

    public ChooseReceiverRvAdapter(List<ListItemObject> list, View.OnClickListener listener) {
        this.mList = list;
        this.mOnClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notice_choose_receiver_search_item, parent, false);
        return new SearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only SearchViewHolder.
        SearchViewHolder viewHolder = (SearchViewHolder) holder;
        ListItemObject item = mList.get(position);
        viewHolder.tvName.setText(item.value);
        // The check state is set on every bind so a recycled row never keeps the previous item's
        // state.
        viewHolder.cb.setChecked(item.isSelected);
        // The tag is an autoboxed Integer position, rewritten on each bind, so the listener can
        // index mList with it.
        viewHolder.itemView.setTag(position);
        viewHolder.itemView.setOnClickListener(mOnClickListener);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Caches the check box and name view so findViewById runs once per created row, not on every
     * bind.
     */
    static class SearchViewHolder extends RecyclerView.ViewHolder {
        CheckBox cb;
        TextView tvName;

        SearchViewHolder(View itemView) {
            super(itemView);
            cb = itemView.findViewById(R.id.notice_choose_receiver_search_item_cb);
            tvName = itemView.findViewById(R.id.notice_choose_receiver_search_item_tvName);
        }
    }
}
