/*
 * Binds a list of performance records into RecyclerView rows showing a date header, community,
 * grade, a rating and a comment. The owner builds the adapter with a Context and supplies the list
 * through setPerforList. RecyclerView then calls onCreateViewHolder, onBindViewHolder and
 * getItemCount, all working on that same list. Rows are grouped by day: a row shows its date
 * header only when its formatted day differs from the row above.
 */
package net.allerex.zaomeng.component_web.module.choosecourse.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.utils.DateUtil;
import net.allerex.zaomeng.component_web.R;
import net.allerex.zaomeng.component_web.module.data.entity.PerformanceInfo;

/**
 * 我的成绩列表
 */
public class MyPerformanceAdapter extends RecyclerView.Adapter<MyPerformanceAdapter.PerforHodlerView> {
    /**
     * Assigned only through setPerforList and kept as the caller's list; getItemCount reads its
     * size without a null check, so it must be set before the adapter is attached.
     */
    private List<PerformanceInfo> records;
    private Context context;

    public MyPerformanceAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only swaps the reference; nothing here tells RecyclerView to redraw, so the caller triggers
     * any refresh itself.
     */
    public void setPerforList(List<PerformanceInfo> records) {
        this.records = records;
    }

    @NonNull
    @Override
    public PerforHodlerView onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.web_my_performance_item, viewGroup, false);
        return new PerforHodlerView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PerforHodlerView holder, int position) {
        PerformanceInfo info = records.get(position);
        // This yy-MM-dd string is both shown and compared with the previous row below, so two
        // records at different times on one day count as the same day.
        String time = DateUtil.timeConvert(info.sendTime, "yy-MM-dd");
        String week = DateUtil.getWeekOfDate(context, time, DateUtil.WEEKDAY_TYPE1);
        String dateText = time + " " + week;
        String comment = info.content;
        holder.dateTv.setText(dateText);
        holder.communityTv.setText(info.communityName);
        holder.gradeTv.setText(info.bak1);
        holder.scaleTv.setText(info.performanceStatusName);
        holder.commentTv.setText(TextUtils.isEmpty(comment) ? "暂无评语" : comment);
        // Only the previous row is checked, so grouping assumes records arrive ordered by date;
        // e.g. days A, A, B show headers on rows 0 and 2, while A, B, A shows all three.
        if (position == 0) {
            holder.llDate.setVisibility(View.VISIBLE);
        } else {
            PerformanceInfo lastInfo = records.get(position - 1);
            String lastDate = DateUtil.timeConvert(lastInfo.sendTime, "yy-MM-dd");
            if (TextUtils.equals(time, lastDate)) {
                holder.llDate.setVisibility(View.GONE);
            } else {
                holder.llDate.setVisibility(View.VISIBLE);
            }
        }

        // 按优秀良好一般显示不同颜色
        int color;
        // performanceStatusName must be non-null, because switching on a null String throws
        // NullPointerException; any value not matched falls to the default black, the same as 一般.
        switch (info.performanceStatusName) {
            case "优秀":
                color = context.getResources().getColor(R.color.basic_green);
                break;
            case "良好":
                color = context.getResources().getColor(R.color.basic_orange);
                break;
            case "一般":
                color = context.getResources().getColor(R.color.basic_black);
                break;
            default:
                color = context.getResources().getColor(R.color.basic_black);
                break;
        }
        holder.scaleTv.setTextColor(color);
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    class PerforHodlerView extends RecyclerView.ViewHolder {
        TextView dateTv, communityTv, gradeTv, scaleTv, commentTv;
        LinearLayout llDate;

        public PerforHodlerView(View view) {
            super(view);
            dateTv = view.findViewById(R.id.tv_date);
            communityTv = view.findViewById(R.id.tv_community);
            gradeTv = view.findViewById(R.id.tv_grade);
            scaleTv = view.findViewById(R.id.tv_scale);
            commentTv = view.findViewById(R.id.tv_comment);
            llDate = view.findViewById(R.id.ll_date);
        }
    }
}
