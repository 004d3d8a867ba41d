/*
 * Shows one row per ReceiptStudentInfo with the student's name, class, chosen option and avatar.
 * It has a single view type and reads the caller's list by reference, so a position equals a list
 * index and list changes show only after the caller triggers a notify call.
 */
package net.allerex.zaomeng.component_notice.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.image.BasicImageView;
import net.allerex.zaomeng.component_notice.R;
import net.allerex.zaomeng.component_notice.bean.ReceiptStudentInfo;

public class StatisticsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ReceiptStudentInfo> records;

    public StatisticsAdapter(List<ReceiptStudentInfo> list){
        this.records = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notice_lis_item_statistics,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        ReceiptStudentInfo receiptStudentInfo = records.get(position);

        viewHolder.tvName.setText(receiptStudentInfo.getStudentName());
        viewHolder.tvClass.setText(receiptStudentInfo.getClassName());
        // The state column shows the name of the option the student chose.
        viewHolder.tvState.setText(receiptStudentInfo.getChoiceName());

        // A null or empty picsummary shows the default portrait, and any other value is loaded as
        // a URL.
        if((receiptStudentInfo.getPicsummary() == null) || (receiptStudentInfo.getPicsummary().isEmpty())) {
            viewHolder.ivAvatar.setDefaultImg(R.mipmap.basic_portrait_default);
        }
        else {
            viewHolder.ivAvatar.setUrl(receiptStudentInfo.getPicsummary(), 20);
        }
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    /**
     * Looks up the four row views once per inflated layout so each bind only sets values.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder{
        private BasicImageView ivAvatar;
        private TextView tvClass;
        private TextView tvName;
        private TextView tvState;

        MyViewHolder(View view){
            super(view);

            ivAvatar = view.findViewById(R.id.ivAvatar);
            tvClass = view.findViewById(R.id.tvClass);
            tvName = view.findViewById(R.id.tvName);
            tvState = view.findViewById(R.id.tvState);
        }
    }
}
