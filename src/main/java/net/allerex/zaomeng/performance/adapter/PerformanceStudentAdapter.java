/*
 * Shows a checkable list of people in which each ListItemObject wraps either a StudentEntity or a
 * GroupUserEntity, and keeps the selection on the items themselves. A tap on a row reaches onClick
 * through the position tag set at bind time, flips that item's isSelected and rebinds the list so
 * the check box follows. getSelects then gathers the chosen items in list order.
 */
package net.allerex.zaomeng.performance.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.ListItemObject;
import net.allerex.zaomeng.compoent_basic.data.db.entity.GroupUserEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.StudentEntity;
import net.allerex.zaomeng.compoent_basic.image.BasicImageView;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.performance.R;

public class PerformanceStudentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Selection lives on each shared item rather than in the views, so it survives recycling and
     * the caller's own references see it too.
     */
    List<ListItemObject> mList;

    public PerformanceStudentAdapter(List<ListItemObject> mList) {
        this.mList = mList;
    }

    /**
     * Builds a new list holding the same item objects, not copies; it is empty when nothing is
     * selected.
     */
    public ArrayList<ListItemObject> getSelects() {
        ArrayList<ListItemObject> newList = new ArrayList<>();
        for (ListItemObject itemObject : mList
        ) {
            if (itemObject.isSelected) newList.add(itemObject);
        }
        return newList;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.performance_list_item_choose_stu, parent, false);
        return new PerformanceStudentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PerformanceStudentViewHolder performanceStudentViewHolder = (PerformanceStudentViewHolder) holder;
        ListItemObject itemObject = mList.get(position);
        // A row whose object is neither type gets no new name or avatar here; only its check box
        // and click handling are set below.
        if (itemObject.object instanceof StudentEntity) {
            StudentEntity studentEntity = (StudentEntity) itemObject.object;
            performanceStudentViewHolder.tvName.setText(studentEntity.getName());
            // When StringUtils.isNull reports no picture, the bundled default icon is shown
            // instead of loading a URL.
            if (StringUtils.isNull(studentEntity.getPicSummary())) {
                performanceStudentViewHolder.ivAvatars.setDefaultImg(R.drawable.basic_user_default_icon);

            } else {
                performanceStudentViewHolder.ivAvatars.setUrl(studentEntity.getPicSummary(), 0);
            }
        } else if (itemObject.object instanceof GroupUserEntity) {

            GroupUserEntity userEntity = (GroupUserEntity) itemObject.object;
            performanceStudentViewHolder.tvName.setText(userEntity.getName());
            if (StringUtils.isNull(userEntity.getPicSummary())) {
                performanceStudentViewHolder.ivAvatars.setDefaultImg(R.drawable.basic_user_default_icon);

            } else {
                performanceStudentViewHolder.ivAvatars.setUrl(userEntity.getPicSummary(), 0);
            }
        }

        // Set on every bind because the check box is recycled with the view; the item's flag is
        // the only source of the checked state.
        performanceStudentViewHolder.cbSelect.setChecked(itemObject.isSelected);
        performanceStudentViewHolder.itemView.setTag(position);
        // The whole row view gets the adapter as its listener, so tapping the row toggles the
        // selection.
        performanceStudentViewHolder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class PerformanceStudentViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;            //姓名
        BasicImageView ivAvatars;
        CheckBox cbSelect;

        public PerformanceStudentViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.performance_list_item_choose_stu_tvName);
            ivAvatars=itemView.findViewById(R.id.performance_list_item_choose_stu_ivAvatars);
            cbSelect=itemView.findViewById(R.id.performance_list_item_choose_stu_cb);
        }
    }

    @Override
    public void onClick(View v) {
        // Reads back the Integer tag from onBindViewHolder, e.g. tapping row 2 flips mList.get(2)
        // from false to true, and a second tap flips it back.
        int position= (int) v.getTag();
        ListItemObject itemObject=mList.get(position);
        itemObject.setSelected(!itemObject.isSelected);
        // Rebinds all rows so each check box redraws from its item's new flag.
        notifyDataSetChanged();
    }
}
