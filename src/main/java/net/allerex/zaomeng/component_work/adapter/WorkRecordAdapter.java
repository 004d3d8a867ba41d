/*
 * Renders a day-grouped feed of WorkInfo records, each row showing time, class, course, content,
 * an optional audio clip and up to three thumbnails. Every bind first runs setViewDefaults to
 * blank the texts and hide the optional sections, then setValue reveals only what the record
 * carries, so recycled rows never keep another record's pictures or audio. A date header appears
 * only on the first row of each run of equal days. Clicks go to the listener passed to the
 * constructor, which reads the row position from the item view's tag.
 */
package net.allerex.zaomeng.component_work.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.oss.OSSUtils;
import net.allerex.zaomeng.compoent_basic.utils.DateUtil;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.view.BasicAudioPlayView;
import net.allerex.zaomeng.component_work.R;
import net.allerex.zaomeng.component_work.bean.WorkInfo;

public class WorkRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<WorkInfo> mDatas;
    Context mContext;
    /**
     * Shared by every row; the receiver identifies the row through the Integer position tag set in
     * setViewDefaults.
     */
    View.OnClickListener mListener;

    public WorkRecordAdapter(Context mContext, List<WorkInfo> list,View.OnClickListener listener) {
        this.mContext = mContext;
        this.mDatas = list;
        mListener=listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.work_list_item_record, parent, false);
        return new WorkRecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        WorkRecordViewHolder viewHolder = (WorkRecordViewHolder) holder;
        // Order matters: defaults must run before setValue, because setValue shows tvSubmit,
        // audioView and the images but never hides them again.
        setViewDefaults(position, viewHolder);
        setValue(viewHolder, position);
    }

    private void setValue(WorkRecordViewHolder holder, int position) {
        WorkInfo info = mDatas.get(position);
        String timeStr = DateUtil.timeConvert(info.getInputtime(), "HH:mm");
        String dateStr = DateUtil.timeConvert(info.getInputtime(), "yyyy-MM-dd");
        // The weekday label is derived from the formatted day string using DateUtil.WEEKDAY_TYPE1
        // and is shown after the day, separated by a space.
        String weekOfDate=DateUtil.getWeekOfDate(mContext,dateStr,DateUtil.WEEKDAY_TYPE1);

        // Date header only when the day differs from the previous item
        if (position == 0) {
            // The first row has no predecessor, so it always opens a day group.
            holder.llDate.setVisibility(View.VISIBLE);
        } else {
            // Compares day strings rather than timestamps, so records at different hours of the
            // same day share one header. For days A, A, B the header shows on rows 0 and 2 only,
            // which assumes same-day records sit next to each other in the list.
            String timeLastStr = DateUtil.timeConvert(mDatas.get(position - 1).getInputtime(), "yyyy-MM-dd");
            if (dateStr.equals(timeLastStr)) {
                holder.llDate.setVisibility(View.GONE);
            } else {
                holder.llDate.setVisibility(View.VISIBLE);
            }
        }
        holder.tvDate.setText(dateStr+" "+weekOfDate);
        holder.tvTime.setText(timeStr);
        holder.audioView.setPlayAvailable(false);
        // A null field keeps the empty text set by setViewDefaults instead of the previous row's
        // value.
        if (info.getClassName() != null) {
            holder.tvClass.setText(info.getClassName());
        }

        if (info.getCourseName() != null) {
            holder.tvSubject.setText(info.getCourseName());
        }

        if (info.getContent() != null) {
            holder.tvContent.setText(info.getContent());
        }

        // Only the value 1 shows the submit marker; any other value leaves it INVISIBLE from the
        // defaults.
        if (info.getIssubmit() == 1) {
            holder.tvSubmit.setVisibility(View.VISIBLE);
        }
        // The audio player is shown only when StringUtils.isNull rejects the path, and it receives
        // the duration along with the path.
        if(!StringUtils.isNull(info.getAudioPath())){
            holder.audioView.setVisibility(View.VISIBLE);
            holder.audioView.setParameter(info.getAudioPath(),info.getAudioDuration());
        }

        // The image strip appears if at least one of the three picture fields is set, and each
        // slot is shown on its own, so a record with only the third picture shows a single image
        // in the third slot.
        if (!StringUtils.isNull(info.getPicsummary1())||!StringUtils.isNull(info.getPicsummary2())||!StringUtils.isNull(info.getPicsummary3())) {
            holder.llImage.setVisibility(View.VISIBLE);
            if (!StringUtils.isNull(info.getPicsummary1())) {
                holder.iv1.setVisibility(View.VISIBLE);
                // Images under OSSUtils.ALI_IMAGE_PATH get the OSS image-processing resize query
                // appended, so a small version is fetched for the thumbnail; other URLs load
                // unchanged.
                if(info.getPicsummary1().startsWith(OSSUtils.ALI_IMAGE_PATH)){
                    Glide.with(mContext).load(info.getPicsummary1()+"?x-oss-process=image/resize,l_120").into(holder.iv1);
                }else{
                    Glide.with(mContext).load(info.getPicsummary1()).into(holder.iv1);
                }

            }
            if (!StringUtils.isNull(info.getPicsummary2())) {
                holder.iv2.setVisibility(View.VISIBLE);
                if(info.getPicsummary2().startsWith(OSSUtils.ALI_IMAGE_PATH)){
                    Glide.with(mContext).load(info.getPicsummary2()+"?x-oss-process=image/resize,l_120").into(holder.iv2);
                }else{
                    Glide.with(mContext).load(info.getPicsummary2()).into(holder.iv2);
                }
            }
            if (!StringUtils.isNull(info.getPicsummary3())) {
                holder.iv3.setVisibility(View.VISIBLE);
                if(info.getPicsummary3().startsWith(OSSUtils.ALI_IMAGE_PATH)){
                    Glide.with(mContext).load(info.getPicsummary3()+"?x-oss-process=image/resize,l_120").into(holder.iv3);
                }else{
                    Glide.with(mContext).load(info.getPicsummary3()).into(holder.iv3);
                }
            }
        }
    }

    private void setViewDefaults(int position, WorkRecordViewHolder holder) {
        // The tag and listener are refreshed on each bind because a recycled holder may now stand
        // for a different row.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(mListener);
        holder.tvDate.setText("");
        holder.tvContent.setText("");
        holder.tvTime.setText("");
        holder.tvSubject.setText("");
        holder.tvClass.setText("");
        holder.llDate.setVisibility(View.GONE);
        holder.llImage.setVisibility(View.GONE);
        holder.audioView.setVisibility(View.GONE);
        holder.iv1.setVisibility(View.GONE);
        holder.iv2.setVisibility(View.GONE);
        holder.iv3.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the submit label's space reserved, so the row layout
        // does not shift between submitted and unsubmitted records.
        holder.tvSubmit.setVisibility(View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class WorkRecordViewHolder extends RecyclerView.ViewHolder {
        TextView tvDate, tvTime, tvSubject, tvContent, tvClass, tvSubmit;
        LinearLayout llDate, llImage;
        ImageView iv1, iv2, iv3;
        BasicAudioPlayView audioView;

        public WorkRecordViewHolder(View itemView) {
            super(itemView);
            tvDate = (TextView) itemView.findViewById(R.id.work_list_item_record_tvDate);
            tvContent = (TextView) itemView.findViewById(R.id.work_list_item_record_tvContent);
            tvSubject = (TextView) itemView.findViewById(R.id.work_list_item_record_tvSubject);
            tvSubmit = (TextView) itemView.findViewById(R.id.work_list_item_record_tvSubmit);
            tvClass = (TextView) itemView.findViewById(R.id.work_list_item_record_tvClass);
            tvTime = (TextView) itemView.findViewById(R.id.work_list_item_record_tvTime);
            llDate = (LinearLayout) itemView.findViewById(R.id.work_list_item_record_llDate);
            llImage = (LinearLayout) itemView.findViewById(R.id.work_list_item_record_llImage);
            audioView= (BasicAudioPlayView) itemView.findViewById(R.id.work_list_item_record_audioPlaying);
            iv1 = (ImageView) itemView.findViewById(R.id.work_list_item_record_iv1);
            iv2 = (ImageView) itemView.findViewById(R.id.work_list_item_record_iv2);
            iv3 = (ImageView) itemView.findViewById(R.id.work_list_item_record_iv3);
        }
    }
}
