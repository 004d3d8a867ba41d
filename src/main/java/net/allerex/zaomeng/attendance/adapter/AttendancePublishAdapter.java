/*
 * Shows students as a checkable RecyclerView list, where each ListItemObject holds a StudentEntity
 * in object and an attendance state label in value. Binding fills in the name, avatar, check state
 * and a state badge. The badge background comes from a pair of resource arrays matched by index.
 * Tapping a row flips that item's isSelected flag and rebinds every row. getSelects then collects
 * the flagged items.
 */
package net.allerex.zaomeng.attendance.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.attendance.R;
import net.allerex.zaomeng.compoent_basic.bean.ListItemObject;
import net.allerex.zaomeng.compoent_basic.data.db.entity.StudentEntity;
import net.allerex.zaomeng.compoent_basic.image.BasicImageView;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;

public class AttendancePublishAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Holds the caller's list by reference, and selection flags are written onto its items, so the
     * caller sees the same flags.
     */
    List<ListItemObject> mList;

    /**
     * 获得当前选中信息
     */
    public ArrayList<ListItemObject> getSelects() {
        // Builds a new list of the selected items in list order. It is empty when nothing is
        // selected, and it holds the same item objects as mList.
        ArrayList<ListItemObject> aList = new ArrayList<>();
        for (ListItemObject object : mList) {
            if (object.isSelected) {
                aList.add(object);
            }
        }
        return aList;
    }

    public AttendancePublishAdapter(List<ListItemObject> list) {
        this.mList = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.attendance_list_item_choose_stu, parent, false);
        return new StudentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        StudentViewHolder viewHolder = (StudentViewHolder) holder;
        ListItemObject item = mList.get(position);
        // Every item's object must be a StudentEntity, or this cast throws ClassCastException.
        StudentEntity studentEntity = (StudentEntity) item.object;
        viewHolder.tvName.setText(studentEntity.getName());
        viewHolder.tvState.setText(item.value);
        if (StringUtils.isNull(studentEntity.getPicSummary())) {
            viewHolder.ivAvatars.setDefaultImg(R.drawable.basic_user_default_icon);
        } else {
            viewHolder.ivAvatars.setUrl(studentEntity.getPicSummary(), 0);
        }
        viewHolder.cbSelect.setChecked(item.isSelected);
        // The adapter position is stored on the row so the one shared onClick can find the item
        // that was tapped.
        viewHolder.itemView.setTag(position);
        viewHolder.itemView.setOnClickListener(this);
        String[] colors = viewHolder.itemView.getContext().getResources().getStringArray(R.array.attendance_color);
        String[] states = viewHolder.itemView.getContext().getResources().getStringArray(R.array.attendance_state);
        // attendance_state and attendance_color are paired by index: if value equals states[2],
        // the badge uses colors[2]. The colors array must be at least as long as the states array,
        // and each entry must be a color string that Color.parseColor accepts.
        for (int i = 0; i < states.length; i++) {
            String state = states[i];
            if (item.value.equals(state)) {
                viewHolder.tvState.setBackgroundColor(Color.parseColor(colors[i]));
            }
        }

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onClick(View v) {
        // The tag read here was written in onBindViewHolder; notifyDataSetChanged rebinds every
        // row, so the tags stay current.
        int position = (int) v.getTag();
        ListItemObject object = mList.get(position);
        object.setSelected(!object.isSelected);
        notifyDataSetChanged();
    }

    static class StudentViewHolder extends RecyclerView.ViewHolder {

        TextView tvState, tvName;
        BasicImageView ivAvatars;
        CheckBox cbSelect;

        public StudentViewHolder(View itemView) {
            super(itemView);
            tvState = (TextView) itemView.findViewById(R.id.attendance_list_item_choose_stu_tvState);
            tvName = (TextView) itemView.findViewById(R.id.attendance_list_item_choose_stu_tvName);
            ivAvatars = (BasicImageView) itemView.findViewById(R.id.attendance_list_item_choose_stu_ivAvatars);
            cbSelect = (CheckBox) itemView.findViewById(R.id.attendance_list_item_choose_stu_cb);
        }
    }


}
