/*
 * Shows a list of persons by name and avatar. Every row stores its LeavePersonInfo in the item
 * view's tag and shares one click listener, which can find the clicked person through getTag.
 */
package net.allerex.zaomeng.leave.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.image.BasicImageView;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.leave.R;
import net.allerex.zaomeng.leave.bean.LeavePersonInfo;

public class LeavePersonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept by reference; the adapter reads the caller's list directly on each count and bind.
     */
    private List<LeavePersonInfo> mList;
    private View.OnClickListener mClickListener;

    public LeavePersonAdapter(List<LeavePersonInfo> mList, View.OnClickListener mClickListener) {
        this.mList = mList;
        this.mClickListener = mClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.leave_list_item_person, parent, false);
        return new LeavePersonAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        LeavePersonAdapterViewHolder viewHolder = (LeavePersonAdapterViewHolder) holder;
        LeavePersonInfo info = mList.get(position);
        viewHolder.tvName.setText(info.getName());
        // The avatar comes from getHead. An empty value sets the default icon so a recycled row
        // drops the previous image.
        if (StringUtils.isNull(info.getHead())) {
            viewHolder.ivAvatar.setDefaultImg(R.drawable.basic_icon_user);
        } else {
            viewHolder.ivAvatar.setUrl(info.getHead(),24);
        }
        // Re-tagged on every bind so after recycling the listener sees the record now shown, not
        // the earlier one.
        viewHolder.itemView.setTag(info);
        viewHolder.itemView.setOnClickListener(mClickListener);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class LeavePersonAdapterViewHolder extends RecyclerView.ViewHolder {

        TextView tvName;
        BasicImageView ivAvatar;

        public LeavePersonAdapterViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.leave_list_item_person_tvName);
            ivAvatar = view.findViewById(R.id.leave_list_item_person_ivAvatar);
        }

    }
}
