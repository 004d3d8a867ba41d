/*
 * Shows saved homework templates. Each row has the creation day with its weekday, the content
 * text, and delete and modify buttons. The adapter itself is the click listener for the delete
 * button, the modify button and the whole row. Each of these views carries the row position as its
 * tag. onClick routes by view ID to the matching WorkTemplateAdapterListener callback with that
 * position. The stored Context is used only to build the weekday name.
 */
package net.allerex.zaomeng.homework.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.utils.DateUtil;
import net.allerex.zaomeng.homework.R;
import net.allerex.zaomeng.homework.bean.WorkTemplateInfo;

public class WorkTemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    List<WorkTemplateInfo> mDatas;
    Context mContext;
    WorkTemplateAdapterListener mListener;

    /**
     * Each callback gets the position tagged at bind time; the caller looks up its own list with
     * it.
     */
    public interface WorkTemplateAdapterListener {
        void onDelete(int pos);

        void onModify(int pos);

        void onItemClick(int pos);
    }

    public WorkTemplateAdapter(Context context, List<WorkTemplateInfo> list, WorkTemplateAdapterListener listener) {
        mContext = context;
        mDatas = list;
        mListener = listener;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.homework_list_item_template, parent, false);
        return new TemplateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TemplateViewHolder iholder = (TemplateViewHolder) holder;
        WorkTemplateInfo item = mDatas.get(position);
        // Both fields are cleared first, so a recycled holder shows no old content when the new
        // item's content is null.
        iholder.tvDate.setText("");
        iholder.tvContent.setText("");
        String dateStr = DateUtil.timeConvert(item.createTime, "yyyy-MM-dd");
        // The weekday comes from the formatted day string, not from createTime directly;
        // WEEKDAY_TYPE1 selects DateUtil's naming style.
        String weekStr = DateUtil.getWeekOfDate(mContext, dateStr, DateUtil.WEEKDAY_TYPE1);
        iholder.tvDate.setText(dateStr + " " + weekStr);
        if (item.content != null) {
            iholder.tvContent.setText(item.content);
        }
        // All three views get the same position tag, so onClick reads it in one way whichever view
        // was tapped.
        iholder.tvDel.setTag(position);
        iholder.tvModify.setTag(position);
        iholder.itemView.setTag(position);
        iholder.tvDel.setOnClickListener(this);
        iholder.tvModify.setOnClickListener(this);
        iholder.itemView.setOnClickListener(this);

    }


    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onClick(View v) {
        // With no listener, clicks are ignored. The cast unboxes the Integer tag set in
        // onBindViewHolder. An ID that matches no branch does nothing.
        if (mListener != null) {
            int pos = (int) v.getTag();
            int viewId = v.getId();
            if (viewId == R.id.work_list_item_template_tvDel) {
                mListener.onDelete(pos);
            } else if (viewId == R.id.work_list_item_template_tvModify) {
                mListener.onModify(pos);
            } else if (viewId == R.id.work_list_item_template_llRoot) {
                mListener.onItemClick(pos);
            }
        }
    }

    /**
     * An inner class, not static, so each holder keeps a reference to its adapter.
     */
    class TemplateViewHolder extends RecyclerView.ViewHolder {
        TextView tvDate, tvDel, tvModify, tvContent;


        public TemplateViewHolder(View itemView) {
            super(itemView);
            tvDate = (TextView) itemView.findViewById(R.id.work_list_item_template_tvDate);
            tvContent = (TextView) itemView.findViewById(R.id.work_list_item_template_tvContent);
            tvDel = (TextView) itemView.findViewById(R.id.work_list_item_template_tvDel);
            tvModify = (TextView) itemView.findViewById(R.id.work_list_item_template_tvModify);
        }
    }
}
