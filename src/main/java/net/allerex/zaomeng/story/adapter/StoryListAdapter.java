/*
 * Binds StoryBean entries to RecyclerView cards showing title, theme, speaker, helper, publish
 * time, view, comment and like counts, class name, intro, cover, author photo and like state.
 * Image URLs that contain OSSUtils.ALI_PATH are rewritten to the image path, with a suffix added,
 * before loading. After isMyStory(true), cards also show a review status label. Taps on the card
 * or its like area, and long presses on the card, all go to one BasicRvItemListener with the bound
 * position. setStoryList only swaps the reference, so the caller triggers any refresh.
 */
package net.allerex.zaomeng.story.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.image.BasicImageView;
import net.allerex.zaomeng.compoent_basic.oss.OSSUtils;
import net.allerex.zaomeng.compoent_basic.utils.DateUtil;
import net.allerex.zaomeng.compoent_basic.view.BasicRvItemListener;
import net.allerex.zaomeng.story.R;
import net.allerex.zaomeng.story.data.entity.StoryBean;

public class StoryListAdapter extends RecyclerView.Adapter<StoryListAdapter.HolderView> {

    private Context context;
    private boolean isMy = false;//全部绘本还是我的

    private List<StoryBean> storyList;

    private BasicRvItemListener onItemClick;

    public StoryListAdapter(Context context) {
        this.context = context;
        storyList = new ArrayList<>();
    }

    @NonNull
    @Override
    public HolderView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.story_list_item, parent, false);
        return new HolderView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final HolderView holder, final int position) {
        // getItem returns null only for an empty list, and RecyclerView binds no rows while
        // getItemCount is zero, so the cast yields a real bean here.
        StoryBean storyBean = (StoryBean) getItem(position);
        String storyName = storyBean.getTitle();
        String speaker = storyBean.getSpeaker();
        String className = storyBean.getClassName();
        String content = storyBean.getContent();

        holder.mStoryName.setText(storyName);
        holder.mStoryThemeTitle.setText(context.getString(R.string.story_audio_subject, storyBean.getThemeName()));
        holder.mStorySpeaker.setText(speaker);
        holder.mStoryHelp.setText(context.getString(R.string.story_help_name, storyBean.getHelpUser()));
        holder.mStoryDate.setText(DateUtil.timeConvert(storyBean.getPublishTime(), "yy-MM-dd HH:mm:ss"));
        // Counts are turned into strings first because TextView.setText(int) would read a bare int
        // as a string resource id.
        holder.mStoryView.setText(storyBean.getClickCount() + "");
        holder.mStoryComment.setText(storyBean.getDiscussCount() + "");
        holder.mStoryLike.setText(storyBean.getPraiseCount() + "");
        holder.mClassName.setText(className);
        holder.mStoryIntro.setText(content);

        String img = storyBean.getJpgUrl();
        if (!TextUtils.isEmpty(img)) {
            if (img.contains(OSSUtils.ALI_PATH)) {
                // A URL containing ALI_PATH becomes the same URL on ALI_IMAGE_PATH with an OSS
                // image-processing query asking for a 100 by 100 fill resize; URLs without
                // ALI_PATH load unchanged.
                img = img.replace(OSSUtils.ALI_PATH, OSSUtils.ALI_IMAGE_PATH) + "?x-oss-process=image/resize,m_fill,h_100,w_100";
            }
            holder.mIamge.setVisibility(View.VISIBLE);
            holder.mIamge.setUrl(img, 0);
        } else {
            // Rows without a cover collapse the image view with GONE; visibility is set on every
            // bind because holders are recycled.
            holder.mIamge.setVisibility(View.GONE);
        }

        String userPhoto = storyBean.getHeadPic();
        if (!TextUtils.isEmpty(userPhoto)) {
            if (userPhoto.contains(OSSUtils.ALI_PATH)) {
                // Same path swap as the cover, but with the "@50p" suffix instead of the resize
                // query.
                userPhoto = userPhoto.replace(OSSUtils.ALI_PATH, OSSUtils.ALI_IMAGE_PATH) + "@50p";
            }
            holder.mUserImage.setUrl(userPhoto, 100);
        } else {
            // Clearing the bitmap stops a recycled holder from still showing the previous author's
            // photo.
            holder.mUserImage.setImageBitmap(null);
        }

        // One of two praise icons is set as the background on every bind, so a recycled card never
        // keeps another story's like state.
        if (storyBean.isPraise()) {
            holder.mLikeImg.setBackgroundResource(R.drawable.icon_praise_s);
        } else {
            holder.mLikeImg.setBackgroundResource(R.drawable.icon_praise_n);
        }

        // Status "N" shows the check-status text, "F" shows the not-passed text, and any other
        // value hides the label; when isMy is false the label keeps whatever visibility the layout
        // or an earlier bind gave it.
        if (isMy) {
            if (storyBean.getStatus().equals("N")) {
                holder.mStatus.setVisibility(View.VISIBLE);
                holder.mStatus.setText(R.string.story_check_status);
            } else if (storyBean.getStatus().equals("F")) {
                holder.mStatus.setVisibility(View.VISIBLE);
                holder.mStatus.setText(R.string.story_check_nopass);
            } else {
                holder.mStatus.setVisibility(View.GONE);
            }
        }

        //监听事件
        View.OnClickListener onItemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClick != null) {
                    onItemClick.OnItemClickListener(view, position);
                }
            }
        };
        // Returning true consumes the long press, so lifting the finger does not also fire the
        // item's click listener.
        View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (onItemClick != null) {
                    onItemClick.OnLongItemClickListener(view, position);
                }
                return true;
            }
        };

        // The like area and the whole card share one listener; the receiver tells them apart by
        // the view argument.
        holder.mLikeLayout.setOnClickListener(onItemClickListener);
        holder.itemView.setOnLongClickListener(onLongClickListener);
        holder.itemView.setOnClickListener(onItemClickListener);

    }

    @Override
    public int getItemCount() {
        return storyList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they do not stay with a story when the list changes.
        return position;
    }

    /**
     * Returns null for an empty list; any other out-of-range position makes List.get throw
     * IndexOutOfBoundsException.
     */
    public Object getItem(int position) {
        if (storyList.size() == 0) {
            return null;
        }
        return storyList.get(position);
    }

    public void isMyStory(boolean type) {
        isMy = type;
    }

    public void setOnItemClickListener(BasicRvItemListener listener) {
        onItemClick = listener;
    }

    public void setStoryList(List<StoryBean> list) {
        storyList = list;
    }

    class HolderView extends RecyclerView.ViewHolder {
        TextView mStoryName;
        TextView mStorySpeaker;
        TextView mStoryHelp;
        TextView mStoryDate;
        TextView mStoryView;
        TextView mStoryComment;
        TextView mStoryLike;
        TextView mStoryIntro;
        BasicImageView mIamge;
        ImageView mLikeImg;
        TextView mStatus;
        TextView mStoryThemeTitle;
        TextView mClassName;
        BasicImageView mUserImage;
        RelativeLayout mLikeLayout;

        public HolderView(View itemView) {
            super(itemView);
            mStoryName = itemView.findViewById(R.id.story_name);
            mStorySpeaker = itemView.findViewById(R.id.story_speaker);
            mStoryHelp = itemView.findViewById(R.id.story_help);
            mStoryDate = itemView.findViewById(R.id.story_date);
            mStoryView = itemView.findViewById(R.id.story_views);
            mStoryComment = itemView.findViewById(R.id.story_comment);
            mStoryLike = itemView.findViewById(R.id.story_like);
            mIamge = itemView.findViewById(R.id.story_img);
            mLikeImg = itemView.findViewById(R.id.story_like_img);
            mStatus = itemView.findViewById(R.id.story_status);
            mStoryThemeTitle = itemView.findViewById(R.id.story_theme_title);
            mClassName = itemView.findViewById(R.id.story_class_name);
            mStoryIntro = itemView.findViewById(R.id.story_intro_tv);
            mUserImage = itemView.findViewById(R.id.story_user_icon);
            mLikeLayout = (RelativeLayout) itemView.findViewById(R.id.story_like_layout);
        }
    }
}
