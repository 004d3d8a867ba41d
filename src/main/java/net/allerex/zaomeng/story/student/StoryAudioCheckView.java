/*
 * Compound audio player view. It inflates one layout holding a name, time, play button, circular
 * seek bar, chronometer, total-time label and story image. It then binds those widgets to a
 * GreenMediaPlayer. The player is created at construction but gets its widgets and file path only
 * when setAudioUrl receives a non-empty path. Until then, the play button and continuePlay call
 * the player with no path set. Callers reach the player and the image view through getters to load
 * images or control playback directly.
 */
package net.allerex.zaomeng.story.student;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.allerex.zaomeng.compoent_basic.media.util.CircleSeekBar;
import net.allerex.zaomeng.compoent_basic.media.util.GreenMediaPlayer;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.story.R;

public class StoryAudioCheckView extends LinearLayout {

    private Context context;
    private View checkView;
    private TextView mFileName,mFileTime,mTotalTime;
    private ImageView mPlayBtn,mStoryImage;
    private CircleSeekBar mPlaySeekBar;
    private LinearLayout mStoryInfoLayout,mTimeLayout;

    private GreenMediaPlayer mPlayer;
    private Chronometer mTime;
    private String filePath;

    public StoryAudioCheckView(Context context) {
        this(context,null);
    }

    public StoryAudioCheckView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Every constructor ends here. init must run before addView, because init is where checkView
     * is assigned.
     */
    public StoryAudioCheckView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        init();
        addView(checkView);
    }

    /**
     * The path is stored and then bound to the player. A null or empty path leaves the player
     * without widgets or a path.
     */
    public void setAudioUrl(String filePath){
        this.filePath=filePath;
        initPlayStory();
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE. showTimeLayout below
     * works the same way.
     */
    public void showInfoLayout(int visibility){
        mStoryInfoLayout.setVisibility(visibility);
    }
    public void showTimeLayout(int visibility){
        mTimeLayout.setVisibility(visibility);
    }


    public void setName(String name){
        mFileName.setText(name);
    }
    public void setTime(String time){
        mFileTime.setText(time);
    }

    public ImageView getStoryImageView(){
        return mStoryImage;
    }

    /**
     * The layout is inflated with a null root, so it is not attached here. The constructor adds it
     * afterwards. The player is created before the widgets are looked up, so it exists for every
     * later call.
     */
    private void init(){
        checkView = LayoutInflater.from(context).inflate(R.layout.story_audio_check_view,null);
        mPlayer =new GreenMediaPlayer(context);
        mFileName=(TextView)checkView.findViewById(R.id.record_name);
        mFileTime=(TextView)checkView.findViewById(R.id.record_time);
        mPlayBtn=(ImageView)checkView.findViewById(R.id.record_play_btn);
        mPlaySeekBar=(CircleSeekBar)checkView.findViewById(R.id.record_play_seek);
        mStoryInfoLayout=(LinearLayout)checkView.findViewById(R.id.record_audio_info_layout);
        mTimeLayout=(LinearLayout)checkView.findViewById(R.id.record_time_layout);
        mTime=(Chronometer) checkView.findViewById(R.id.story_detail_time);
        mTotalTime=(TextView)checkView.findViewById(R.id.story_total_time);
        mStoryImage=(ImageView)checkView.findViewById(R.id.record_story_image);


        // The button and continuePlay make the same toPlayAudio(1) call, so a programmatic resume
        // behaves like a tap.
        mPlayBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mPlayer !=null){
                    mPlayer.toPlayAudio(1);
                }
            }
        });
    }

    public void continuePlay(){
        if(mPlayer !=null){
            mPlayer.toPlayAudio(1);
        }
    }

    /**
     * The play/pause icons, seek bar, chronometer and total-time label are handed to the player,
     * and the path is set last. The whole step is skipped when filePath is empty.
     */
    private void initPlayStory(){
        if(!StringUtils.isNull(filePath)){
            mPlayer.setStartButton(mPlayBtn, R.drawable.icon_story_play,R.drawable.icon_story_pause);
            mPlayer.setCircleSeekBar(mPlaySeekBar);
            mPlayer.setChronometer(mTime);
            mPlayer.setTotalTime(mTotalTime);
            mPlayer.setPlayPath(filePath);
        }
    }

    /**
     * Forwards the listener to the player. The player is created in init, so it is never null
     * here.
     */
    public void setOnPlayListener(GreenMediaPlayer.OnPlayRecordListener listener){
        mPlayer.setOnPlayRecordListener(listener);
    }

    public GreenMediaPlayer getPlayer(){
        return mPlayer;
    }

}
