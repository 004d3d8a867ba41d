/*
 * Lists comment templates, and each row shows a creation date with its weekday, the template text,
 * and delete and modify buttons. The adapter is itself the click listener for both buttons and for
 * the row, and it stores each bound position in the view's tag. onClick then sends that position
 * to the matching WorkTemplateAdapterListener callback.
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
import net.allerex.zaomeng.homework.bean.CommentTemplateInfo;

public class WorkCommentTemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    Context mContext;
    /**
     * The list is held by reference, so positions given to the listener index into the caller's
     * own list.
     */
    List<CommentTemplateInfo> mDatas;
    WorkTemplateAdapterListener mListener;

    public WorkCommentTemplateAdapter(Context mContext, List<CommentTemplateInfo> mDatas, WorkTemplateAdapterListener mListener) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        this.mListener = mListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View  view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.homework_list_item_template, viewGroup, false);
        return new TemplateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TemplateViewHolder viewHolder = (TemplateViewHolder) holder;
        CommentTemplateInfo bean=mDatas.get(position);
        // Both texts are cleared first, because a recycled holder would otherwise keep the
        // previous row's content when template is null.
        viewHolder.tvDate.setText("");
        viewHolder.tvContent.setText("");

        // createDate is formatted to yyyy-MM-dd, and the weekday is then worked out from that
        // formatted string.
        String dateString = DateUtil.timeConvert(bean.createDate, "yyyy-MM-dd");
        String weekString = DateUtil.getWeekOfDate(mContext, dateString, DateUtil.WEEKDAY_TYPE1);
        viewHolder.tvDate.setText(dateString + " " + weekString);
        if(bean.template!=null)
            viewHolder.tvContent.setText(bean.template);
        // The tag holds the position at bind time, and onClick reads it back from whichever view
        // was tapped.
        viewHolder.tvDel.setTag(position);
        viewHolder.tvModify.setTag(position);
        viewHolder.itemView.setTag(position);
        viewHolder.tvDel.setOnClickListener(this);
        viewHolder.tvModify.setOnClickListener(this);
        viewHolder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * 单击事件
     */
    @Override
    public void onClick(View v) {
        // With no listener, every tap is ignored.
        if(mListener==null)return;
        int pos=(int)v.getTag();
        int id=v.getId();
        if (id == R.id.work_list_item_template_tvDel) {
            mListener.onDelete(pos);
        } else if (id == R.id.work_list_item_template_tvModify) {
            mListener.onModify(pos);
        } else if (id == R.id.work_list_item_template_llRoot) {
            mListener.onItemClick(pos);
        }
    }

    /**
     * Each callback receives the adapter position of the tapped row.
     */
    public interface WorkTemplateAdapterListener{
        void onDelete(int pos);
        void onModify(int pos);
        void onItemClick(int pos);
    }


    class TemplateViewHolder extends RecyclerView.ViewHolder {

        TextView tvDate,tvContent,tvDel,tvModify;

        public TemplateViewHolder(View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.work_list_item_template_tvDate);
            tvContent = itemView.findViewById(R.id.work_list_item_template_tvContent);
            tvDel = itemView.findViewById(R.id.work_list_item_template_tvDel);
            tvModify = itemView.findViewById(R.id.work_list_item_template_tvModify);
        }
    }
}
