/*
 * Feeds an ExpandableListView with grades as groups and each grade's classes as children. Each row
 * shows a name and a committed-of-total count. Both levels reuse views through holders kept in the
 * view tag. Only the group count label is clickable: its tag carries the GradeCountBean and clicks
 * go to the listener supplied by the caller.
 */
package net.allerex.zaomeng.growth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.allerex.zaomeng.growth.R;
import net.allerex.zaomeng.growth.bean.GradeCountResponse;

public class LeaderAdapter extends BaseExpandableListAdapter {
    private Context context;
    private LayoutInflater mInflater;
    private View.OnClickListener mListener;
    private List<GradeCountResponse.GradeCountBean> data;

    public LeaderAdapter(Context context, List<GradeCountResponse.GradeCountBean> list, View.OnClickListener listener) {
        mInflater = LayoutInflater.from(context);
        data = list;
        this.context = context;
        mListener = listener;
    }

    @Override
    public int getGroupCount() {
        return data.size();
    }

    /**
     * Requires each grade's classlist to be non-null.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return data.get(groupPosition).classlist.size();
    }

    @Override
    public GradeCountResponse.GradeCountBean getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public GradeCountResponse.ClassCountBean getChild(int groupPosition, int childPosition) {
        return data.get(groupPosition).classlist.get(childPosition);
    }

    /**
     * Ids are plain positions and hasStableIds returns false, so ids say nothing about identity
     * once the data changes.
     */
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
        return false;
    }

    @Override//组view
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        View view;
        // On first use the row is inflated without a parent and its holder is stored in the tag;
        // reused views get their holder back from that tag.
        if (convertView == null) {
            holder = new GroupViewHolder();
            view = mInflater.inflate(R.layout.growth_group_list_item_grade, null);
            holder.tvTitle = (TextView) view.findViewById(R.id.growth_group_list_item_grade_tvGrade);
            holder.tvCount = (TextView) view.findViewById(R.id.growth_group_list_item_grade_tvCount);
            holder.ivArrow = (ImageView) view.findViewById(R.id.growth_group_list_item_grade_ivArrow);
            view.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
            view = convertView;
        }
        //箭头样式选择
        holder.ivArrow.setSelected(isExpanded);
        GradeCountResponse.GradeCountBean bean = getGroup(groupPosition);
        holder.tvTitle.setText(bean.gradeName);
        // Arguments are committed then total, for example 18 and 30 fill growth_count_person.
        String count = context.getResources().getString(R.string.growth_count_person, bean.gcommintCount, bean.gstuCount);
        holder.tvCount.setText(count);
        // The tag is reset on every bind so a recycled label reports the grade it now shows; the
        // listener reads the clicked grade from it.
        holder.tvCount.setTag(bean);
        holder.tvCount.setOnClickListener(mListener);
        return view;
    }

    @Override//为每个组里的子视图
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = mInflater.inflate(R.layout.growth_child_list_item_class, null);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.growth_child_list_item_class_tvClass);
            holder.tvCount = (TextView) convertView.findViewById(R.id.growth_child_list_item_class_tvCount);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // Child rows set no tag or listener; isChildSelectable returning true leaves child clicks
        // to the list's own handling.
        GradeCountResponse.ClassCountBean bean = getChild(groupPosition, childPosition);
        holder.tvTitle.setText(bean.classname);
        String count = context.getResources().getString(R.string.growth_count_person, bean.ccommintCount, bean.cstuCount);
        holder.tvCount.setText(count);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    static class GroupViewHolder {
        TextView tvTitle;
        TextView tvCount;
        ImageView ivArrow;
    }

    static class ChildViewHolder {
        TextView tvTitle;
        TextView tvCount;
    }
}
