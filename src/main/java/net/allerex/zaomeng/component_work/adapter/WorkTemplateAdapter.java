/*
 * Lists saved WorkTemplateInfo entries with a date line and their content, and offers delete and
 * modify buttons on each row. The adapter itself is the click listener for the delete button, the
 * modify button and the whole row. Each bind tags all three views with the row position, and
 * onClick dispatches by view id to the matching WorkTemplateAdapterListener callback.
 */
package net.allerex.zaomeng.component_work.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.utils.DateUtil;
import net.allerex.zaomeng.component_work.R;
import net.allerex.zaomeng.component_work.bean.WorkTemplateInfo;

public class WorkTemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    List<WorkTemplateInfo> mDatas;
    Context mContext;
    WorkTemplateAdapterListener mListener;

    public WorkTemplateAdapter(Context mContext,List<WorkTemplateInfo> list,WorkTemplateAdapterListener listener) {
        this.mContext = mContext;
        this.mDatas = list;
        this.mListener=listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.work_list_item_template, parent, false);
        return new TemplateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TemplateViewHolder viewHolder=(TemplateViewHolder)holder;
        WorkTemplateInfo info=mDatas.get(position);
        // The texts are cleared before filling, so a null content leaves a recycled row blank
        // rather than showing another template's text.
        viewHolder.tvDate.setText("");
        viewHolder.tvContent.setText("");

        String dateStr = DateUtil.timeConvert(info.createTime, "yyyy-MM-dd");
        // The weekday label comes from the formatted day string and follows it after a space.
        String weekOfDate=DateUtil.getWeekOfDate(mContext,dateStr,DateUtil.WEEKDAY_TYPE1);
        viewHolder.tvDate.setText(dateStr+" "+weekOfDate);
        if(info.content!=null){
            viewHolder.tvContent.setText(info.content);
        }
        // All three clickable views carry the same position tag because onClick reads the position
        // from whichever view was tapped.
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

    class TemplateViewHolder extends RecyclerView.ViewHolder{
        TextView tvDate,tvContent,tvDel,tvModify;
        public TemplateViewHolder(View itemView) {
            super(itemView);
            tvDate= (TextView) itemView.findViewById(R.id.work_list_item_template_tvDate);
            tvContent= (TextView) itemView.findViewById(R.id.work_list_item_template_tvContent);
            tvDel= (TextView) itemView.findViewById(R.id.work_list_item_template_tvDel);
            tvModify= (TextView) itemView.findViewById(R.id.work_list_item_template_tvModify);
        }
    }

    @Override
    public void onClick(View view) {
        // With no listener set, taps are ignored.
        if(mListener!=null){
            int position= (int) view.getTag();
            int id=view.getId();
            if(id== R.id.work_list_item_template_tvDel){
                mListener.onDelete(position);
            }else if(id==R.id.work_list_item_template_tvModify){
                mListener.onModify(position);
            }else if(id==R.id.work_list_item_template_llRoot){
                mListener.onItemClick(position);
            }
        }
    }

    /**
     * Each callback receives the adapter position that was stored in the tag at bind time.
     */
    public interface WorkTemplateAdapterListener {
        void onDelete(int position);

        void onModify(int position);

        void onItemClick(int position);
    }
}
