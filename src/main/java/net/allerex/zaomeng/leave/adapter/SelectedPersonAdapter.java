/*
 * Lists selected people as avatar-and-name cells in a RecyclerView, with an optional add cell
 * after them. getItemCount and getItemViewType both read hasAdd and the size of mList, so when
 * hasAdd is true the add cell sits at position mList.size(). onBindViewHolder branches on that
 * type: it wires the add cell's avatar to itemAdd, and each person's delete badge to itemClick
 * with the person stored as the view tag. Both kinds share one layout and one holder, so binding
 * has to set the visibility of every view it uses.
 */
package net.allerex.zaomeng.leave.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.image.BasicImageView;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.leave.R;
import net.allerex.zaomeng.leave.bean.LeavePersonInfo;

public class SelectedPersonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int ITEM_TYPE_PERSON = 0;  //选中的人
    private static final int ITEM_TYPE_ADD = 1;     //最后的加号的 item

    /**
     * Held by reference, not copied, and read again on every count and bind, so the caller's later
     * changes show once the adapter is notified.
     */
    private List<LeavePersonInfo> mList;
    /**
     * Fixed at construction. When true, one extra cell is counted after the list, and only the
     * last person can show a delete badge.
     */
    private boolean hasAdd;
    private View.OnClickListener itemAdd;
    /**
     * Attached to each person's delete icon; the handler can read the LeavePersonInfo back from
     * the clicked view's tag.
     */
    private View.OnClickListener itemClick;

    public SelectedPersonAdapter(List<LeavePersonInfo> mList, boolean hasAdd, View.OnClickListener itemAdd,
                                 View.OnClickListener itemClick) {
        this.mList = mList;
        this.hasAdd = hasAdd;
        this.itemAdd = itemAdd;
        this.itemClick = itemClick;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Both view types inflate this one layout; attachToRoot is false because RecyclerView adds
        // the view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.leave_list_item_person_selected, viewGroup, false);

        return new SelectedPersonAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only ever returns this holder type.
        SelectedPersonAdapterViewHolder holder = (SelectedPersonAdapterViewHolder) viewHolder;

        // Example: with three people and hasAdd true, positions 0 to 2 are people and position 3
        // is the add cell.
        int itemViewType = getItemViewType(i);
        if (ITEM_TYPE_ADD == itemViewType) {
            holder.ivDelete.setVisibility(View.GONE);

            // INVISIBLE rather than GONE, so the name slot keeps its space in the layout.
            holder.tvName.setVisibility(View.INVISIBLE);
            holder.ivAvatar.setDefaultImg(R.mipmap.basic_ic_add_circular);
            holder.ivAvatar.setOnClickListener(itemAdd);
        } else {
            // Person positions map directly onto mList indexes, because the add cell only comes
            // after them.
            LeavePersonInfo info = mList.get(i);
            // Set back to VISIBLE because a recycled holder may have last been an add cell with
            // the name hidden.
            holder.tvName.setVisibility(View.VISIBLE);
            holder.tvName.setText(info.getName());
            // Falls back to the default user icon when StringUtils.isNull reports no head value.
            if (StringUtils.isNull(info.getHead())) {
                holder.ivAvatar.setDefaultImg(R.drawable.basic_icon_user);
            } else {
            	//固定的一个值
                holder.ivAvatar.setUrl(info.getHead(), 24);
            }

            // The tag tells the shared itemClick listener which person's badge was tapped.
            holder.ivDelete.setTag(info);
            holder.ivDelete.setOnClickListener(itemClick);

            //只有在 选择的人 并且是最后一个 item 的时候才显示角标
            if (hasAdd && i == mList.size() - 1) {
                // Example: with hasAdd true and three people, only index 2 shows the badge; with
                // hasAdd false, the else branch hides it on every cell.
                holder.ivDelete.setVisibility(View.VISIBLE);
            } else {
                holder.ivDelete.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The extra cell is the add cell, so an empty list with hasAdd true still gives one cell.
        if (hasAdd) {
            return mList.size() + 1;
        } else {
            return mList.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        //需要有添加一项 item
        if (hasAdd) {
            //当前索引 == mList.size()
            if (position == mList.size()) {
                return ITEM_TYPE_ADD;
            }
        }

        // Without hasAdd, every position is a person.
        return ITEM_TYPE_PERSON;
    }

    /**
     * Looks up the three views once per inflated cell, so binding does not repeat findViewById.
     */
    static class SelectedPersonAdapterViewHolder extends RecyclerView.ViewHolder {
        BasicImageView ivAvatar;
        ImageView ivDelete;
        TextView tvName;

        public SelectedPersonAdapterViewHolder(@NonNull View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.leave_list_item_person_selected_ivAvatar);
            ivDelete = itemView.findViewById(R.id.leave_list_item_person_selected_ivDelete);
            tvName = itemView.findViewById(R.id.leave_list_item_person_selected_tvName);
        }
    }
}
