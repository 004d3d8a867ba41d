/*
 * Shows one row per self-evaluation item, each with a title and a radio group that holds one
 * button for each evaluation status. setEvaluationState supplies the status options and rebuilds
 * every row. On each bind, addChildrenToRadioGroup recreates the row's buttons and checks the one
 * whose id equals the row's evaId. When the user picks a button, the status id and name are
 * written back into the list passed to the constructor, and the row is redrawn so its icons follow
 * the new choice.
 */
package net.allerex.zaomeng.growth.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.utils.ScreenUtil;
import net.allerex.zaomeng.growth.R;
import net.allerex.zaomeng.growth.bean.EvaluationStatusResponse;
import net.allerex.zaomeng.growth.bean.GrowthDetailsResponse;

/**
 * 自评
 */

public class StudentEvaluationEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Status options shared by all rows, in button order. A button's child index in a group equals
     * its index here, so the check listener can map a click back to an option. The list stays
     * empty until setEvaluationState is called, and until then rows show no buttons.
     */
    private List<EvaluationStatusResponse.EvaluationStatusInfo> evaluationdata = new ArrayList<>();   //评价状态
    private Context mContext;
    private Rect mRect;
    private int margin, drawablePadding;
    /**
     * Kept by reference, so the evaId and evaName written by the check listener land in the
     * caller's list.
     */
    private List<GrowthDetailsResponse.StudentEvaluation> selfevaluationstatusList;

    public StudentEvaluationEditAdapter(Context mcontext, List<GrowthDetailsResponse.StudentEvaluation> list) {
        this.selfevaluationstatusList = list;
        this.mContext = mcontext;
        init();
    }

    /**
     * Returns the child index of the checked button, or -1 when none is checked. The cast holds
     * because addChildrenToRadioGroup adds only RadioButtons to the group.
     */
    private static int getCheckedPosition(RadioGroup radioGroups) {
        for (int i = 0; i < radioGroups.getChildCount(); i++) {
            RadioButton rb = (RadioButton) radioGroups.getChildAt(i);
            if (rb.isChecked()) {//遍历找到当前被选中的RadioButton
                return i;//得到该RadioButton的位置
            }
        }
        return -1;//如果都没有被选中,返回-1
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.growth_stu_evaluation_list_item_edit, parent, false);
        return new StudentEvaluationEditAdapterViewHolder(view);
    }

    /**
     * Converts the sizes from dp once: a 24dp square for icon bounds, a 16dp right padding after
     * each button, and a 4dp gap between icon and text. The constructor calls it, so these values
     * are ready before any bind.
     */
    public void init() {
        int d = ScreenUtil.dip2px(mContext, 24);
        mRect = new Rect(0, 0, d, d);
        margin = ScreenUtil.dip2px(mContext, 16);
        drawablePadding = ScreenUtil.dip2px(mContext, 4);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        StudentEvaluationEditAdapterViewHolder studentEvaluationAdapterViewHolder = (StudentEvaluationEditAdapterViewHolder) holder;
        GrowthDetailsResponse.StudentEvaluation entity = selfevaluationstatusList.get(position);

        studentEvaluationAdapterViewHolder.tvType.setText(entity.projName);
        //设置数据
        studentEvaluationAdapterViewHolder.mRadioGroup.setTag(position);
        addChildrenToRadioGroup(studentEvaluationAdapterViewHolder.mRadioGroup, position);

        // The listener is set again on every bind. Through the view's tag and the captured
        // position, it refers to the row currently bound.
        studentEvaluationAdapterViewHolder.mRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            int index = getCheckedPosition(group);
            if (index != -1) {
                int index1 = (int) group.getTag();
                // For example, with options ids [3, 5], a click on the second button gives index
                // 1. The row then gets evaId 5 and that option's name.
                EvaluationStatusResponse.EvaluationStatusInfo info = evaluationdata.get(index);
                selfevaluationstatusList.get(index1).evaId = info.id;
                selfevaluationstatusList.get(index1).evaName = info.name;
                // Rebinding the row rebuilds its buttons, so the checked one switches to its
                // selected icon.
                notifyItemChanged(position);
            }
        });
    }

    /**
     * Replaces all options and rebinds every row. Each row's group then gets one button per
     * option.
     */
    public void setEvaluationState(List<EvaluationStatusResponse.EvaluationStatusInfo> list) {
        evaluationdata.clear();
        evaluationdata.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return selfevaluationstatusList.size();
    }

    //为每个评价状态添加一个RadioButton
    private void addChildrenToRadioGroup(final RadioGroup radioGroup, final int position) {
        // Recycled holders still hold the buttons of the row they showed before, so these are
        // cleared first.
        radioGroup.removeAllViews();
        for (int i = 0; i < evaluationdata.size(); i++) {
            RadioButton rb = new RadioButton(mContext);
            rb.setText(evaluationdata.get(i).name);
            rb.setPadding(0, 0, margin, 0);
            int id = evaluationdata.get(i).id;
            // The button id is the status id, so a group's ids match the option ids.
            rb.setId(evaluationdata.get(i).id);
            boolean isChecked = id == selfevaluationstatusList.get(position).evaId;
            rb.setChecked(isChecked);//设置默认某个位置
            // The default radio circle is removed, and the option's icons take its place.
            rb.setButtonDrawable(null);
            Drawable drawable = evaluationdata.get(i).drawable;
            Drawable drawable1 = evaluationdata.get(i).drawable1;
            // The icon is shown only when both states exist: drawable1 when checked, drawable
            // otherwise. Its bounds are set to the 24dp square from init.
            if (drawable != null && drawable1 != null) {
                drawable = isChecked ? drawable1 : drawable;
                drawable.setBounds(mRect);
                rb.setCompoundDrawables(drawable, null, null, null);
            }
            rb.setCompoundDrawablePadding(drawablePadding);
            radioGroup.addView(rb);
        }
    }

    static class StudentEvaluationEditAdapterViewHolder extends RecyclerView.ViewHolder {
        TextView tvType;
        RadioGroup mRadioGroup;

        public StudentEvaluationEditAdapterViewHolder(View itemView) {
            super(itemView);
            this.tvType = (TextView) itemView.findViewById(R.id.growth_stu_evaluation_list_item_edit_tvType);
            this.mRadioGroup = (RadioGroup) itemView.findViewById(R.id.growth_stu_evaluation_list_item_edit_radioGroup);
        }
    }
}
