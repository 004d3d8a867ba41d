/*
 * The header of a story page: setStory fills the title, speaker, class, content, date, helper,
 * theme and avatar from a StoryBean. By media type it shows the embedded audio view for "mp3", the
 * video player for "mp4", or a plain image otherwise. For audio it passes the media URL to
 * StoryPlayAudioCheckView, which binds the playback service; play, getPlayer and
 * getServiceConnection reach that player through the audio view. Image URLs containing
 * OSSUtils.ALI_PATH are rewritten to ALI_IMAGE_PATH, with a suffix added for the audio and video
 * covers and the avatar. setStory must come before play and setPraiseNum, which read the stored
 * story.
 */
package net.allerex.zaomeng.story.player;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import net.allerex.zaomeng.compoent_basic.image.BasicImageView;
import net.allerex.zaomeng.compoent_basic.media.util.video.JZVideoPlayer;
import net.allerex.zaomeng.compoent_basic.media.util.video.JZVideoPlayerStandard;
import net.allerex.zaomeng.compoent_basic.oss.OSSUtils;
import net.allerex.zaomeng.compoent_basic.utils.DateUtil;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.story.R;
import net.allerex.zaomeng.story.data.entity.StoryBean;
import net.allerex.zaomeng.story.ui.CollapsibleTextView;

/**
 * 故事头view
 */
public class StoryPlayView extends LinearLayout {
    private TextView mStorySpeakerName;
    private TextView mStoryTheme;
    private CollapsibleTextView mStoryContent;
    private TextView mStoryClassName;
    private TextView mStoryDate;
    private TextView mHelpUser;
    private TextView mStoryName;
    private BasicImageView mStoryImage;
    private StoryPlayAudioCheckView mAudioCheckView;
    private JZVideoPlayerStandard mVideoPlayView;
    private OnClickListener onClickListener;
    private BasicImageView mUserImage;
    private TextView mCommentNum;
    private TextView mPraiseNum;

    private StoryBean story;

    private StoryPlayAudioCheckView.OnPlayStateListener onPlayStateListener;

    private Context context;

    public StoryPlayView(@NonNull Context context) {
        this(context, null);
    }

    public StoryPlayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoryPlayView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public void setStory(StoryBean story) {
        this.story = story;
        setStoryValue();
    }

    /**
     * Must be called before setStory, because setStoryValue copies the current listener into the
     * audio view and a later call does not reach it.
     */
    public void setOnPlayListener(StoryPlayAudioCheckView.OnPlayStateListener onPlayStateListener) {
        this.onPlayStateListener = onPlayStateListener;
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        this.onClickListener = l;
        mStorySpeakerName.setOnClickListener(l);
    }

    private void init() {
        // Inflated with this view as root, so the layout's views become direct children and the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.story_play_top_view, this);
        mStorySpeakerName = findViewById(R.id.story_speaker);
        mStoryClassName = findViewById(R.id.story_class_name);
        mStoryContent = findViewById(R.id.story_play_intro);
        mStoryDate = findViewById(R.id.story_date);
        mHelpUser = findViewById(R.id.story_help);
        mStoryName = findViewById(R.id.story_play_name);
        mStoryTheme = findViewById(R.id.story_play_theme);
        mStoryImage = findViewById(R.id.story_image_view);
        mAudioCheckView = findViewById(R.id.story_audio_play_view);
        mVideoPlayView = findViewById(R.id.story_video_play_view);
        mUserImage = findViewById(R.id.story_user_icon);
        mCommentNum = findViewById(R.id.story_play_comment_num);
        mPraiseNum = findViewById(R.id.story_play_fav_pairse_num);
    }


    private void setStoryValue() {
        // The type match is exact and case-sensitive, so "MP3" falls through to the image branch.
        if (!StringUtils.isNull(story.getMediaType()) && story.getMediaType().equals("mp3")) {
            String jpgUrl = story.getJpgUrl();
            // A cover URL that contains ALI_PATH has that part replaced by ALI_IMAGE_PATH and
            // "@10p" appended; any other URL is loaded unchanged.
            if (!StringUtils.isNull(jpgUrl) && jpgUrl.contains(OSSUtils.ALI_PATH)) {
                jpgUrl = jpgUrl.replace(OSSUtils.ALI_PATH, OSSUtils.ALI_IMAGE_PATH) + "@10p";
            }
            Glide.with(context.getApplicationContext()).load(jpgUrl).into(mAudioCheckView.getStoryImageView());
            mAudioCheckView.setVisibility(VISIBLE);
            mVideoPlayView.setVisibility(GONE);
            mStoryImage.setVisibility(GONE);
            mAudioCheckView.getStoryImageView().setVisibility(VISIBLE);
            // The audio view's own name and time block is hidden, because this header shows the
            // title itself.
            mAudioCheckView.showInfoLayout(GONE);
            // Starts the service bind; the listener set on the next line is still delivered,
            // because the audio view reads it only when player events arrive.
            mAudioCheckView.setAudioUrl(story.getMediaUrl());
            mAudioCheckView.setOnPlayStateListener(onPlayStateListener);
        } else if (!StringUtils.isNull(story.getMediaType()) && story.getMediaType().equals("mp4")) {

            String jpgUrl = story.getJpgUrl();
            if (!StringUtils.isNull(jpgUrl) && jpgUrl.contains(OSSUtils.ALI_PATH)) {
                jpgUrl = jpgUrl.replace(OSSUtils.ALI_PATH, OSSUtils.ALI_IMAGE_PATH) + "@10p";
            }
            Glide.with(context.getApplicationContext()).load(jpgUrl).into(mVideoPlayView.thumbImageView);
            mVideoPlayView.setVisibility(VISIBLE);
            mAudioCheckView.setVisibility(GONE);
            mStoryImage.setVisibility(GONE);
            // Video starts from the media URL in the normal, non-fullscreen window with the story
            // title.
            mVideoPlayView.setUp(story.getMediaUrl(), JZVideoPlayer.SCREEN_WINDOW_NORMAL, story.getTitle());
        } else {
            String jpgUrl = story.getJpgUrl();
            // Stories with no media and no image show neither.
            if (StringUtils.isNull(jpgUrl)) {
                mStoryImage.setVisibility(GONE);
            } else {
                mStoryImage.setVisibility(VISIBLE);
                if (jpgUrl.contains(OSSUtils.ALI_PATH)) {
                    // Unlike the audio and video covers, this branch adds no suffix after the
                    // rewrite.
                    jpgUrl = jpgUrl.replace(OSSUtils.ALI_PATH, OSSUtils.ALI_IMAGE_PATH);
                }
                mStoryImage.setUrl(jpgUrl, 0);
            }
            mVideoPlayView.setVisibility(GONE);
            mAudioCheckView.setVisibility(GONE);
        }
        mStoryName.setText(story.getTitle());
        mStorySpeakerName.setText(story.getSpeaker());
        mStoryClassName.setText(story.getClassName());
        mStoryContent.setText(story.getContent());
        // The publish time is shown in the yyyy-MM-dd format by DateUtil.timeConvert.
        mStoryDate.setText(DateUtil.timeConvert(story.getPublishTime(), "yyyy-MM-dd"));
        mHelpUser.setText(context.getString(R.string.story_help_name, story.getHelpUser()));
        mStoryTheme.setText("#" + story.getThemeName());
        String userIcon = story.getHeadPic();
        // An empty avatar URL leaves whatever image was already in mUserImage.
        if (!TextUtils.isEmpty(userIcon)) {
            if (userIcon.contains(OSSUtils.ALI_PATH)) {
                userIcon = userIcon.replace(OSSUtils.ALI_PATH, OSSUtils.ALI_IMAGE_PATH) + "@50p";
            }
            mUserImage.setUrl(userIcon, 100);
        }
    }

    public void play() {
        // A missing type returns at once; a type other than "mp3" or "mp4" also does nothing. For
        // audio this toggles, so calling it while playing pauses.
        if (StringUtils.isNull(story.getMediaType())) {
            return;
        } else if (story.getMediaType().equals("mp3")) {
            mAudioCheckView.continuePlay();
        } else if (story.getMediaType().equals("mp4")) {
            mVideoPlayView.startPlay();
        }
    }

    public StoryPlayer getPlayer() {
        // Null when the layout has no audio view; otherwise the result is the audio view's player,
        // which is itself null before the service connects.
        if (mAudioCheckView == null) {
            return null;
        }
        return mAudioCheckView.getStoryPlayer();
    }

    public StoryPlayAudioCheckView.MyServiceConnection getServiceConnection() {
        return mAudioCheckView.getMyServiceConnection();
    }

    public void setCommentNum(int commentNum) {
        // The count is turned into a string to fill the format resource.
        mCommentNum.setText(context.getString(R.string.story_play_comment_num, commentNum + ""));
    }
    public void setPraiseNum(int praiseNum){
        // Also reads the story's click count, so setStory must have been called first.
        mPraiseNum.setText(context.getString(R.string.story_play_like_fav_num,praiseNum+"",story.getClickCount()+""));
    }
}
