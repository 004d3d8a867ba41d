/*
 * Feeds an ExpandableListView whose groups are the semesters in semesterList and whose children
 * are exams looked up in mExamMap by the group's list index. Counts and items are read straight
 * from those two collections, and a missing map entry counts as a group with no exams. Group and
 * child views are inflated once and then reused through a holder kept in the view's tag. The group
 * arrow's selected state follows the group's expanded state.
 */
package net.allerex.zaomeng.score.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import net.allerex.zaomeng.compoent_basic.data.db.entity.SemesterEntity;
import net.allerex.zaomeng.score.R;
import net.allerex.zaomeng.score.bean.ScoreExamInfo;

public class ScoreStudentAdapter extends BaseExpandableListAdapter {

    private List<SemesterEntity> semesterList;
    /**
     * Keyed by group position, not by any semester field, so key 0 must hold the exams of
     * semesterList.get(0). The caller builds and keeps both collections.
     */
    private Map<Integer, List<ScoreExamInfo>> mExamMap;
    private LayoutInflater mInflater;


    public ScoreStudentAdapter(Context context, List<SemesterEntity> list, Map<Integer, List<ScoreExamInfo>> examMap) {
        this.semesterList = list;
        this.mInflater = LayoutInflater.from(context);
        this.mExamMap = examMap;
    }

    @Override
    public int getGroupCount() {
        return semesterList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // An absent key yields 0 children instead of failing, so a semester without exams still
        // appears as an empty group.
        List<ScoreExamInfo> exams = mExamMap.get(groupPosition);
        if (null == exams) return 0;
        return exams.size();
    }

    @Override
    public SemesterEntity getGroup(int groupPosition) {
        return semesterList.get(groupPosition);
    }

    @Override
    public ScoreExamInfo getChild(int groupPosition, int childPosition) {
        // Returns null when the group has no entry; getChildView handles that by showing empty
        // text.
        List<ScoreExamInfo> exams = mExamMap.get(groupPosition);
        if (null == exams) return null;
        return exams.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions and child ids repeat across groups, so with false here they do
        // not identify items across data changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = mInflater.inflate(R.layout.score_list_item_stu_group, null);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.score_list_item_stu_group_tvSemester);
            holder.ivArrow = (ImageView) convertView.findViewById(R.id.score_list_item_stu_group_ivArrow);
            // 为了方便重用，我们利用setTag()和getTag()方法
            convertView.setTag(holder);
        } else {
            // A reused view already carries its holder, so the findViewById lookups above run only
            // once per inflated view.
            holder = (GroupViewHolder) convertView.getTag();
        }

        //得到组名称，并显示
        SemesterEntity semester = getGroup(groupPosition);
        holder.tvTitle.setText(semester.name);
        //箭头的选中状态随展开状态切换
        holder.ivArrow.setSelected(isExpanded);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = mInflater.inflate(R.layout.score_list_item_stu_child,
                    null);
            holder.tvTitle = (TextView) convertView
                    .findViewById(R.id.score_list_item_stu_child_tvExam);

            // 为了方便重用，我们利用setTag()和getTag()方法
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        //得到考试并显示名称
        ScoreExamInfo examInfo = getChild(groupPosition, childPosition);
        if (null != examInfo) {
            holder.tvTitle
                    .setText(examInfo.name);
        } else {
            holder.tvTitle
                    .setText("");
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets ExpandableListView deliver child clicks; with false its child click
        // listener is not called.
        return true;
    }


    static class GroupViewHolder {
        public TextView tvTitle;
        public ImageView ivArrow;
    }

    static class ChildViewHolder {
        public TextView tvTitle;
    }

}
