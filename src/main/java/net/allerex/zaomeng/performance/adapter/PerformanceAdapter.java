/*
 * Shows performance records in a RecyclerView, each row with a class or community name, student,
 * rating, content and a date header. The caller passes in the list and one click listener.
 * onBindViewHolder stores the row position as the item view's tag so that listener can tell which
 * record was tapped. The date header shows only on the first row and on rows whose day differs
 * from the row above, so rows form day groups as long as the list arrives ordered by inputTime.
 */
package net.allerex.zaomeng.performance.adapter;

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
import net.allerex.zaomeng.performance.R;
import net.allerex.zaomeng.performance.bean.PerformanceInfo;

public class PerformanceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, not copied, so the caller's later changes to this list show once the
     * adapter is notified.
     */
    List<PerformanceInfo> mList;
    Context mContext;            //上下文
    /**
     * One listener serves every row and tells rows apart by the Integer position tag set in
     * onBindViewHolder.
     */
    View.OnClickListener mListener;            //条目点击事件

    public PerformanceAdapter(Context mContext, List<PerformanceInfo> mList, View.OnClickListener mListener) {
        this.mContext = mContext;
        this.mList = mList;
        this.mListener = mListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView adds the view itself, while parent still lets the
        // item XML's layout params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.performance_list_item, parent, false);
        return new PerformanceAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PerformanceAdapterViewHolder performanceHolder = (PerformanceAdapterViewHolder) holder;
        // The tag is the position at bind time, boxed as an Integer, so the listener must cast it
        // back before indexing mList.
        performanceHolder.itemView.setTag(position);            //设置tag
        performanceHolder.itemView.setOnClickListener(mListener);            //设置点击事件

        //清空数据
        performanceHolder.tvClass.setText("");
        // Views are recycled, so a record with no class or community name would otherwise keep the
        // class text of whatever row last used this view.
        performanceHolder.tvContent.setText("");
        performanceHolder.tvDate.setText("");
        performanceHolder.tvName.setText("");
        performanceHolder.tvRate.setText("");

        PerformanceInfo performanceInfo = mList.get(position);            //获取数据

        //展示班级数据
        if (!TextUtils.isEmpty(performanceInfo.bak1)) {            //判断是否设置了班级名称
            // bak1 takes priority: with bak1 "Class 3" and a community name present, "Class 3" is
            // shown. TextUtils.isEmpty treats null as empty, so if both are null or empty the
            // cleared blank stays.
            performanceHolder.tvClass.setText(performanceInfo.bak1);
        } else if (!TextUtils.isEmpty(performanceInfo.communityName)) {            //判断是否有社区名称
            performanceHolder.tvClass.setText(performanceInfo.communityName);
        }

        performanceHolder.tvContent.setText(performanceInfo.content);            //设置内容
        performanceHolder.tvName.setText(performanceInfo.studentName);            //设置姓名
        performanceHolder.tvRate.setText(performanceInfo.performanceStatusName);            //设置评价

        //设置日期和星期
        String nowDate = DateUtil.timeConvert(performanceInfo.inputTime, "yyyy-MM-dd");            //转化时间
        // nowDate is reused below to compare with the previous row, so both dates must be
        // formatted with the same pattern.
        String dateOfWeek = DateUtil.getWeekOfDate(mContext, nowDate, DateUtil.WEEKDAY_TYPE1);            //获取星期
        performanceHolder.tvDate.setText(nowDate + " " + dateOfWeek);

        // The first row has no row above to compare with, so it always shows its date.
        if (position == 0) {                    //第一个可见
            performanceHolder.llDate.setVisibility(View.VISIBLE);
        } else {
            //比较和上一条是否是同一天
            String lastDate = DateUtil.timeConvert(mList.get(position - 1).inputTime, "yyyy-MM-dd");            //转化时间
            if (nowDate.equals(lastDate)) {
                performanceHolder.llDate.setVisibility(View.GONE);
            } else {        //展示日期
                performanceHolder.llDate.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the row's child views once per inflated layout so each bind reuses them instead of
     * calling findViewById again.
     */
    static class PerformanceAdapterViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;            //姓名
        TextView tvRate;            //评价
        TextView tvClass;            //班级
        TextView tvContent;            //内容
        TextView tvDate;            //时间
        LinearLayout llDate;            //日期容器

        public PerformanceAdapterViewHolder(View itemView) {
            super(itemView);

            llDate = itemView.findViewById(R.id.performance_list_item_llDate);
            tvDate = itemView.findViewById(R.id.performance_list_item_tvDate);
            tvName = itemView.findViewById(R.id.performance_list_item_tvName);
            tvRate = itemView.findViewById(R.id.performance_list_item_tvRate);
            tvClass = itemView.findViewById(R.id.performance_list_item_tvClass);
            tvContent = itemView.findViewById(R.id.performance_list_item_tvContent);
        }
    }
}
