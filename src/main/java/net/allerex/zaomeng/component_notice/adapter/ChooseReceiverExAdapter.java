/*
 * Feeds an expandable list from a shared List of GroupItem, each with an optional childItems list.
 * Positions index straight into that list, ids are the positions themselves and hasStableIds is
 * false, so any change to the list must be followed by a notify call. Group rows bind the name and
 * check state and hand their check box to the outside listener. Child rows bind only the name and
 * check state.
 */
package net.allerex.zaomeng.component_notice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

import net.allerex.zaomeng.component_notice.R;
import net.allerex.zaomeng.component_notice.bean.GroupItem;

/**
 * Receiver groups (departments, classes or clubs) with their members. A group's check box carries
 * its GroupItem as tag and reports taps to the given listener; member taps go through the list's
 * child click listener.
 */
public class ChooseReceiverExAdapter extends BaseExpandableListAdapter {
    private LayoutInflater mInflater;
    private List<GroupItem> mList;
    private View.OnClickListener mGroupCheckListener;

    /**
     * The list is kept by reference; the caller notifies after changing it.
     */
    public ChooseReceiverExAdapter(Context context, List<GroupItem> list, View.OnClickListener groupCheckListener) {
        this.mInflater = LayoutInflater.from(context);
        this.mList = list;
        this.mGroupCheckListener = groupCheckListener;
    }

    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null childItems counts as zero children, so a group without members still shows and
        // simply cannot expand to rows.
        List<GroupItem.ChildItem> children = mList.get(groupPosition).childItems;
        return children == null ? 0 : children.size();
    }

    @Override
    public GroupItem getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public GroupItem.ChildItem getChild(int groupPosition, int childPosition) {
        // There is no null check here. The list asks for children only below getChildrenCount,
        // which is 0 when childItems is null.
        return mList.get(groupPosition).childItems.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The id is the position, so reordering the list changes ids; hasStableIds returning false
        // matches this.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups; the first child of every group has id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with the parent but without attaching gives the row the parent's layout
            // params; the list adds the row itself.
            convertView = mInflater.inflate(R.layout.notice_choose_receiver_group_item, parent, false);
        }
        GroupItem item = getGroup(groupPosition);
        CheckBox cb = convertView.findViewById(R.id.notice_choose_receiver_group_item_cb);
        TextView tvName = convertView.findViewById(R.id.notice_choose_receiver_group_item_tvName);
        tvName.setText(item.name);
        // Views are recycled, so the check state is set on every bind to keep a reused row from
        // showing an older row's state.
        cb.setChecked(item.check);
        // The tag is rewritten on each bind, so the listener reads the GroupItem the row shows
        // now, not the one it was first created for.
        cb.setTag(item);
        cb.setOnClickListener(mGroupCheckListener);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.notice_choose_receiver_child_item, parent, false);
        }
        GroupItem.ChildItem child = getChild(groupPosition, childPosition);
        CheckBox cb = convertView.findViewById(R.id.notice_choose_receiver_child_item_cb);
        TextView tvName = convertView.findViewById(R.id.notice_choose_receiver_child_item_tvName);
        tvName.setText(child.name);
        // Only the display is set here; no listener is attached to the child check box.
        cb.setChecked(child.check);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list's child click listener fire for member rows.
        return true;
    }
}
