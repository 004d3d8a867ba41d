/*
 * Feeds a RecyclerView laid out as one header row, one row per MoralEduEntity and one footer row,
 * so content row p reads list index p - 1. The header shows the class name from setClassesBean.
 * The footer shows four summary values and a ScaleView from setClassScoreBean. Each content row
 * draws a today bar and a yesterday bar against a shared maximum computed by setMax. The setters
 * only store values that are read at bind time, so rows already bound keep the old values until
 * they are bound again. The footer's details button opens ClassScoreDetailsActivity with the
 * stored date and class.
 */
package net.allerex.zaomeng.classscore.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import net.allerex.zaomeng.classscore.ClassScoreDetailsActivity;
import net.allerex.zaomeng.classscore.R;
import net.allerex.zaomeng.classscore.date.entity.MoralEduEntity;
import net.allerex.zaomeng.classscore.date.resposne.MoralEduResponse;
import net.allerex.zaomeng.classscore.ui.ScaleView;
import net.allerex.zaomeng.classscore.ui.TextProgressBar;
import net.allerex.zaomeng.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;

/**
 * 校纪评分主界面适配器
 */

public class CSBzrAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder; any id
     * other than header or footer builds a content row.
     */
    private static final int ITEM_TYPE_HEADER = 0;
    private static final int ITEM_TYPE_CONTENT = 1;
    private static final int ITEM_TYPE_FOOTER = 2;
    private Context mContext;
    private LayoutInflater mInflater;
    private List<MoralEduEntity> listItems;
    /**
     * Shared scale for every progress bar and for the footer ScaleView; it stays 8 until setMax is
     * called.
     */
    private int progressMax = 8;
    /**
     * Today maximum passed to setMax; when it is below 1, a row with no today score may animate
     * yesterday's bar instead.
     */
    private int maxScoreOfToday = 0;
    private int maxScoreOfYesterday = 0;
    private ClassesEntity mClassesBean;
    private MoralEduResponse.MoralEduBean mClassScoreBean;
    private String mDate;

    /**
     * The list is stored by reference, not copied, so getItemCount follows later changes the
     * caller makes to it. The date is only forwarded to the details screen as Current_Date.
     */
    public CSBzrAdapter(Context context, List<MoralEduEntity> listItems, String date) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.listItems = listItems;
        this.mDate = date;
    }

    static class BzrHeadHolderView extends RecyclerView.ViewHolder {
        TextView textClass;

        BzrHeadHolderView(View view) {
            super(view);
            textClass = (TextView) view.findViewById(R.id.item_cs_bzr_head_tvTitle);
        }
    }

    static class BzrHolderView extends RecyclerView.ViewHolder {
        TextView tvItem;
        TextProgressBar todayProgressBar;
        TextProgressBar yesterdayProgressBar;

        BzrHolderView(View view) {
            super(view);

            tvItem = (TextView) view.findViewById(R.id.item_classscore_bzr_tvItem);
            todayProgressBar = view.findViewById(R.id.item_classscore_bzr_todayScore);
            yesterdayProgressBar = view.findViewById(R.id.item_classscore_bzr_yesterdayScore);
        }
    }

    static class BzrFootHolderView extends RecyclerView.ViewHolder {
        TextView mTvItem1;
        TextView mTvItem2;
        TextView mTvItem3;
        TextView mTvItem4;
        ScaleView scaleView;
        Button btnDetails;

        BzrFootHolderView(View view) {
            super(view);
            mTvItem1 = (TextView) view.findViewById(R.id.f_classscore_bzr_tvItem1);
            mTvItem2 = (TextView) view.findViewById(R.id.f_classscore_bzr_tvItem2);
            mTvItem3 = (TextView) view.findViewById(R.id.f_classscore_bzr_tvItem3);
            mTvItem4 = (TextView) view.findViewById(R.id.f_classscore_bzr_tvItem4);

            scaleView = (ScaleView) view.findViewById(R.id.f_classscore_bzr_ScaleView);

            btnDetails = (Button) view.findViewById(R.id.f_classscore_bzr_btnDetails);
        }

    }

    //设置最大值刻度
    public void setMax(int today, int yesterday) {
        this.maxScoreOfToday = today;
        this.maxScoreOfYesterday = yesterday;
        // Rounds the larger of the two maxima up to a scale in steps of 8. Below 8 gives 8, 8 to
        // 14 gives 16 and 15 to 21 gives 24. From 22 on, the formula adds 8 and truncates to a
        // multiple of 8: 22 gives (30 / 8) * 8 = 24, and 24 gives (32 / 8) * 8 = 32.
        int scoreMax = maxScoreOfToday > maxScoreOfYesterday ? maxScoreOfToday : maxScoreOfYesterday;
        if (scoreMax < 8) {
            progressMax = 8;
        } else if (scoreMax < 15) {
            progressMax = 16;
        } else if (scoreMax < 22) {
            progressMax = 24;
        } else {
            progressMax = ((scoreMax + 8) / 8) * 8;
        }
    }

    @Override
    public void onClick(View view) {
        // Only the footer's details button is registered with this listener. The date is always
        // sent, but class_id is added only when a class has been set, so it can be absent from the
        // intent.
        if (view.getId() == R.id.f_classscore_bzr_btnDetails) {
            //点击查看考评明细
            Intent intent = new Intent(mContext, ClassScoreDetailsActivity.class);
            intent.putExtra("Current_Date", mDate);
            if (mClassesBean != null) {
                intent.putExtra("class_id", mClassesBean);
            }
            mContext.startActivity(intent);
        }
    }

    /**
     * Inflates with attachToRoot false so that RecyclerView attaches the view itself. The holder
     * class matches the type id, and the casts in onBindViewHolder rely on that match.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int typeId) {
        View view;
        if (typeId == ITEM_TYPE_HEADER) {
            view = mInflater.inflate(R.layout.classscore_bzr_head_item, parent, false);
            return new BzrHeadHolderView(view);
        } else if (typeId == ITEM_TYPE_FOOTER) {
            view = mInflater.inflate(R.layout.classscore_bzr_foot_item, parent, false);
            return new BzrFootHolderView(view);
        } else {
            view = mInflater.inflate(R.layout.classscore_bzr_item, parent, false);
            return new BzrHolderView(view);
        }
    }

    /**
     * Picks the row kind with isBottomView and isHeaderView, which repeat the bounds used by
     * getItemViewType. The two must agree, or the holder casts below throw ClassCastException.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (isBottomView(position)) {//尾部
            BzrFootHolderView footHolderView = (BzrFootHolderView) holder;
            footHolderView.scaleView.setMax(progressMax);
            // Without a score bean, the footer texts keep their layout defaults and this bind
            // gives the details button no listener.
            if (mClassScoreBean != null) {
                footHolderView.mTvItem1.setText(String.valueOf(mClassScoreBean.getGradenum()));
                footHolderView.mTvItem2.setText(mClassScoreBean.getIsexist());
                footHolderView.mTvItem3.setText(String.valueOf(mClassScoreBean.getTodaytotalnum()));
                footHolderView.mTvItem4.setText(String.valueOf(mClassScoreBean.getGrowthnum()));
                footHolderView.btnDetails.setOnClickListener(this);
            }

        } else if (isHeaderView(position)) {//头部
            BzrHeadHolderView headHolderView = (BzrHeadHolderView) holder;
            if (mClassesBean != null) {
                if (!StringUtils.isEmpty(mClassesBean.getClassname())) {
                    headHolderView.textClass.setText(mClassesBean.getClassname());
                }
            }

        } else {//中间部分

            // Minus one because position 0 is the header.
            MoralEduEntity bean = listItems.get(position - 1);
            BzrHolderView bzrHolderView = (BzrHolderView) holder;

            //设置进度条样式
            Drawable drawable1 = mContext.getResources().getDrawable(R.drawable.classscore_pb_score_style_dark);
            Drawable drawable2 = mContext.getResources().getDrawable(R.drawable.classscore_pb_score_style_light);
            bzrHolderView.todayProgressBar.setProgressDrawable(drawable1);
            bzrHolderView.yesterdayProgressBar.setProgressDrawable(drawable2);
            // INVISIBLE hides the today label but keeps its space in the layout, while GONE
            // removes yesterday's label entirely.
            bzrHolderView.todayProgressBar.setTextVisibility(View.INVISIBLE);
            bzrHolderView.yesterdayProgressBar.setTextVisibility(View.GONE);
            bzrHolderView.todayProgressBar.setMaximum(progressMax);
            bzrHolderView.yesterdayProgressBar.setMaximum(progressMax);

            bzrHolderView.tvItem.setText(bean.getScoringtypename());
            bzrHolderView.todayProgressBar.setProgress(bean.getTodaynum());
            bzrHolderView.yesterdayProgressBar.setProgress(bean.getYesterdaynum());


            // A positive today score animates the today bar. Otherwise the today label is shown,
            // and yesterday's bar is animated only when maxScoreOfToday is below 1 and this row
            // scored yesterday. For example, today 0, yesterday 3 and maxScoreOfToday 0 animates
            // yesterday's bar; with maxScoreOfToday 2, nothing animates.
            if (bean.getTodaynum() > 0) {
                bzrHolderView.todayProgressBar.startAnimator(true);
            } else {
                bzrHolderView.todayProgressBar.setTextVisibility(View.VISIBLE);

                if (maxScoreOfToday < 1 && bean.getYesterdaynum() > 0) {
                    bzrHolderView.yesterdayProgressBar.startAnimator(false);
                }
            }

        }

    }

    public void setClassesBean(ClassesEntity classesBean) {
        this.mClassesBean = classesBean;
    }

    public void setClassScoreBean(MoralEduResponse.MoralEduBean classScoreBean) {
        this.mClassScoreBean = classScoreBean;
    }

    /**
     * Always two more than the content list (header plus footer), so an empty list still shows
     * both rows; listItems must not be null.
     */
    @Override
    public int getItemCount() {
        return getContentItemCount() + 2;
    }

    public int getContentItemCount() {
        return listItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With n content items, position 0 is the header, 1 to n are content rows and n + 1 is the
        // footer; for n = 5 the footer is at position 6.
        final int contentItemCount = getContentItemCount();

        if (position < 1) {
            return ITEM_TYPE_HEADER;
        } else if (position >= contentItemCount + 1) {
            return ITEM_TYPE_FOOTER;
        }

        return ITEM_TYPE_CONTENT;
    }

    private boolean isBottomView(int position) {
        return position >= getContentItemCount() + 1;
    }

    private boolean isHeaderView(int position) {
        return position < 1;
    }

}
