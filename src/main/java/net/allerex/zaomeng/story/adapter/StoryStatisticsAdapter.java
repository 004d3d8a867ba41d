/*
 * A BaseAdapter that hands a list of StoryStatisBean entries to an AdapterView, one
 * story_statistics_item row per entry. The list is attached after construction through
 * setStaticInfo. getView inflates a row only when no recycled view is offered, and stores its
 * child views in a HolderView kept as the row's tag, so later recycled rows skip the findViewById
 * lookups.
 */
package net.allerex.zaomeng.story.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.allerex.zaomeng.story.R;
import net.allerex.zaomeng.story.data.entity.StoryStatisBean;

public class StoryStatisticsAdapter extends BaseAdapter {
    private Context context;
    private List<StoryStatisBean> staticInfo;

    public StoryStatisticsAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is kept by reference, not copied. It must be set before the view asks for its
     * count, because getCount and getItem read it directly.
     */
    public void setStaticInfo(List<StoryStatisBean> staticInfo) {
        this.staticInfo = staticInfo;
    }

    @Override
    public int getCount() {
        // Throws NullPointerException if setStaticInfo has not been called yet.
        return staticInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return staticInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView;

        // A null convertView means there is no recycled row, so a fresh one is inflated and its
        // child views are looked up once.
        if (convertView == null) {
            holderView=new HolderView();
            convertView = LayoutInflater.from(context).inflate(R.layout.story_statistics_item, null);
            holderView.mUserIcon = convertView.findViewById(R.id.story_statistics_icon);
            holderView.mUserName = convertView.findViewById(R.id.story_statistics_name);
            holderView.mUserClass = convertView.findViewById(R.id.story_statistics_class);
            holderView.mUploadNum = convertView.findViewById(R.id.story_total_num);
            holderView.mClassNum = convertView.findViewById(R.id.story_class_num);
            holderView.mGradeNum = convertView.findViewById(R.id.story_grade_num);
            holderView.mSchoolNum = convertView.findViewById(R.id.story_school_num);
            // The tag carries the holder, so the else branch can reuse these lookups when the row
            // comes back recycled.
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        final StoryStatisBean bean = staticInfo.get(position);
        return convertView;
    }

    class HolderView {
        ImageView mUserIcon;
        TextView mUserName;
        TextView mUserClass;
        TextView mUploadNum;
        TextView mClassNum;
        TextView mGradeNum;
        TextView mSchoolNum;

    }
}
