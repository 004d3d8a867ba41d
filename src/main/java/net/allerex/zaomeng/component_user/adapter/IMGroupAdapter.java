/*
 * Shows Rong Group objects from the caller's ArrayList, one row per group with its name and
 * portrait. The click listener is set separately through setOnRvItemClick and may be absent; each
 * row's click forwards the position the row was bound at. getItemCount treats a null list as
 * empty, so no row is bound then.
 */
package net.allerex.zaomeng.component_user.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imlib.model.Group;

import java.util.ArrayList;

import net.allerex.zaomeng.compoent_basic.image.BasicImageView;
import net.allerex.zaomeng.compoent_basic.view.BasicRvItemClickListener;
import net.allerex.zaomeng.component_user.R;

/**
 * Lists the Rong chat groups of IMGroupActivity: picture and name. A tap reports the row's
 * position in the caller's list.
 */
public class IMGroupAdapter extends RecyclerView.Adapter<IMGroupAdapter.ViewHolder> {

    private Context context;
    private ArrayList<Group> data;
    /**
     * Stays null until setOnRvItemClick is called, and clicks are ignored while it is null.
     */
    private BasicRvItemClickListener onRvItemClick;

    public IMGroupAdapter(Context context, ArrayList<Group> data) {
        this.context = context;
        this.data = data;
    }

    public void setOnRvItemClick(BasicRvItemClickListener onRvItemClick) {
        this.onRvItemClick = onRvItemClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.user_im_group_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        Group group = data.get(position);
        holder.mName.setText(group.getName());
        // A group without a picture keeps the default one from the layout.
        if (group.getPortraitUri() != null) {
            // The portrait Uri is passed on as a string together with the value 20.
            holder.mIcon.setUrl(group.getPortraitUri().toString(), 20);
        }
        // position is captured when the row is bound, so a click reports the index from the last
        // bind.
        holder.itemView.setOnClickListener(view -> {
            // The listener is read at click time, so setting it after the rows are bound still
            // takes effect.
            if (onRvItemClick != null) {
                onRvItemClick.OnItemClickListener(view, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields 0 rows, so onBindViewHolder never calls data.get on it.
        return data == null ? 0 : data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        BasicImageView mIcon;
        TextView mName;

        ViewHolder(View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.im_group_item_icon);
            mName = itemView.findViewById(R.id.im_group_item_name);
        }
    }
}
