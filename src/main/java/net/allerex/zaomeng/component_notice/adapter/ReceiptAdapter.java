/*
 * Lists receipt choices in one of two modes fixed at construction. For a teacher, each row shows
 * the choice name and its count. Otherwise each row shows a radio icon and acts as a selectable
 * option. In choice mode a row click goes to the caller's listener with the row position as the
 * view tag. setSelectItem stores the chosen item and redraws every row so the icons follow it.
 */
package net.allerex.zaomeng.component_notice.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.allerex.zaomeng.component_notice.R;
import net.allerex.zaomeng.component_notice.bean.ChoiceInfo;

public class ReceiptAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ChoiceInfo> mList;
    private View.OnClickListener mOnClickListener;
    /**
     * The initial value is always replaced by the constructor argument.
     */
    private boolean isTeacher = true;
    /**
     * Null means nothing is chosen, and every row then shows the unchecked icon.
     */
    private ChoiceInfo selectItem = null;

    public ReceiptAdapter(boolean isTeacher,List<ChoiceInfo> list,View.OnClickListener listener){
        this.mList = list;
        this.mOnClickListener = listener;
        this.isTeacher = isTeacher;
    }

    public void setSelectItem(ChoiceInfo selectItem) {
        this.selectItem = selectItem;
        // A full refresh is used because both the previously checked row and the newly checked row
        // need their icons redrawn.
        notifyDataSetChanged();
    }

    public ChoiceInfo getSelectItem() {
        return selectItem;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notice_list_item_receipt,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyViewHolder viewholder = (MyViewHolder) holder;
        ChoiceInfo choiceInfo = mList.get(position);
        viewholder.tvItem.setText(choiceInfo.getName());
        // Concatenating with an empty string turns the count into text. An int passed directly to
        // setText would be taken as a string resource id.
        viewholder.tvCount.setText(choiceInfo.getCount()+"");

        if (isTeacher){
            viewholder.iv.setVisibility(View.GONE);
            viewholder.tvCount.setVisibility(View.VISIBLE);
        }else {
            // The tag is the position at bind time, which the listener can use to find the
            // ChoiceInfo in the caller's list.
            viewholder.itemView.setTag(position);
            viewholder.itemView.setOnClickListener(mOnClickListener);
            viewholder.iv.setVisibility(View.VISIBLE);
            viewholder.tvCount.setVisibility(View.GONE);
            if (selectItem != null) {
                // Selection is matched by name, not by object identity, so a different ChoiceInfo
                // with an equal name also shows as checked.
                if (selectItem.getName().equals(choiceInfo.getName())) {
                    viewholder.iv.setImageResource(R.drawable.basic_radio_f);
                } else {
                    viewholder.iv.setImageResource(R.drawable.basic_radio_n);
                }
            } else {
                viewholder.iv.setImageResource(R.drawable.basic_radio_n);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder{
        ImageView iv;
        TextView tvCount,tvItem;
        MyViewHolder(View view){
            super(view);
            iv = view.findViewById(R.id.notice_list_item_receipt_iv);
            tvCount = view.findViewById(R.id.notice_list_item_receipt_tvCount);
            tvItem = view.findViewById(R.id.notice_list_item_receipt_tvItem);
        }
    }
}
