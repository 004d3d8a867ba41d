/*
 * Shows one row per StoryStatisBean in a RecyclerView: speaker name, class name and four counts.
 * The list comes in through setStaticInfo, which only replaces the reference and does not notify
 * the RecyclerView, so callers refresh the view themselves. Each holder looks up its row views
 * once, and onBindViewHolder fills them from the bean at that position.
 */
package net.allerex.zaomeng.story.teacher;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.allerex.zaomeng.story.R;
import net.allerex.zaomeng.story.data.entity.StoryStatisBean;

public class StoryStatisticsAdapter extends RecyclerView.Adapter<StoryStatisticsAdapter.HolderView> {

    private List<StoryStatisBean> staticInfo;
    private Context context;

    public StoryStatisticsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list itself, so later changes to that list show up after the next refresh.
     */
    public void setStaticInfo(List<StoryStatisBean> staticInfo) {
        this.staticInfo = staticInfo;
    }

    @NonNull
    @Override
    public HolderView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates against the parent for layout params but with attachToRoot false, since the
        // RecyclerView attaches the row itself.
        View view= LayoutInflater.from(context).inflate(R.layout.story_statistics_item,parent,false);
        return new HolderView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HolderView holder, int position) {
        StoryStatisBean bean=staticInfo.get(position);
        holder.mUserName.setText(bean.getSpeaker());
        holder.mUserClass.setText(bean.getClassName());
        // Appending "" turns each count into text, so setText gets a string rather than being read
        // as a resource id.
        holder.mUploadNum.setText(bean.getCount()+"");
        holder.mClassNum.setText(bean.getClassNum()+"");
        holder.mGradeNum.setText(bean.getGradeNum()+"");
        holder.mSchoolNum.setText(bean.getSchoolNum()+"");
    }

    @Override
    public int getItemCount() {
        // The row count is the size of the list set through setStaticInfo.
        return staticInfo.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Each holder finds its row views once, so binding only sets text.
     */
    class HolderView extends RecyclerView.ViewHolder{

        ImageView mUserIcon;
        TextView mUserName;
        TextView mUserClass;
        TextView mUploadNum;
        TextView mClassNum;
        TextView mGradeNum;
        TextView mSchoolNum;

        public HolderView(View itemView) {
            super(itemView);
            mUserIcon=itemView.findViewById(R.id.story_statistics_icon);
            mUserName=itemView.findViewById(R.id.story_statistics_name);
            mUserClass=itemView.findViewById(R.id.story_statistics_class);
            mUploadNum=itemView.findViewById(R.id.story_total_num);
            mClassNum=itemView.findViewById(R.id.story_class_num);
            mGradeNum=itemView.findViewById(R.id.story_grade_num);
            mSchoolNum=itemView.findViewById(R.id.story_school_num);
        }
    }
}
