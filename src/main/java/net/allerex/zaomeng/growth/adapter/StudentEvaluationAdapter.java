/*
 * Shows a student's evaluations below one fixed header row. Position 0 is the header, and
 * positions 1 to n map to mList entries 0 to n-1. Each item row shows the project name, the rating
 * name and an optional image loaded with Glide. The header binds no data.
 */
package net.allerex.zaomeng.growth.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.growth.R;
import net.allerex.zaomeng.growth.bean.GrowthDetailsResponse;

public class StudentEvaluationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes, chosen only by whether the position is 0.
     */
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_ITEM = 2;

    private List<GrowthDetailsResponse.StudentEvaluation> mList;

    public StudentEvaluationAdapter(List<GrowthDetailsResponse.StudentEvaluation> list) {
        mList = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            final View view = inflater.inflate(R.layout.growth_stu_evaluation_list_header, parent, false);
            return new StudentEvaluationAdapterHeaderViewHolder(view);
        }
        final View view = inflater.inflate(R.layout.growth_stu_evaluation_list_item, parent, false);
        return new StudentEvaluationAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header rows are skipped because they have nothing to bind.
        if (getItemViewType(position) == TYPE_ITEM) {
            final StudentEvaluationAdapterViewHolder viewHolder = (StudentEvaluationAdapterViewHolder) holder;
            // Shifts past the header, so position 3 shows mList.get(2).
            final GrowthDetailsResponse.StudentEvaluation bean = mList.get(position - 1);

            viewHolder.tvTitle.setText(bean.projName);
            viewHolder.tvRate.setText(bean.evaName);

            // Without an image the view is made INVISIBLE rather than GONE, so its space stays and
            // a recycled row does not show an old image.
            if (!StringUtils.isNull(bean.picImage)) {
                Glide.with(viewHolder.ivRate).load(bean.picImage).into(viewHolder.ivRate);
                viewHolder.ivRate.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ivRate.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the header, so an empty list still shows one row.
        return mList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) return TYPE_HEADER;
        return TYPE_ITEM;
    }

    static class StudentEvaluationAdapterViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvRate;
        ImageView ivRate;

        public StudentEvaluationAdapterViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.growth_stu_evaluation_list_item_tvTitle);
            tvRate = (TextView) itemView.findViewById(R.id.growth_stu_evaluation_list_item_tvRate);
            ivRate = (ImageView) itemView.findViewById(R.id.growth_stu_evaluation_list_item_ivRate);
        }
    }

    static class StudentEvaluationAdapterHeaderViewHolder extends RecyclerView.ViewHolder {
        public StudentEvaluationAdapterHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
