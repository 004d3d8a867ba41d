/*
 * Shows teacher work records. Each row has a time, a date header, the class, subject and content,
 * a submitted marker, icons for audio, video and document attachments, and up to three picture
 * thumbnails. Each bind first resets the recycled holder in setViewDefaults and then fills it in
 * setValue. The date header appears only when a record's date differs from the one before it, so
 * records need to be ordered with equal dates next to each other. Row taps go to the listener
 * passed in, with the position in the row's tag.
 */
package net.allerex.zaomeng.homework.adapter;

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
import net.allerex.zaomeng.homework.R;
import net.allerex.zaomeng.homework.bean.TeacherWorkInfo;
import net.allerex.zaomeng.homework.bean.WorkFileBean;

public class WorkRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<TeacherWorkInfo> mList;
    /**
     * Receives taps on whole rows; it can read the row's position from the view's tag.
     */
    private View.OnClickListener mListener;

    public WorkRecordAdapter(Context mContext, List<TeacherWorkInfo> mList, View.OnClickListener mListener) {
        this.mContext = mContext;
        this.mList = mList;
        this.mListener = mListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.homework_list_item_record, viewGroup, false);
        return new WorkRecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        WorkRecordViewHolder viewHolder = (WorkRecordViewHolder) holder;
        // The order matters: defaults first hide and clear everything, then setValue shows only
        // what this record has.
        setViewDefaults(position, viewHolder);
        setValue(viewHolder, position);
    }

    private void setValue(WorkRecordViewHolder viewHolder, int position) {
        TeacherWorkInfo bean = mList.get(position);

        // The same inputtime gives both the HH:mm time and the yyyy-MM-dd date, and the weekday is
        // then worked out from that date string.
        String time = DateUtil.timeConvert(bean.getInputtime(), "HH:mm");
        String datetime1 = DateUtil.timeConvert(bean.getInputtime(), "yyyy-MM-dd");
        String weekString = DateUtil.getWeekOfDate(mContext, datetime1, DateUtil.WEEKDAY_TYPE1);

        //日期显示处理
        if (position == 0) {
            viewHolder.llDate.setVisibility(View.VISIBLE);
        } else {
            //上一条记录日期！=这条,大于一条不一样的显示
            long lastTime = mList.get(position - 1).getInputtime();
            String lastDatetime = DateUtil.timeConvert(lastTime, "yyyy-MM-dd");
            if (datetime1.equals(lastDatetime)) {
                viewHolder.llDate.setVisibility(View.GONE);
            } else {
                viewHolder.llDate.setVisibility(View.VISIBLE);
            }
        }

        viewHolder.tvDate.setText(datetime1 + " " + weekString);
        viewHolder.tvTime.setText(time);
        if (bean.getClassName() != null)
            viewHolder.tvClass.setText(bean.getClassName());
        if (bean.getCourseName() != null)
            viewHolder.tvSubject.setText(bean.getCourseName());
        if (bean.getContent() != null)
            viewHolder.tvContent.setText(bean.getContent());
        // Any value other than 1 leaves the marker INVISIBLE, as set in setViewDefaults.
        if (bean.getIsSubmit() == 1) {
            viewHolder.tvSubmit.setVisibility(View.VISIBLE);
        }
        // The audio, video and document lists must not be null, because size() is called on them
        // directly.
        if (bean.getAudio().size() > 0) {
            viewHolder.audio.setVisibility(View.VISIBLE);
        }
        if (bean.getVideo().size() > 0) {
            viewHolder.video.setVisibility(View.VISIBLE);
        }
        if (bean.getDocument().size() > 0) {
            viewHolder.attachment.setVisibility(View.VISIBLE);
        }

        // Only the first three pictures get thumbnails; any further pictures are not shown.
        List<WorkFileBean> list = bean.getPicsummary();
        //加载图片
        if (list.size() > 0) {
            viewHolder.iv1.setVisibility(View.VISIBLE);
            String url = bean.getPicsummary().get(0).getUrl();
            // For URLs under OSSUtils.ALI_IMAGE_PATH, the added query asks the OSS image service
            // to scale the picture so its longer side is 120 pixels. Other URLs load at full size.
            if (url.startsWith(OSSUtils.ALI_IMAGE_PATH)) {
                Glide.with(mContext)
                        .load(url + "?x-oss-process=image/resize,l_120")
                        .into(viewHolder.iv1);
            } else {
                Glide.with(mContext)
                        .load(url)
                        .into(viewHolder.iv1);
            }
        }
        if (list.size() > 1) {
            viewHolder.iv2.setVisibility(View.VISIBLE);
            String url = bean.getPicsummary().get(1).getUrl();
            if (url.startsWith(OSSUtils.ALI_IMAGE_PATH)) {
                Glide.with(mContext)
                        .load(url + "?x-oss-process=image/resize,l_120")
                        .into(viewHolder.iv2);
            } else {
                Glide.with(mContext)
                        .load(url)
                        .into(viewHolder.iv2);
            }
        }
        if (list.size() > 2) {
            viewHolder.iv3.setVisibility(View.VISIBLE);
            String url = bean.getPicsummary().get(2).getUrl();
            if (url.startsWith(OSSUtils.ALI_IMAGE_PATH)) {
                Glide.with(mContext)
                        .load(url + "?x-oss-process=image/resize,l_120")
                        .into(viewHolder.iv3);
            } else {
                Glide.with(mContext)
                        .load(url)
                        .into(viewHolder.iv3);
            }
        }
    }

    /**
     * Undoes every change setValue can make, so a recycled row shows nothing from an earlier
     * record.
     */
    private void setViewDefaults(int position, WorkRecordViewHolder viewHolder) {
        viewHolder.itemView.setTag(position);
        viewHolder.itemView.setOnClickListener(mListener);
        viewHolder.tvDate.setText("");
        viewHolder.tvContent.setText("");
        viewHolder.tvTime.setText("");
        viewHolder.tvSubject.setText("");
        viewHolder.tvClass.setText("");
        viewHolder.llDate.setVisibility(View.GONE);
        viewHolder.iv1.setVisibility(View.GONE);
        viewHolder.iv2.setVisibility(View.GONE);
        viewHolder.iv3.setVisibility(View.GONE);
        viewHolder.audio.setVisibility(View.GONE);
        viewHolder.video.setVisibility(View.GONE);
        viewHolder.attachment.setVisibility(View.GONE);
        // The submit marker uses INVISIBLE rather than GONE, so it keeps its space in the layout
        // even when hidden.
        viewHolder.tvSubmit.setVisibility(View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up each child view once when the row is created, so binding does not search the layout
     * again.
     */
    class WorkRecordViewHolder extends RecyclerView.ViewHolder {
        TextView tvDate, tvContent, tvSubject, tvSubmit, tvClass, tvTime;
        LinearLayout llDate;
        ImageView iv1, iv2, iv3, audio, video, attachment;

        public WorkRecordViewHolder(View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.work_list_item_record_tvDate);
            tvContent = itemView.findViewById(R.id.work_list_item_record_tvContent);
            tvSubject = itemView.findViewById(R.id.work_list_item_record_tvSubject);
            tvSubmit = itemView.findViewById(R.id.work_list_item_record_tvSubmit);
            tvClass = itemView.findViewById(R.id.work_list_item_record_tvClass);
            tvTime = itemView.findViewById(R.id.work_list_item_record_tvTime);
            llDate = itemView.findViewById(R.id.work_list_item_record_llDate);
            iv1 = itemView.findViewById(R.id.work_list_item_record_iv1);
            iv2 = itemView.findViewById(R.id.work_list_item_record_iv2);
            iv3 = itemView.findViewById(R.id.work_list_item_record_iv3);
            audio = itemView.findViewById(R.id.work_list_item_record_audio);
            video = itemView.findViewById(R.id.work_list_item_record_video);
            attachment = itemView.findViewById(R.id.work_list_item_record_attachment);
        }
    }

}
