/*
 * Backs an ExpandableListView of score details. Each DetailBean is a group titled by its name with
 * a repeating category icon. Each ScoreDetailEntity in the group's list is a child row showing
 * scorer, time, method type, grade, remark, up to three thumbnails and a grade icon. Group and
 * child views are reused through holders stored in the view tag, so every bind resets each field
 * before filling it. Each child's picture list is set as the tag of its three picture layouts, and
 * onClick reads that tag back to open a PhotoPreviewIntent at the tapped index.
 */
package net.allerex.zaomeng.classscore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.classscore.R;
import net.allerex.zaomeng.classscore.date.entity.ScoreDetailEntity;
import net.allerex.zaomeng.classscore.date.resposne.ScoreDetailResponse;
import net.allerex.zaomeng.compoent_basic.image.BasicImageView;
import net.allerex.zaomeng.compoent_basic.image.intent.PhotoPreviewIntent;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.utils.DateUtil;

/**
 * 校纪考评明细界面适配器
 */

public class CSDetailsAdapter extends BaseExpandableListAdapter implements View.OnClickListener {
    private List<ScoreDetailResponse.DetailBean> listItems;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Time text for children whose input time is null. It starts as DateUtil.getToday() and is
     * replaced by setTime, which affects only rows bound afterwards.
     */
    private String mCurrentDate;

    public CSDetailsAdapter(Context context, List<ScoreDetailResponse.DetailBean> listItems) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        // The list is held by reference, and group and child counts are read from it on each call.
        this.listItems = listItems;
        this.mCurrentDate = DateUtil.getToday();
    }

    public void setTime(String date) {
        mCurrentDate = date;
    }

    @Override
    public int getGroupCount() {
        return listItems.size();
    }

    /**
     * A group whose list is null reports zero children, so the list view asks getChild for no
     * entries in that group.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        if (listItems.get(groupPosition).getList() == null) {
            return 0;
        } else {
            return listItems.get(groupPosition).getList().size();
        }
    }

    @Override
    public ScoreDetailResponse.DetailBean getGroup(int groupPosition) {
        return listItems.get(groupPosition);
    }

    @Override
    public ScoreDetailEntity getChild(int groupPosition, int childPosition) {
        return listItems.get(groupPosition).getList().get(childPosition);
    }

    /**
     * Ids are plain positions and hasStableIds is false, so an id names a slot in the list, not a
     * particular record.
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

    /**
     * Inflates the group layout only when there is no view to reuse and caches its child views in
     * a GroupViewHolder tag. A reused view gets its holder back from the tag, and initGroupView
     * refills it.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.classscore_details_group_item, null);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.tvTitle = convertView.findViewById(R.id.item_cs_details_group_Title);
            groupViewHolder.mImageView = convertView.findViewById(R.id.item_cs_details_group_Icon);
            groupViewHolder.mDivider = convertView.findViewById(R.id.item_cs_details_group_Divider);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        initGroupView(groupPosition, groupViewHolder);
        return convertView;
    }

    private void initGroupView(int groupPosition, GroupViewHolder groupViewHolder) {

        // The first group hides its divider and every later group shows it. Both branches are
        // needed because a reused view keeps the visibility it had before.
        if (groupPosition == 0) {
            groupViewHolder.mDivider.setVisibility(View.GONE);
        } else {
            groupViewHolder.mDivider.setVisibility(View.VISIBLE);
        }

        groupViewHolder.tvTitle.setText(getGroup(groupPosition).getName());

        // Both branches pass the position mod 5, since (p + 5) % 5 equals p for p from 0 to 4. For
        // example, group 7 gets index 2, so the five icons repeat in order down the list.
        if (groupPosition < 5) {
            setImageView((groupPosition + 5) % 5, groupViewHolder.mImageView);
        } else {
            setImageView(groupPosition % 5, groupViewHolder.mImageView);
        }
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.classscore_details_child_item, null);
            childViewHolder = new ChildViewHolder();
            childViewHolder.content = convertView.findViewById(R.id.item_cs_details_child_Content);
            childViewHolder.remark = convertView.findViewById(R.id.item_cs_details_child_Remark);
            childViewHolder.time = convertView.findViewById(R.id.item_cs_details_child_Time);
            childViewHolder.scoring = convertView.findViewById(R.id.item_cs_details_child_Rank);
            childViewHolder.typeName = convertView.findViewById(R.id.item_cs_details_child_TypeName);
            childViewHolder.image = convertView.findViewById(R.id.item_cs_details_child_Image);

            childViewHolder.picsummary1 = convertView.findViewById(R.id.item_cs_details_child_Pic1);
            childViewHolder.picsummary2 = convertView.findViewById(R.id.item_cs_details_child_Pic2);
            childViewHolder.picsummary3 = convertView.findViewById(R.id.item_cs_details_child_Pic3);

            childViewHolder.layoutPic1 = convertView.findViewById(R.id.item_cs_details_child_LayoutPic1);
            childViewHolder.layoutPic2 = convertView.findViewById(R.id.item_cs_details_child_LayoutPic2);
            childViewHolder.layoutPic3 = convertView.findViewById(R.id.item_cs_details_child_LayoutPic3);

            childViewHolder.divider = convertView.findViewById(R.id.item_cs_details_child_Divider);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        initChildView(childViewHolder, groupPosition, childPosition);
        return convertView;
    }

    private void initChildView(ChildViewHolder childViewHolder, int groupPosition, int childPosition) {

        // The first child of each group hides its divider; both branches are set because the row
        // view is reused.
        if (childPosition == 0) {
            childViewHolder.divider.setVisibility(View.GONE);
        } else {
            childViewHolder.divider.setVisibility(View.VISIBLE);
        }

        ScoreDetailEntity child = getChild(groupPosition, childPosition);

        // Resets every text to a default before filling it, because a reused view still holds the
        // previous child's values. A null field keeps its default: a missing grade shows --, and a
        // missing input time shows mCurrentDate.
        childViewHolder.typeName.setText("");
        childViewHolder.time.setText(mCurrentDate);
        childViewHolder.content.setText("");
        childViewHolder.scoring.setText("--");
        childViewHolder.remark.setText("");

        if (child.getCommentaryName() != null) {//扣分人
            childViewHolder.typeName.setText(child.getCommentaryName());
        }

        if (child.getInputTime() != null) {//扣分的时间
            // The input time is parsed with Long.parseLong, so a non-numeric string throws
            // NumberFormatException here. The number is then formatted with the yyyy-MM-dd HH:mm
            // pattern.
            childViewHolder.time.setText(DateUtil.timeConvert(Long.parseLong(child.getInputTime()), "yyyy-MM-dd HH:mm"));
        }

        if (child.getMethodType() != null) {//扣分的类型
            childViewHolder.content.setText(child.getMethodType());
        }

        if (child.getMethod() != null) {//扣分的评级
            childViewHolder.scoring.setText(child.getMethod());
        }

        if (child.getContent() != null) {
            childViewHolder.remark.setText(child.getContent());
        }


        // Collects the full picture list for the preview screen. It stays empty when the entity
        // has no pictures, and onClick then returns early.
        List<String> picsummary = new ArrayList<>();

        // Hides all three thumbnails first and then shows only those that have a path. Two paths
        // show the first two thumbnails; a path past the third gets no thumbnail but is still in
        // the preview list.
        childViewHolder.picsummary1.setVisibility(View.GONE);
        childViewHolder.picsummary2.setVisibility(View.GONE);
        childViewHolder.picsummary3.setVisibility(View.GONE);

        if (!CollUtils.isNull(child.getPicsummaryList())) {

            for (int i = 0; i < child.getPicsummaryList().size(); i++) {
                String picPath = child.getPicsummaryList().get(i);

                if(i == 0){

                    childViewHolder.picsummary1.setVisibility(View.VISIBLE);
                    childViewHolder.picsummary1.setUrl(picPath, 0);

                }else if(i == 1){
                    childViewHolder.picsummary2.setVisibility(View.VISIBLE);
                    childViewHolder.picsummary2.setUrl(picPath, 0);

                }else if(i == 2){
                    childViewHolder.picsummary3.setVisibility(View.VISIBLE);
                    childViewHolder.picsummary3.setUrl(picPath, 0);
                }

            }

            picsummary.addAll(child.getPicsummaryList());
        }

        // All three layouts share one list as their tag, so the preview always receives every
        // picture and only the start index depends on which layout was tapped.
        childViewHolder.layoutPic1.setTag(picsummary);
        childViewHolder.layoutPic2.setTag(picsummary);
        childViewHolder.layoutPic3.setTag(picsummary);

        childViewHolder.layoutPic1.setOnClickListener(this);
        childViewHolder.layoutPic2.setOnClickListener(this);
        childViewHolder.layoutPic3.setOnClickListener(this);

        // Starts from the icon_score_a_dis image. Only the exact strings A, B, C and D replace it,
        // so any other grade, or null, keeps this image.
        childViewHolder.image.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_score_a_dis));

        if (child.getMethod() != null) {
            if (child.getMethod().equals("A")) {
                childViewHolder.image.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_score_a));
            } else if (child.getMethod().equals("B")) {
                childViewHolder.image.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_score_b));
            } else if (child.getMethod().equals("C")) {
                childViewHolder.image.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_score_c));
            } else if (child.getMethod().equals("D")) {
                childViewHolder.image.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_score_d));
            }
        }


    }

    /**
     * Children report themselves as not selectable, so taps on a child row reach only the picture
     * layouts' own click listeners.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    private static class GroupViewHolder {
        TextView tvTitle;
        ImageView mImageView;
        View mDivider;
    }

    private static class ChildViewHolder {
        TextView content;
        TextView remark;
        TextView time;
        TextView scoring;
        TextView typeName;
        ImageView image;
        BasicImageView picsummary1;
        BasicImageView picsummary2;
        BasicImageView picsummary3;
        LinearLayout layoutPic1;
        LinearLayout layoutPic2;
        LinearLayout layoutPic3;
        ImageView divider;
    }

    //根据传入位置设置分组图标
    private void setImageView(int groupPosition, ImageView imageView) {
        // An index outside 0 to 4 sets no drawable and leaves the image the reused view already
        // had; initGroupView always passes a value from 0 to 4.
        if (groupPosition == 0) {//卫生
            imageView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_score_clean));
        } else if (groupPosition == 1) {//队列
            imageView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_score_formation));
        } else if (groupPosition == 2) {//行为
            imageView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_score_behavior));
        } else if (groupPosition == 3) {//仪容
            imageView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_score_appearance));
        } else if (groupPosition == 4) {//纪律
            imageView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_score_discipline));
        }
    }

    @Override
    public void onClick(View view) {

        // The cast relies on initChildView tagging these layouts with an ArrayList; clicks on any
        // other view id fall through without action.
        ArrayList<String> picPaths = (ArrayList<String>) view.getTag();
        if (CollUtils.isNull(picPaths)) {
            return;
        }

        // Each picture layout maps to a fixed start index of 0, 1 or 2 in the shared list.
        if (view.getId() == R.id.item_cs_details_child_LayoutPic1) {
            showBigPicture(0, picPaths);
        } else if (view.getId() == R.id.item_cs_details_child_LayoutPic2) {
            showBigPicture(1, picPaths);
        } else if (view.getId() == R.id.item_cs_details_child_LayoutPic3) {
            showBigPicture(2, picPaths);
        }

    }


    /**
     * Starts the photo preview from the adapter's context, opening at the given index within
     * picPaths with the delete icon hidden.
     */
    private void showBigPicture(int index, ArrayList<String> picPaths) {
        //查看大图
        PhotoPreviewIntent intent = new PhotoPreviewIntent(mContext);
        intent.setCurrentItem(index);  //第几张
        intent.setPhotoPaths(picPaths);  //图片地址
        intent.isShowDelIcon(false);
        mContext.startActivity(intent);
    }
}
