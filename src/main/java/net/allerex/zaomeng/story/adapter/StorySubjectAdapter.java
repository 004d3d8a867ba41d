/*
 * A RecyclerView adapter that binds StorySubjectBean entries into story_subject_item rows. Each
 * row shows the title, content, formatted publish time, story count, view, comment and like
 * counts, and an optional image. The subject list is attached by reference through
 * setStorySubjectList and must be set before the RecyclerView queries the adapter. Tapping a row
 * opens StorySubjectDetailActivity with the tapped bean and a type flag as Intent extras.
 */
package net.allerex.zaomeng.story.adapter;

import android.content.Context;
import android.content.Intent;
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
import net.allerex.zaomeng.compoent_basic.utils.DateUtil;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.view.BasicRvItemClickListener;
import net.allerex.zaomeng.story.R;
import net.allerex.zaomeng.story.data.entity.StorySubjectBean;
import net.allerex.zaomeng.story.teacher.StorySubjectDetailActivity;

public class StorySubjectAdapter extends RecyclerView.Adapter<StorySubjectAdapter.HolderView> {
    private Context context;
    private List<StorySubjectBean> storySubjectList;
    private StorySubjectBean curSubject;
    private BasicRvItemClickListener onRvItemClick;


    public StorySubjectAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public HolderView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row layout params from the RecyclerView
        // but leaves attaching the row to the RecyclerView itself.
        View view = LayoutInflater.from(context).inflate(R.layout.story_subject_item, parent, false);
        return new HolderView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final HolderView holder, int position) {
        final StorySubjectBean subjectBean = storySubjectList.get(position);
        holder.mSubjectName.setText(subjectBean.getTitle());
        holder.mSubjectContent.setText(subjectBean.getContent());
        // An empty publish time clears the date. Text that is not a number makes Long.parseLong
        // throw NumberFormatException.
        if (!StringUtils.isNull(subjectBean.getPublishTime()))
            holder.mSubjectDate.setText(DateUtil.timeConvert(Long.parseLong(subjectBean.getPublishTime()), "yyyy-MM-dd HH:mm:ss"));
        else
            holder.mSubjectDate.setText("");
        // The story count becomes a String and is used as the format argument of the
        // story_subject_story_num resource.
        holder.mSubjectStoryNum.setText(context.getString(R.string.story_subject_story_num, subjectBean.getStoryCount() + ""));
        // Each count is joined with "" to make a String. Handing an int straight to setText would
        // make TextView treat it as a string resource id.
        holder.mStoryView.setText(subjectBean.getClickTimes() + "");
        holder.mStoryComment.setText(subjectBean.getDiscussCount() + "");
        holder.mStoryLike.setText(subjectBean.getPraiseCount() + "");
        String jpgUrl = subjectBean.getJpgUrl();
        // A null or empty jpgUrl hides the image with GONE, so it takes no space. Visibility is
        // set in both branches because holders are recycled: without the GONE, a row that once had
        // an image would keep showing it.
        if (jpgUrl != null && jpgUrl.length() > 0) {
            holder.mIamge.setVisibility(View.VISIBLE);
            // The URL goes to BasicImageView.setUrl together with the fixed argument 10.
            holder.mIamge.setUrl(jpgUrl, 10);
        }else {
            holder.mIamge.setVisibility(View.GONE);
        }

        //查看
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toStoryList(subjectBean);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Throws NullPointerException if setStorySubjectList has not been called.
        return storySubjectList.size();
    }

    public StorySubjectBean getItem(int position) {
        return storySubjectList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so an item's id changes when items before it are added
        // or removed.
        return position;
    }

    public void setStorySubjectList(List<StorySubjectBean> storySubjectList) {
        this.storySubjectList = storySubjectList;
    }


    class HolderView extends RecyclerView.ViewHolder {

        TextView mSubjectName;
        TextView mSubjectContent;
        TextView mSubjectDate;
        TextView mSubjectStoryNum;
        TextView mStoryView;
        TextView mStoryComment;
        TextView mStoryLike;

        BasicImageView mIamge;
        ImageView mLikeImg;
        LinearLayout mLikeLayout;

        /**
         * The child views are looked up once per holder, and onBindViewHolder then only sets their
         * contents.
         */
        public HolderView(View itemView) {
            super(itemView);
            mSubjectName = itemView.findViewById(R.id.stroy_subject_name);
            mSubjectContent = itemView.findViewById(R.id.story_subject_content);
            mSubjectDate = itemView.findViewById(R.id.story_subject_date);
            mSubjectStoryNum = itemView.findViewById(R.id.story_subject_num);
            mStoryView = itemView.findViewById(R.id.story_subject_views);
            mStoryComment = itemView.findViewById(R.id.story_subject_comment);
            mStoryLike = itemView.findViewById(R.id.story_subject_like);
            mIamge = itemView.findViewById(R.id.stroy_subject_img);
        }

    }

    /**
     * The detail screen gets "type_flag" set to 4 and the whole bean under "type_theme_flag".
     * Because the bean is put in the Intent as an extra, the new activity receives a copy rather
     * than this instance.
     */
    private void toStoryList(StorySubjectBean subjectBean) {
        Intent intent = new Intent(context, StorySubjectDetailActivity.class);
        intent.putExtra("type_flag", 4);
        intent.putExtra("type_theme_flag", subjectBean);
        context.startActivity(intent);
    }

    public void setOnRvItemClick(BasicRvItemClickListener onRvItemClick) {
        this.onRvItemClick = onRvItemClick;
    }
}
