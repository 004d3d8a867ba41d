/*
 * Shows one row per student status for a teacher: class, student name, teacher name, avatar,
 * submit state, and a collapsible block with the self, parent and teacher comments. Rows are read
 * from a list kept by reference, so the caller's later changes appear after a notify. Two click
 * listeners from the caller are shared by all rows: one for the row itself and one for the expand
 * toggle. Each clicked view carries its row position as a tag, so a listener can find the matching
 * entry.
 */
package net.allerex.zaomeng.growth.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.image.BasicImageView;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.growth.R;
import net.allerex.zaomeng.growth.bean.GrowthStatusInfo;

/**
 * 教师的Adapter
 */

public class TeacherAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<GrowthStatusInfo> mList;
    /**
     * Shared across all rows. The clicked view's tag holds the row position, set in setViewHolder.
     */
    private View.OnClickListener mClickListener, mEpandableClickListener;

    public TeacherAdapter(List<GrowthStatusInfo> list, View.OnClickListener listener, View.OnClickListener epandableListener) {
        mList = list;
        mClickListener = listener;
        mEpandableClickListener = epandableListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.growth_teacher_list_item, parent, false);
        return new TeacherAdapterViewHolder(view);
    }

    private void setViewHolder(RecyclerView.ViewHolder holder, int position) {
        TeacherAdapterViewHolder studentAdapterViewHolder = (TeacherAdapterViewHolder) holder;
        GrowthStatusInfo info = mList.get(position);

        // The adapter position is used directly as the list index, because there is no header row.
        studentAdapterViewHolder.tvClass.setText(info.className);
        studentAdapterViewHolder.tvFirstChar.setText(info.first);
        studentAdapterViewHolder.tvStudentName.setText(info.stuName);
        studentAdapterViewHolder.tvTeacherName.setText(info.bak4);
        studentAdapterViewHolder.tvMyselfMessage.setText(info.evaluationStatus);
        studentAdapterViewHolder.tvParentMessage.setText(info.parentsComments);
        studentAdapterViewHolder.tvTeacherMessage.setText(info.headTeacherComments);
        studentAdapterViewHolder.tvState.setText(info.commitStatus);

        // A URL found non-empty loads the avatar. Otherwise the default portrait is set, which
        // also replaces any image left on a recycled holder.
        if (!StringUtils.isNull(info.picSummary)) {
            studentAdapterViewHolder.ivAvatar.setUrl(info.picSummary, 28);
        } else {
            studentAdapterViewHolder.ivAvatar.setDefaultImg(R.mipmap.basic_portrait_default);
        }

        // The tag and listener are reset on every bind because holders are reused for other
        // positions.
        studentAdapterViewHolder.llItemView.setTag(position);
        studentAdapterViewHolder.llItemView.setOnClickListener(mClickListener);
        //首字母与上一项相同时隐藏首字母标示
        if (position == 0) {
            studentAdapterViewHolder.tvFirstChar.setVisibility(View.VISIBLE);
        } else {
            GrowthStatusInfo mGrowthStatusInfo = mList.get(position - 1);
            if (info.first == null || !info.first.equals(mGrowthStatusInfo.first)) {
                studentAdapterViewHolder.tvFirstChar.setVisibility(View.VISIBLE);
            } else {
                studentAdapterViewHolder.tvFirstChar.setVisibility(View.GONE);
            }
        }
        //设置是否展开自评 家长 老师评语
        if (info.expandable) {
            studentAdapterViewHolder.llContent.setVisibility(View.VISIBLE);
            studentAdapterViewHolder.ivExpandable.setImageResource(R.mipmap.basic_icon_up);
        } else {
            studentAdapterViewHolder.llContent.setVisibility(View.GONE);
            studentAdapterViewHolder.ivExpandable.setImageResource(R.mipmap.basic_icon_down);
        }
        // The expand toggle gets the same position tag, so its listener can locate the entry whose
        // flag it changes.
        studentAdapterViewHolder.llExpandable.setTag(position);
        studentAdapterViewHolder.llExpandable.setOnClickListener(mEpandableClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        setViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class TeacherAdapterViewHolder extends RecyclerView.ViewHolder {
        /**
         * Filled from the entry's bak4 field.
         */
        TextView tvTeacherName;    //（所属）老师姓名
        TextView tvStudentName;    //学生姓名
        TextView tvClass;          //班级名称
        TextView tvFirstChar;      //首字母标示
        /**
         * The self-comment view shows the entry's evaluationStatus, and the state view shows
         * commitStatus.
         */
        TextView tvMyselfMessage,  //自评
                tvParentMessage,    // 家长
                tvState,            //状态
                tvTeacherMessage;   //老师评语
        LinearLayout llContent;    //自评 家长 老师评语布局
        LinearLayout llExpandable; //展开布局
        LinearLayout llItemView;   //数据布局
        ImageView ivExpandable;    //展开图标
        BasicImageView ivAvatar;  //头像

        public TeacherAdapterViewHolder(View itemView) {
            super(itemView);
            this.tvTeacherName = (TextView) itemView.findViewById(R.id.growth_teacher_list_item_tvTeacherName);
            this.tvStudentName = (TextView) itemView.findViewById(R.id.growth_teacher_list_item_tvStudentName);
            this.tvClass = (TextView) itemView.findViewById(R.id.growth_teacher_list_item_tvClass);
            this.tvFirstChar = (TextView) itemView.findViewById(R.id.growth_teacher_list_item_tvFirstChar);
            this.tvMyselfMessage = (TextView) itemView.findViewById(R.id.growth_teacher_list_item_tvMyselfMessage);
            this.tvParentMessage = (TextView) itemView.findViewById(R.id.growth_teacher_list_item_tvParentMessage);
            this.tvState = (TextView) itemView.findViewById(R.id.growth_teacher_list_item_tvState);
            this.tvTeacherMessage = (TextView) itemView.findViewById(R.id.growth_teacher_list_item_tvTeacherMessage);
            this.llContent = (LinearLayout) itemView.findViewById(R.id.growth_teacher_list_item_llContent);
            this.llExpandable = (LinearLayout) itemView.findViewById(R.id.growth_teacher_list_item_llExpandable);
            this.llItemView = (LinearLayout) itemView.findViewById(R.id.growth_teacher_list_item_llItemView);
            this.ivExpandable = (ImageView) itemView.findViewById(R.id.growth_teacher_list_item_ivExpandable);
            this.ivAvatar = (BasicImageView) itemView.findViewById(R.id.growth_teacher_list_item_ivAvatar);
        }
    }
}
