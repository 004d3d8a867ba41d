/*
 * Turns a list of GroupInfo into RecyclerView rows: onCreateViewHolder inflates im_group_item,
 * ViewHolder finds the icon and name views once per row, and onBindViewHolder fills them from the
 * group at the bound position and sets the row's click handler. The list is the caller's own
 * object, kept by reference, so a caller that changes it must notify the adapter.
 */
package net.allerex.zaomeng.module.contact;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import net.allerex.zaomeng.R;
import net.allerex.zaomeng.compoent_basic.image.BasicImageView;
import net.allerex.zaomeng.compoent_basic.view.BasicRvItemClickListener;

/**
 * Lists the chat groups of IMGroupActivity: picture and name. A tap reports the row's position
 * in the caller's list.
 */
public class IMGroupAdapter extends RecyclerView.Adapter<IMGroupAdapter.ViewHolder> {

    private Context context;
    private ArrayList<GroupInfo> data;
    /**
     * Null until setOnRvItemClick is called; taps before that do nothing.
     */
    private BasicRvItemClickListener onRvItemClick;

    /**
     * data may be null; the adapter then shows no rows.
     */
    public IMGroupAdapter(Context context, ArrayList<GroupInfo> data) {
        this.context = context;
        this.data = data;
    }

    public void setOnRvItemClick(BasicRvItemClickListener onRvItemClick) {
        this.onRvItemClick = onRvItemClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.im_group_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        GroupInfo groupInfo = data.get(position);
        holder.mName.setText(groupInfo.getName());
        // A group without a picture shows the layout's default, also in a row that showed another
        // group's picture, whose load is dropped first.
        if (groupInfo.getPortraitUri() != null) {
            holder.mIcon.setUrl(groupInfo.getPortraitUri().toString(), 20);
        } else {
            Glide.with(context.getApplicationContext()).clear(holder.mIcon);
            holder.mIcon.setDefaultImg(R.mipmap.contact_pic_default);
        }
        // A new handler is set on every bind. It reports the position the row was bound with, and
        // the listener is looked up only at tap time, so setOnRvItemClick may be called after the
        // rows are shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onRvItemClick != null) {
                    onRvItemClick.OnItemClickListener(view, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Holds the row's views so binding does not search the layout again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        BasicImageView mIcon;
        TextView mName;

        ViewHolder(View itemView) {
            super(itemView);
            mIcon = (BasicImageView) itemView.findViewById(R.id.im_group_item_icon);
            mName = (TextView) itemView.findViewById(R.id.im_group_item_name);
        }
    }
}
