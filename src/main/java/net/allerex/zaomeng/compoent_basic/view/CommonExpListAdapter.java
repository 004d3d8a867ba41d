/*
 * Base class for expandable lists in which every group row shares one layout and every child row
 * shares another. Each getGroupView or getChildView call gets a row holder from
 * BasicCommonAdapter.ViewHolder.get for the matching layout id and hands it, with the data item,
 * to the subclass's convertGroup or convertChild to fill. The counts tolerate null lists, but
 * getGroup and getChild expect the position to exist.
 */
package net.allerex.zaomeng.compoent_basic.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.List;

/**
 * An expandable list adapter with one group layout and one child layout. childData.get(i) holds
 * the children of groupData.get(i).
 */
public abstract class CommonExpListAdapter<G, C> extends BaseExpandableListAdapter {
    protected Context mContext;
    private int groupLayoutId;
    private int childLayoutId;
    protected List<G> groupData;
    protected List<List<C>> childData;

    public CommonExpListAdapter(Context context, int groupLayoutId, int childLayoutId, List<G> groupData, List<List<C>> childData) {
        this.mContext = context;
        this.groupLayoutId = groupLayoutId;
        this.childLayoutId = childLayoutId;
        this.groupData = groupData;
        this.childData = childData;
    }

    /**
     * Replaces both lists and redraws.
     */
    public void refreshData(List<G> groupData, List<List<C>> childData) {
        this.groupData = groupData;
        this.childData = childData;
        // Makes the list read its counts and rows again from the new lists.
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return groupData == null ? 0 : groupData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null child list, a group past its end or a null entry all count as no children, so
        // groupData may be longer than childData.
        if (childData == null || groupPosition >= childData.size() || childData.get(groupPosition) == null) {
            return 0;
        }
        return childData.get(groupPosition).size();
    }

    @Override
    public G getGroup(int groupPosition) {
        return groupData.get(groupPosition);
    }

    @Override
    public C getChild(int groupPosition, int childPosition) {
        return childData.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The ids are simply positions and change whenever the data changes, which matches
        // hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups; they are unique only within one group.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        BasicCommonAdapter.ViewHolder holder = BasicCommonAdapter.ViewHolder.get(mContext, convertView, parent, groupLayoutId);
        convertGroup(holder, getGroup(groupPosition), groupPosition, isExpanded);
        return holder.getConvertView();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        BasicCommonAdapter.ViewHolder holder = BasicCommonAdapter.ViewHolder.get(mContext, convertView, parent, childLayoutId);
        convertChild(holder, getChild(groupPosition, childPosition), groupPosition, childPosition, isLastChild);
        return holder.getConvertView();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row can be selected.
        return true;
    }

    /**
     * Called for each group row shown; isExpanded lets the row show whether it is open or closed.
     */
    public abstract void convertGroup(BasicCommonAdapter.ViewHolder holder, G item, int groupPosition, boolean isExpanded);

    public abstract void convertChild(BasicCommonAdapter.ViewHolder holder, C item, int groupPosition, int childPosition, boolean isLastChild);
}
