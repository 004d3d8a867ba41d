/*
 * A LinearLayout that inflates an audio row (name, time, play button, circular seek bar, cover
 * image) and drives playback through a StoryPlayer obtained by binding to StoryPlayService.
 * setAudioUrl stores the path and starts the bind. When onServiceConnected fires, the view
 * installs its OnPlayRecordListener on the player, hands over the path and caches the player's
 * MediaPlayer. Player callbacks swap the button drawable, start a 100 ms position poll once
 * preparation ends, and forward hasPlay and finish to an OnPlayStateListener. Dragging the seek
 * bar seeks the cached MediaPlayer, and attaching or detaching the view restarts or stops the
 * poll.
 */
package net.allerex.zaomeng.story.player;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.common.BasicHandler;
import net.allerex.zaomeng.compoent_basic.media.util.CircleSeekBar;
import net.allerex.zaomeng.story.R;
import net.allerex.zaomeng.story.StoryPlayActivity;

public class StoryPlayAudioCheckView extends LinearLayout {

    /**
     * Read each time a player event arrives, so it may be set after setAudioUrl; while it is null,
     * hasPlay and finish are dropped.
     */
    private OnPlayStateListener onPlayStateListener;

    private TextView mFileName;//名字
    private TextView mFileTime;//时间
    private ImageView mPlayBtn;
    private CircleSeekBar mPlaySeekBar;
    private LinearLayout mStoryInfoLayout;
    private LinearLayout mTimeLayout;
    private Chronometer mTime;
    private TextView mTotalTime;
    private ImageView mStoryImage;


    private View checkView;

    /**
     * A copy of the player's current MediaPlayer, set on connect and replaced through reSetMedia;
     * the poll and the seek listener act only on this copy.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Passed to the player in two places: in initPlayStory when the player is already known, and
     * in onServiceConnected after the asynchronous bind completes.
     */
    private String filePath;


    private long subtime = 0;
    private long beginTime = 0;
    private long falgTime = 0;
    private long pauseTime = 0;

    /**
     * Becomes true once prepared has run, so onAttachedToWindow resumes polling only for a view
     * whose track has reached preparation.
     */
    private boolean pollStarted = false;

    private Context context;
    /**
     * Bridges StoryPlayer events to this view; it is installed on the player in
     * onServiceConnected.
     */
    StoryPlayer.OnPlayRecordListener onPlayRecordListener = new StoryPlayer.OnPlayRecordListener() {
        @Override
        public void hasPlay() {
            if (onPlayStateListener != null){
                onPlayStateListener.hasPlay();
            }
        }

        @Override
        public void finish() {
            if (onPlayStateListener != null){
                onPlayStateListener.finish();
            }
        }

        @Override
        public void updateState() {
            setStartBtnState();
        }

        @Override
        public void onPrepared() {
            prepared();
        }

        @Override
        public void reSetMedia() {
            // The player calls this right after it creates a new MediaPlayer, following a release
            // on stop or completion, so the cached copy follows the new instance.
            mediaPlayer = null;
            mediaPlayer = storyPlayer.getMediaPlayer();
        }
    };

    private StoryPlayer storyPlayer;
    private StoryPlayService.MyBinder myBinder;
    private MyServiceConnection myServiceConnection;

    private MyHandler myHandler;

    public StoryPlayAudioCheckView(Context context) {
        this(context,null);
    }

    public StoryPlayAudioCheckView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Every constructor ends here; init must run before addView because init is what creates
     * checkView.
     */
    public StoryPlayAudioCheckView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
        addView(checkView);
    }

    /**
     * Entry point for a track: store the path, then bind to the service or pass the path to an
     * already connected player.
     */
    public void setAudioUrl(String filePath) {
        this.filePath = filePath;
        initPlayStory();
    }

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

    private void init() {
        // The cast requires the view to be created with a StoryPlayActivity context and throws
        // ClassCastException for any other context.
        myHandler = new MyHandler((StoryPlayActivity) context);
        // Inflated with no parent, so the XML root's layout_ attributes are not applied; the
        // constructor then adds it as this layout's child.
        checkView = LayoutInflater.from(context).inflate(R.layout.story_audio_check_view, null);
        mFileName = checkView.findViewById(R.id.record_name);
        mFileTime = checkView.findViewById(R.id.record_time);
        mPlayBtn = checkView.findViewById(R.id.record_play_btn);
        mPlaySeekBar = checkView.findViewById(R.id.record_play_seek);
        mStoryInfoLayout = checkView.findViewById(R.id.record_audio_info_layout);
        mTimeLayout = checkView.findViewById(R.id.record_time_layout);
        mTime = checkView.findViewById(R.id.story_detail_time);
        mTotalTime = checkView.findViewById(R.id.story_total_time);
        mStoryImage = checkView.findViewById(R.id.record_story_image);
        mPlaySeekBar.setOnSeekBarChangeListener(circleChangeListener);
        mPlayBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the service connects, storyPlayer is null and a click does nothing; after
                // that, each click moves the player one step through play, pause and resume.
                if (storyPlayer != null){
                    storyPlayer.toPlayAudio();
                }
            }
        });
    }

    /**
     * Same toggle as the play button, so calling it while playing pauses.
     */
    public void continuePlay(){
        if (storyPlayer != null){
            storyPlayer.toPlayAudio();
        }
    }

    private void initPlayStory() {
        // Binds only when no running service with this class name is found; BIND_AUTO_CREATE
        // creates the service if needed.
        if (!isServiceRunning(context, StoryPlayService.class.getName()))//判断服务
        {
            Intent intent = new Intent(context, StoryPlayService.class);
            myServiceConnection = new MyServiceConnection();
            context.bindService(intent, myServiceConnection, Context.BIND_AUTO_CREATE);
        }

        // On the first call the bind is still pending and storyPlayer is null, so the path reaches
        // the player in onServiceConnected; on later calls it is used at the next playAudio.
        if (storyPlayer != null) {
            storyPlayer.setPlayPath(filePath);
        }
    }


    private void setStartBtnState() {
        // Only called from updateState, which the player fires after the listener was installed,
        // so storyPlayer is set; PLAYPRE and PLAYPAUSE show the play icon, PLAYING shows pause.
        int state = storyPlayer.getPlayState();
        switch (state) {
            case StoryPlayer.PLAYPAUSE:
            case StoryPlayer.PLAYPRE:
                if (mPlayBtn != null) {
                    mPlayBtn.setBackgroundResource(R.drawable.basic_record_check_play);
                }
                break;
            case StoryPlayer.PLAYING:
                if (mPlayBtn != null) {
                    mPlayBtn.setBackgroundResource(R.drawable.basic_record_check_pause);
                }
                break;

        }
    }


    /**
     * progress is a position in milliseconds, the same unit as the maximum set from getDuration.
     */
    private void setProgress(int progress) {
        if (mPlaySeekBar != null) {
            mPlaySeekBar.setProgress(progress);
        }
        if (mPlaySeekBar != null) {
            mPlaySeekBar.setProgress(progress);
        }
    }

    /**
     * Runs on the player's onPrepared: the seek bar maximum becomes the track duration, for
     * example 180000 for a three-minute track, and the poll restarts. Pending runs are removed
     * first so only one chain of posts exists.
     */
    public void prepared() {
        if (mPlaySeekBar != null) {
            mPlaySeekBar.setProgressMax(mediaPlayer.getDuration());
            pollStarted = true;
            myHandler.removeCallbacks(updateThread);
            myHandler.post(updateThread);
        }

    }

    CircleSeekBar.OnSeekBarChangeListener circleChangeListener = new CircleSeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged( int progress) {
            try {
                // The bound keeps seeks within the duration set in prepared; exceptions from
                // seekTo, such as one thrown in an invalid player state, are printed and
                // swallowed.
                if (mediaPlayer != null && progress <= mPlaySeekBar.getProgressMax()) {
                    mediaPlayer.seekTo(progress);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onStartTrackingTouch() {

        }

        @Override
        public void onStopTrackingTouch() {

        }
    };

    /**
     * Reschedules itself every 100 ms while mediaPlayer is non-null. The loop ends once the
     * reference is null, getCurrentPosition throws or the view is detached from its window.
     */
    Runnable updateThread = new Runnable() {
        public void run() {
            if (mediaPlayer != null) {
                try {
                    int mCurrentPosition = mediaPlayer.getCurrentPosition(); // 获取当前音乐播放的位置
                    setProgress(mCurrentPosition);

                    myHandler.postDelayed(updateThread, 100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the poll that onDetachedFromWindow removed, but only for a track that was
        // prepared.
        if (pollStarted) {
            myHandler.removeCallbacks(updateThread);
            myHandler.post(updateThread);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops pending polls so no updates are posted while the view is off the window.
        myHandler.removeCallbacks(updateThread);
        super.onDetachedFromWindow();
    }

    /**
     * Returns true when className equals the class of one of the first 30 services reported by
     * getRunningServices. The string test puts the literal first, so a null name returns false
     * instead of throwing.
     */
    public static boolean isServiceRunning(Context mContext,String className) {

        boolean isRunning = false;
        if ("".equals(className) || className == null){
            return false;
        }
        ActivityManager activityManager = (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList
                = activityManager.getRunningServices(30);
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().toString().equals(className)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    public class MyServiceConnection implements ServiceConnection{
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder must be StoryPlayService.MyBinder. The listener is installed before the
            // path and MediaPlayer are taken, so later player events reach this view.
            myBinder = (StoryPlayService.MyBinder) service;
            if (myBinder != null && myBinder.getPlayer() != null) {
                storyPlayer = myBinder.getPlayer();
                storyPlayer.setOnPlayRecordListener(onPlayRecordListener);
                storyPlayer.setPlayPath(filePath);
                mediaPlayer = storyPlayer.getMediaPlayer();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }

    /**
     * Used only to post and remove the position poll; handleMessage adds nothing to the base
     * class.
     */
    class MyHandler extends BasicHandler<StoryPlayActivity> {

        public MyHandler(StoryPlayActivity activity) {
            super(activity);
        }

        @Override
        public void handleMessage(StoryPlayActivity activity, Message msg) {
            super.handleMessage(activity, msg);

        }
    }

    /**
     * Null until the service connection delivers a player.
     */
    public StoryPlayer getStoryPlayer() {
        return storyPlayer;
    }

    /**
     * Null when this view did not bind, because setAudioUrl was never called or the service was
     * already running.
     */
    public MyServiceConnection getMyServiceConnection() {
        return myServiceConnection;
    }

    public void setOnPlayStateListener(OnPlayStateListener onPlayStateListener) {
        this.onPlayStateListener = onPlayStateListener;
    }

    /**
     * hasPlay follows each playAudio call; finish follows a stop or the end of a track.
     */
    public interface OnPlayStateListener{
        void hasPlay();
        void finish();
    }
}
