/*
 * Feeds an expandable list with scoring categories as groups and their commentary items as
 * children, and each child row shows four A to D choice icons. Group rows show the category text,
 * an icon that cycles through five pictures, and an edit button. Child rows highlight the icon
 * that matches the item's current scoring method. The edit button and the four choice icons all
 * report taps to the single onClick. It reads the tag that was stored on the tapped view during
 * binding and passes either the category or the resolved scoring method to the OnDyzrListener. The
 * caller's list is kept by reference and read on every call, so changes made through that
 * reference reach the next bind.
 */
package net.allerex.zaomeng.classscore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.allerex.zaomeng.classscore.R;
import net.allerex.zaomeng.classscore.date.entity.CommentaryListEntity;
import net.allerex.zaomeng.classscore.date.entity.ScoringTypeEntity;
import net.allerex.zaomeng.classscore.date.resposne.ScoringTypeListResponse;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;

public class CSDyzrAdapter extends BaseExpandableListAdapter implements View.OnClickListener {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Each bean's commentary list must be non-null, because child counts and child lookups call
     * size() and get() on it directly.
     */
    private List<ScoringTypeListResponse.ScoringTypeBean> scoreTypeList;//评分类型和注释
    /**
     * May be null; onClick then drops every tap.
     */
    private OnDyzrListener mListener;

    public CSDyzrAdapter(Context context, List<ScoringTypeListResponse.ScoringTypeBean> scoreList, OnDyzrListener listener) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        scoreTypeList = scoreList;
        mListener = listener;
    }

    //父节点数量
    @Override
    public int getGroupCount() {
        return scoreTypeList.size();
    }

    //子节点数量
    @Override
    public int getChildrenCount(int groupPosition) {
        return scoreTypeList.get(groupPosition).getCommentaryList().size();
    }

    //父节点实体
    @Override
    public ScoringTypeListResponse.ScoringTypeBean getGroup(int groupPosition) {
        return scoreTypeList.get(groupPosition);
    }

    //父节点ID
    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so they shift when the list changes, which is why hasStableIds
        // reports false.
        return groupPosition;
    }

    //子项实体
    @Override
    public CommentaryListEntity getChild(int groupPosition, int childPosition) {
        return scoreTypeList.get(groupPosition).getCommentaryList().get(childPosition);
    }

    //子项ID
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    //ID是否稳定
    @Override
    public boolean hasStableIds() {
        return false;
    }

    //返回父视图
    @Override
    public View getGroupView(int groupPosition, boolean b, View view, ViewGroup viewGroup) {
        GroupViewHolder gHolder;
        // Views are inflated and looked up only once per row; a recycled row reuses the holder
        // stored in its tag.
        if (view == null) {
            view = mInflater.inflate(R.layout.classscore_dyzr_item, null);
            gHolder = new GroupViewHolder();
            gHolder.tvTitle = (TextView) view.findViewById(R.id.item_cs_dyzr_group_Title);
            gHolder.mImageView = (ImageView) view.findViewById(R.id.item_cs_dyzr_group_Icon);
            gHolder.mImageEdit = (ImageView) view.findViewById(R.id.item_cs_dyzr_group_Edit);
            gHolder.mDivider = view.findViewById(R.id.item_cs_dyzr_group_divider);
            view.setTag(gHolder);
        } else {
            gHolder = (GroupViewHolder) view.getTag();
        }
        gHolder.tvTitle.setText(getGroup(groupPosition).getContent());
        // Both branches yield groupPosition % 5, so the five icons repeat in order. For example,
        // group 7 gives 2, which is the behavior icon.
        if (groupPosition < 5) {
            setImageView((groupPosition + 5) % 5, gHolder.mImageView);
        } else {
            setImageView(groupPosition % 5, gHolder.mImageView);
        }
        // The first group has no divider above it, and every later group shows one.
        if (groupPosition == 0) {
            gHolder.mDivider.setVisibility(View.GONE);
        } else {
            gHolder.mDivider.setVisibility(View.VISIBLE);
        }
        // The edit icon carries its group bean, so onClick can hand the bean to the listener
        // without looking up a position.
        gHolder.mImageEdit.setTag(getGroup(groupPosition));
        gHolder.mImageEdit.setOnClickListener(this);
        return view;
    }

    /**
     * Maps 0 to 4 onto the five category icons; any other value leaves the current drawable
     * unchanged.
     */
    private void setImageView(int item, ImageView imageView) {
        if (item == 0) {
            imageView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_score_clean));
        } else if (item == 1) {
            imageView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_score_formation));
        } else if (item == 2) {
            imageView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_score_behavior));
        } else if (item == 3) {
            imageView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_score_appearance));
        } else if (item == 4) {
            imageView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_score_discipline));
        }
    }

    //返回子视图
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean b, View view, ViewGroup viewGroup) {
        ChildViewHolder cHolder;
        if (view == null) {
            view = mInflater.inflate(R.layout.classscore_dyzr_child_item, null);
            cHolder = new ChildViewHolder();
            cHolder.typeName = (TextView) view.findViewById(R.id.item_cs_dyzr_child_tvTitle);
            cHolder.imageTypeA = (ImageView) view.findViewById(R.id.item_cs_dyzr_child_imageA);
            cHolder.imageTypeB = (ImageView) view.findViewById(R.id.item_cs_dyzr_child_imageB);
            cHolder.imageTypeC = (ImageView) view.findViewById(R.id.item_cs_dyzr_child_imageC);
            cHolder.imageTypeD = (ImageView) view.findViewById(R.id.item_cs_dyzr_child_imageD);
            view.setTag(cHolder);
        } else {
            cHolder = (ChildViewHolder) view.getTag();
        }
        // Tags and listeners are set again on every bind because a recycled row may have shown
        // another child; each tag records the positions this row shows now.
        cHolder.imageTypeA.setTag(new ItemTag(groupPosition, childPosition));
        cHolder.imageTypeB.setTag(new ItemTag(groupPosition, childPosition));
        cHolder.imageTypeC.setTag(new ItemTag(groupPosition, childPosition));
        cHolder.imageTypeD.setTag(new ItemTag(groupPosition, childPosition));
        cHolder.imageTypeA.setOnClickListener(this);
        cHolder.imageTypeB.setOnClickListener(this);
        cHolder.imageTypeC.setOnClickListener(this);
        cHolder.imageTypeD.setOnClickListener(this);
        // All four icons are reset to the disabled look first, so a recycled row does not keep the
        // highlight of its previous item.
        cHolder.imageTypeA.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_score_a_dis));
        cHolder.imageTypeB.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_score_b_dis));
        cHolder.imageTypeC.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_score_c_dis));
        cHolder.imageTypeD.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_score_d_dis));

        CommentaryListEntity commentaryListEntity = getChild(groupPosition, childPosition);
        cHolder.typeName.setText(commentaryListEntity.getName());
        String method = commentaryListEntity.getScoringMethod();
        // Only an exact "A", "B", "C" or "D" highlights an icon; null or any other value leaves
        // all four disabled.
        if (method != null) {
            if (method.equals("A")) {
                cHolder.imageTypeA.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_score_a));
            } else if (method.equals("B")) {
                cHolder.imageTypeB.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_score_b));
            } else if (method.equals("C")) {
                cHolder.imageTypeC.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_score_c));
            } else if (method.equals("D")) {
                cHolder.imageTypeD.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_score_d));
            }
        }

        return view;
    }

    //设置子视图是否可点击
    @Override
    public boolean isChildSelectable(int i, int i1) {
        return false;
    }

    static class GroupViewHolder {
        TextView tvTitle;
        ImageView mImageView;
        ImageView mImageEdit;
        View mDivider;
    }

    static class ChildViewHolder {
        TextView typeName;
        ImageView imageTypeA;
        ImageView imageTypeB;
        ImageView imageTypeC;
        ImageView imageTypeD;
    }

    /**
     * Dispatches by view id: the group edit icon carries a ScoringTypeBean tag, and every other
     * view registered here carries an ItemTag.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.item_cs_dyzr_group_Edit) {
            ScoringTypeListResponse.ScoringTypeBean scoringTypeBean = (ScoringTypeListResponse.ScoringTypeBean) v.getTag();
            if (mListener != null) mListener.onEditClick(scoringTypeBean);
        } else {
            ItemTag itemTag = (ItemTag) v.getTag();
            // Reads the child at the positions recorded when the row was last bound, so the method
            // list comes from the adapter's current data.
            CommentaryListEntity commentaryListEntity = getChild(itemTag.groupItem, itemTag.childItem);
            if (itemTag != null && mListener != null) {
                // The tapped letter is resolved against the item's method list; if no entry
                // matches, the listener receives null as the method.
                if (v.getId() == R.id.item_cs_dyzr_child_imageA) {
                    mListener.onMethodClick(itemTag.groupItem, itemTag.childItem, getScoringMethod("A", commentaryListEntity));
                } else if (v.getId() == R.id.item_cs_dyzr_child_imageB) {
                    mListener.onMethodClick(itemTag.groupItem, itemTag.childItem, getScoringMethod("B", commentaryListEntity));
                } else if (v.getId() == R.id.item_cs_dyzr_child_imageC) {
                    mListener.onMethodClick(itemTag.groupItem, itemTag.childItem, getScoringMethod("C", commentaryListEntity));
                } else if (v.getId() == R.id.item_cs_dyzr_child_imageD) {
                    mListener.onMethodClick(itemTag.groupItem, itemTag.childItem, getScoringMethod("D", commentaryListEntity));
                }
            }
        }
    }

    /**
     * Group and child positions of the row an icon was bound for, stored as that icon's tag.
     */
    static class ItemTag {
        int groupItem;
        int childItem;

        ItemTag(int gP, int cP) {
            groupItem = gP;
            childItem = cP;
        }
    }

    /**
     * Returns the first method whose value equals the letter ignoring case, so "a" matches "A". It
     * returns null when CollUtils.isNull flags the list or when nothing matches. Each method's
     * value must be non-null.
     */
    private ScoringTypeEntity getScoringMethod(String value, CommentaryListEntity commentaryListEntity) {
        if (!CollUtils.isNull(commentaryListEntity.getMethodList())) {
            for (ScoringTypeEntity method : commentaryListEntity.getMethodList()) {
                if (method.getValue().equalsIgnoreCase(value)) return method;
            }
        }
        return null;
    }

    /**
     * Callbacks for a group's edit button and for a child's choice icon; the method passed to
     * onMethodClick may be null.
     */
    public interface OnDyzrListener {
        void onEditClick(ScoringTypeListResponse.ScoringTypeBean tag);

        void onMethodClick(int groupPosition, int childPosition, ScoringTypeEntity tag);
    }
}
