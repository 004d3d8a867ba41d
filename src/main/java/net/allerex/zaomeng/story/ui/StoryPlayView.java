/*
 * Shows one story's header: a picture, audio player or video player, plus title, speaker, class,
 * text, date, helper, theme and author avatar. setStory stores the bean and fills every view,
 * picking the visible media view from the media type "mp3", "mp4" or anything else. play() then
 * starts whichever player setStory prepared. The comment and praise counters are set separately,
 * and the praise counter reads the stored story. setOnPlayListener must come before setStory,
 * because the audio listener is only handed over while the values are filled.
 */
package net.allerex.zaomeng.story.ui;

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
import net.allerex.zaomeng.compoent_basic.media.util.GreenMediaPlayer;
import net.allerex.zaomeng.compoent_basic.media.util.video.JZVideoPlayer;
import net.allerex.zaomeng.compoent_basic.media.util.video.JZVideoPlayerStandard;
import net.allerex.zaomeng.compoent_basic.oss.OSSUtils;
import net.allerex.zaomeng.compoent_basic.utils.DateUtil;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.story.R;
import net.allerex.zaomeng.story.data.entity.StoryBean;
import net.allerex.zaomeng.story.student.StoryAudioCheckView;

@Deprecated
public class StoryPlayView extends LinearLayout {

    private StoryAudioCheckView mAudioCheckView;
    private TextView mHelpUser, mStoryName, mStorySpeakerName, mStoryDate, mCommentNum, mPraiseNum, mStoryTheme, mStoryClassName;
    private BasicImageView mStoryImage, mUserImage;
    private CollapsibleTextView mStoryContent;
    private JZVideoPlayerStandard mVideoPlayView;
    private Context context;
    private StoryBean story;

    public StoryPlayView(@NonNull Context context) {
        this(context, null);
    }

    public StoryPlayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so init runs once on every path.
     */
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
     * The listener is only stored here; it reaches the audio view when setStory runs for an "mp3"
     * story.
     */
    public void setOnPlayListener(GreenMediaPlayer.OnPlayRecordListener onPlayRecordListener) {
        this.onPlayRecordListener = onPlayRecordListener;
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // The listener is attached to the speaker name instead of to this view, so it fires only
        // for taps on that name.
        this.onClickListener = l;
        mStorySpeakerName.setOnClickListener(l);
    }

    /**
     * Inflates story_play_top_view into this view and caches its children; setStoryValue and the
     * counter setters use them without null checks.
     */
    private void init() {
        LayoutInflater li = LayoutInflater.from(context);
        li.inflate(R.layout.story_play_top_view, this);
        mStorySpeakerName = (TextView) findViewById(R.id.story_speaker);
        mStoryClassName = (TextView) findViewById(R.id.story_class_name);
        mStoryContent = (CollapsibleTextView) findViewById(R.id.story_play_intro);
        mStoryDate = (TextView) findViewById(R.id.story_date);
        mHelpUser = (TextView) findViewById(R.id.story_help);
        mStoryName = (TextView) findViewById(R.id.story_play_name);
        mStoryTheme = (TextView) findViewById(R.id.story_play_theme);
        mStoryImage = (BasicImageView) findViewById(R.id.story_image_view);
        mAudioCheckView = (StoryAudioCheckView) findViewById(R.id.story_audio_play_view);
        mVideoPlayView = (JZVideoPlayerStandard) findViewById(R.id.story_video_play_view);
        mUserImage = (BasicImageView) findViewById(R.id.story_user_icon);
        mCommentNum = (TextView) findViewById(R.id.story_play_comment_num);
        mPraiseNum = (TextView) findViewById(R.id.story_play_fav_pairse_num);
    }

    private void setStoryValue() {
        // A null media type falls through both checks to the plain-image branch, which hides the
        // image when there is no picture URL.
        if (!StringUtils.isNull(story.getMediaType()) && story.getMediaType().equals("mp3")) {
            String img = story.getJpgUrl();
            // A URL under OSSUtils.ALI_PATH is moved to ALI_IMAGE_PATH with "@10p" appended; other
            // URLs are loaded unchanged. getJpgUrl must not be null in either media branch.
            if (img.contains(OSSUtils.ALI_PATH)) {
                img = img.replace(OSSUtils.ALI_PATH, OSSUtils.ALI_IMAGE_PATH) + "@10p";
            }
            // Using the application context ties the Glide request to the application's lifetime
            // rather than to an activity.
            Glide.with(context.getApplicationContext()).load(img).into(mAudioCheckView.getStoryImageView());
            mAudioCheckView.setVisibility(View.VISIBLE);
            mVideoPlayView.setVisibility(View.GONE);
            mStoryImage.setVisibility(View.GONE);
            mAudioCheckView.getStoryImageView().setVisibility(View.VISIBLE);
            mAudioCheckView.showInfoLayout(View.GONE);
            mAudioCheckView.setAudioUrl(story.getMediaUrl());
            mAudioCheckView.setOnPlayListener(onPlayRecordListener);
        } else if (!StringUtils.isNull(story.getMediaType()) && story.getMediaType().equals("mp4")) {
            String img = story.getJpgUrl();
            if (img.contains(OSSUtils.ALI_PATH)) {
                img = img.replace(OSSUtils.ALI_PATH, OSSUtils.ALI_IMAGE_PATH) + "@10p";
            }
            Glide.with(context.getApplicationContext())
                    .load(img).into(mVideoPlayView.thumbImageView);
            mVideoPlayView.setVisibility(View.VISIBLE);
            mAudioCheckView.setVisibility(View.GONE);
            mStoryImage.setVisibility(View.GONE);
            mVideoPlayView.setUp(story.getMediaUrl(), JZVideoPlayer.SCREEN_WINDOW_NORMAL, story.getTitle());
        } else {
            String img = story.getJpgUrl();
            if (StringUtils.isNull(img)) {
                mStoryImage.setVisibility(View.GONE);
            } else {
                mStoryImage.setVisibility(View.VISIBLE);
                if (img.contains(OSSUtils.ALI_PATH)) {
                    // Unlike the media branches, this plain image gets no "@10p" suffix.
                    img = img.replace(OSSUtils.ALI_PATH, OSSUtils.ALI_IMAGE_PATH);
                }
                mStoryImage.setUrl(img, 0);
            }
            mVideoPlayView.setVisibility(View.GONE);
            mAudioCheckView.setVisibility(View.GONE);
        }

        mStoryName.setText(story.getTitle());
        mStorySpeakerName.setText(story.getSpeaker());
        mStoryClassName.setText(story.getClassName());
        mStoryContent.setText(story.getContent());

        // publishTime is rendered through DateUtil in the "yyyy-MM-dd" pattern.
        mStoryDate.setText
                (DateUtil.timeConvert(story.getPublishTime(), "yyyy-MM-dd"));
        mHelpUser.setText(context.getString(R.string.story_help_name, story.getHelpUser()));

        // String concatenation turns a null theme name into "#null".
        mStoryTheme.setText("#" + story.getThemeName());

        String url = story.getHeadPic();
        // The avatar is set only when a head picture URL exists; an empty one leaves the view as
        // it was. OSS URLs get "@50p" here instead of "@10p".
        if (!TextUtils.isEmpty(url)) {
            if (url.contains(OSSUtils.ALI_PATH)) {
                url = url.replace(OSSUtils.ALI_PATH, OSSUtils.ALI_IMAGE_PATH) + "@50p";
            }
            mUserImage.setUrl(url, 100);
        }
    }

    /**
     * Requires setStory to have run, since story is read without a check; a missing or unknown
     * media type does nothing.
     */
    public void play() {
        if (StringUtils.isNull(story.getMediaType())) {
            return;
        }

        if (story.getMediaType().equals("mp3")) {
            mAudioCheckView.continuePlay();
        } else if (story.getMediaType().equals("mp4")) {
            mVideoPlayView.startPlay();
        }
    }

    public GreenMediaPlayer getPlayer() {
        // findViewById can return null, so this guards against a layout without the audio view.
        if (mAudioCheckView == null) {
            return null;
        }
        return mAudioCheckView.getPlayer();
    }

    public void setCommentNum(int commentNum) {
        mCommentNum.setText(context.getString(R.string.story_play_comment_num, commentNum + ""));
    }

    public void setPraiseNum(int praiseNum) {
        // Fills the format with the praise count and the stored story's click count, so setStory
        // must run first.
        mPraiseNum.setText(context.getString(R.string.story_play_like_fav_num, praiseNum + "", story.getClickCount() + ""));
    }

    private View.OnClickListener onClickListener;
    /**
     * Set by setOnPlayListener and handed to the audio view on each "mp3" setStory.
     */
    private GreenMediaPlayer.OnPlayRecordListener onPlayRecordListener;
}
