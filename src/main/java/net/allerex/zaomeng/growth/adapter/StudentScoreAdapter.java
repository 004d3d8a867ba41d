/*
 * Shows a score table: a fixed header row at position 0, then one row per course with its name and
 * three score values. Every list position is shifted by one to make room for the header. Only item
 * rows are bound with data, and the header layout is inflated but never filled.
 */
package net.allerex.zaomeng.growth.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.allerex.zaomeng.growth.R;
import net.allerex.zaomeng.growth.bean.GrowthDetailsResponse;

/**
 * 展示
 */

public class StudentScoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<GrowthDetailsResponse.StudentScore> mList;
    private static final int TYPE_HEADER = 1;
    /**
     * Any view type other than TYPE_HEADER is built as a score row in onCreateViewHolder.
     */
    private static final int TYPE_ITEM = 2;

    public StudentScoreAdapter(List<GrowthDetailsResponse.StudentScore> list) {
        mList = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_HEADER:
                View view0 = inflater.inflate(R.layout.growth_stu_score_list_item_header, parent, false);
                holder = new StudentScoreAdapterHeaderViewHolder(view0);
                break;
            default:
                View view = inflater.inflate(R.layout.growth_stu_score_list_item, parent, false);
                holder = new StudentScoreAdapterViewHolder(view);
        }
        return holder;
    }

    /**
     * Converts the adapter position to a list index by skipping the header. For example, adapter
     * position 3 reads mList.get(2). It is only called for TYPE_ITEM, so positions start at 1 and
     * the index never goes below 0.
     */
    private void setViewHolder(RecyclerView.ViewHolder holder, int positions) {
        int position = positions - 1;
        StudentScoreAdapterViewHolder scoreAdapterViewHolder = (StudentScoreAdapterViewHolder) holder;
        GrowthDetailsResponse.StudentScore info = mList.get(position);

        scoreAdapterViewHolder.tvSubject.setText(info.coursename);
        // The middle column shows score and the last shows score2. The display order is score1,
        // score, score2, not the field order.
        scoreAdapterViewHolder.tvScore1.setText(info.score1);
        scoreAdapterViewHolder.tvScore2.setText(info.score);
        scoreAdapterViewHolder.tvScore3.setText(info.score2);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        // The header holder has no views to fill, so TYPE_HEADER falls through without binding.
        switch (type) {
            case TYPE_ITEM:
                setViewHolder(holder, position);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The extra one is the header. An empty list still shows the header row alone.
        return mList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    static class StudentScoreAdapterViewHolder extends RecyclerView.ViewHolder {
        TextView tvSubject;
        TextView tvScore1;
        TextView tvScore2;
        TextView tvScore3;

        public StudentScoreAdapterViewHolder(View itemView) {
            super(itemView);
            this.tvSubject = (TextView) itemView.findViewById(R.id.growth_stu_score_list_item_tvSubject);
            this.tvScore1 = (TextView) itemView.findViewById(R.id.growth_stu_score_list_item_tvScore1);
            this.tvScore2 = (TextView) itemView.findViewById(R.id.growth_stu_score_list_item_tvScore2);
            this.tvScore3 = (TextView) itemView.findViewById(R.id.growth_stu_score_list_item_tvScore3);
        }
    }

    static class StudentScoreAdapterHeaderViewHolder extends RecyclerView.ViewHolder {

        public StudentScoreAdapterHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
