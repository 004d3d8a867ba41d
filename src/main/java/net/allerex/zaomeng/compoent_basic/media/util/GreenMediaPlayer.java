/*
 * Wraps one Android MediaPlayer to play a single audio source from a local file or a URL, and
 * keeps an optional play button, tip text, progress bars, a Chronometer and a total-time label in
 * step with it. The playSate value steers toPlayAudio between starting, pausing and resuming,
 * while playback itself begins asynchronously in the prepared callback. A Handler polls the player
 * position every 100 ms into the attached bars, and user seeks move both the player and the
 * chronometer base. Each view is optional and is touched only after its setter has been called.
 */
package net.allerex.zaomeng.compoent_basic.media.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import net.allerex.zaomeng.compoent_basic.utils.StringUtils;

public class GreenMediaPlayer {
    public static final int PLAYING = 1;
    /**
     * PLAYPAUSE and PLAY_LOCAL share the value 2 but belong to different sets: playSate values
     * versus the type argument of toPlayAudio.
     */
    public static final int PLAYPAUSE = 2;
    public static final int PLAYPRE = 0;
    public static final int PLAY_LOCAL = 2;
    public static final int PLAY_NETWORK = 1;
    private CircleSeekBar mCircleSeekBar;
    private Context context;
    private Chronometer mTime;
    private TextView mTipsTxt;
    private View mStartBtn;
    private int pauseIcon;
    private int startIcon;
    private SeekBar mSeekBar;
    private TextView mTotalTime;
    private ProgressBar proBar;
    private String path;
    private MediaPlayer mediaPlayer = null;

    /**
     * Moves from PLAYPRE to PLAYING in the play methods, between PLAYING and PLAYPAUSE in pause
     * and continue, and back to PLAYPRE on stop or completion, so PLAYPAUSE implies a player
     * exists.
     */
    private int playSate = PLAYPRE;
    public OnPlayRecordListener onPlayRecordListener;
    private long subtime = 0;
    private long beginTime = 0;
    /**
     * Chronometer reference time taken when preparing finishes or at the latest seek.
     */
    private long falgTime = 0;
    /**
     * Moment the chronometer was stopped; continuePlay measures the pause from here.
     */
    private long pauseTime = 0;
    private boolean isShowPro = false;

    public GreenMediaPlayer(Context context) {
        this.context = context;
    }

    /**
     * Releasing the previous player first means each play call works on a fresh instance carrying
     * this class's prepared and completion callbacks.
     */
    private void initMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(onPreparedListener);
        mediaPlayer.setOnCompletionListener(onCompletionListener);
    }

    public void setPlayPath(String path) {
        this.path = path;
    }

    /**
     * 播放音频
     */
    public void toPlayAudio(int type) {
        // Any type other than PLAY_NETWORK is treated as a local file path.
        switch (playSate) {
            case PLAYPRE:
                if (type == PLAY_NETWORK) {
                    playUrlAudio();
                } else {
                    playAudio();
                }
                break;
            case PLAYING:
                pauseAudio();
                break;
            case PLAYPAUSE:
                continuePlay();
                break;
        }
    }


    public void playAudio() {
        try {
            initMediaPlayer();
            // When the file is missing nothing is prepared and playSate stays PLAYPRE, so
            // setStartBtnState keeps the start icon.
            if (new File(path).exists()) {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(path);
                mediaPlayer.prepareAsync();
                // prepareAsync returns at once; setting PLAYING now tells onPrepared to start, and
                // a pause before preparing ends switches to PLAYPAUSE so onPrepared leaves the
                // player idle.
                playSate = PLAYING;
            }
            setStartBtnState();
            if (onPlayRecordListener != null) {
                onPlayRecordListener.hasPlay();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playUrlAudio() {
        try {
            initMediaPlayer();
            // When StringUtils.isNull matches the path, no source is set and playSate stays
            // PLAYPRE.
            if (!StringUtils.isNull(path)) {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(path);
                mediaPlayer.prepareAsync();
                playSate = PLAYING;
            }
            setStartBtnState();
            if (onPlayRecordListener != null) {
                onPlayRecordListener.hasPlay();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // 停止播放录音
    public void stopAudio() {
        if (mediaPlayer != null) {
            // Nulling the player also ends the updateThread loop, which checks for null on each
            // tick.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playSate = PLAYPRE;
        resetTime();
        setStartBtnState();
        if (onPlayRecordListener != null) {
            onPlayRecordListener.finish();
        }
    }

    /**
     * 暂停播放
     */
    public void pauseAudio() {
        if (playSate == PLAYING) {
            // isPlaying is false while still preparing; the state still becomes PLAYPAUSE so
            // onPrepared will not start playback.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            playSate = PLAYPAUSE;
            if (mTime != null) {
                mTime.stop();
                // Recorded so continuePlay can push the chronometer base forward by the length of
                // the pause.
                pauseTime = SystemClock.elapsedRealtime();
            }
            setStartBtnState();
        }
    }

    /**
     * 继续播放
     */
    public void continuePlay() {
        if (playSate == PLAYPAUSE) {
            // mediaPlayer is non-null here because PLAYPAUSE is only reached from PLAYING after a
            // player was created, and stop and completion reset the state to PLAYPRE.
            mediaPlayer.start();
            if (mTime != null) {//比pauseTime多第一次播放的时间段
                // subtime holds the total paused time; the base is moved forward by each pause.
                // Example: start at 10,000 ms, pause at 15,000, resume at 18,000. Then subtime is
                // 3,000, the base is 13,000, and the display reads 00:05.
                long pausedFor = SystemClock.elapsedRealtime() - pauseTime;
                subtime += pausedFor;
                beginTime = mTime.getBase() + pausedFor;
                mTime.setBase(beginTime);
                mTime.start();
            }
            playSate = PLAYING;
            setStartBtnState();
        }
    }

    /**
     * Clears the chronometer bookkeeping after stop and completion so the next prepare starts from
     * zero.
     */
    private void resetTime() {
        subtime = 0;
        beginTime = 0;
        falgTime = 0;
        pauseTime = 0;
    }

    //播放监听
    MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            if (playSate == PLAYING) {
                mediaPlayer.start();
            }
            if (mSeekBar != null) {
                // Bars count in milliseconds, so the max is the duration and updateThread feeds
                // them getCurrentPosition.
                mSeekBar.setMax(mediaPlayer.getDuration());
                handler.post(updateThread);
            }
            if (proBar != null) {
                proBar.setMax(mediaPlayer.getDuration());
                handler.post(updateThread);
            }
            if (mCircleSeekBar != null) {
                mCircleSeekBar.setProgressMax(mediaPlayer.getDuration());
                handler.post(updateThread);
            }
            if (mTime != null) {
                mTime.setVisibility(View.VISIBLE);
                // A base equal to now makes the chronometer read 00:00; pauseTime takes the same
                // value so that, if playback was paused before preparing ended, continuePlay
                // shifts the base by the whole wait.
                falgTime = SystemClock.elapsedRealtime();
                pauseTime = falgTime;
                mTime.setBase(falgTime);
                if (playSate == PLAYING) {
                    mTime.start();
                }
            }
            if (mTotalTime != null) {
                // The label is filled only when playback actually started just above.
                if (mediaPlayer.isPlaying()) {
                    mTotalTime.setVisibility(View.VISIBLE);
                    SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
                    // With UTC the millisecond duration formats as plain minutes and seconds, e.g.
                    // 125,000 ms gives " / 02:05", with no local zone offset added.
                    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                    mTotalTime.setText(" / " + sdf.format(mediaPlayer.getDuration()));
                }
            }

        }
    };
    MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mp) {
            // The player is released as soon as it finishes, so the next toPlayAudio call from
            // PLAYPRE builds a new one.
            mediaPlayer.release();
            mediaPlayer = null;
            if (mTime != null) {
                // Rebases to now and leaves the chronometer stopped, so it shows 00:00.
                mTime.setBase(SystemClock.elapsedRealtime());
                mTime.start();
                mTime.stop();
            }
            // Returns every attached bar to the start.
            setProgress(0);
            playSate = PLAYPRE;
            setStartBtnState();
            if (onPlayRecordListener != null) {
                onPlayRecordListener.finish();
            }
            resetTime();
        }

    };

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the class must be
     * created on a Looper thread, normally the UI thread, where updateThread touches the views.
     */
    Handler handler = new Handler();
    Runnable updateThread = new Runnable() {

        @Override
        public void run() {
            if (mediaPlayer != null) {
                int position = mediaPlayer.getCurrentPosition();
                setProgress(position);
                // Reschedules itself every 100 ms while a player exists; it keeps running while
                // paused and stops once stop or completion nulls the player.
                handler.postDelayed(updateThread, 100);
            }
        }
    };


    /**
     * 以下seekbar监听事件
     */
    SeekBar.OnSeekBarChangeListener seekBarChanageListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            // fromUser filters out the setProgress calls made by updateThread, which would
            // otherwise seek the player to its own position.
            if (fromUser && mediaPlayer != null) {// 用户主动滑动
                mediaPlayer.seekTo(progress);
                if (mTime != null) {//滑到哪里开始计时的地方。先计算出之前计时的时间差
                    falgTime = SystemClock.elapsedRealtime();
                    // Setting the base to now minus the position makes the chronometer show the
                    // seek point, e.g. progress 30,000 reads 00:30.
                    beginTime = falgTime - mSeekBar.getProgress();
                    mTime.setBase(beginTime);
                    if (playSate == PLAYING) {
                        mTime.start();
                    } else {
                        // While paused the chronometer stays stopped and pauseTime moves to the
                        // seek moment, so continuePlay only adds the time since the seek.
                        pauseTime = falgTime;
                    }

                }
            }
        }
    };
    CircleSeekBar.OnSeekBarChangeListener circleChangeListener = new CircleSeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(int progress) {
            // Unlike the SeekBar listener there is no fromUser check here; every reported change
            // seeks while a player exists.
            if (mediaPlayer != null) {
                mediaPlayer.seekTo(progress);
                if (mTime != null) {//滑到哪里开始计时的地方。先计算出之前计时的时间差
                    falgTime = SystemClock.elapsedRealtime();
                    beginTime = falgTime - mCircleSeekBar.getProgress();
                    mTime.setBase(beginTime);
                    if (playSate == PLAYING) {
                        mTime.start();
                    } else {
                        pauseTime = falgTime;
                    }

                }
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
     * 设置进度条
     *
     * @param seekBar 进度条
     */
    public void setSeekBar(SeekBar seekBar) {
        this.mSeekBar = seekBar;
        // Installing this class's listener replaces any listener already set on the bar.
        mSeekBar.setOnSeekBarChangeListener(seekBarChanageListener);
    }

    public void setCircleSeekBar(CircleSeekBar seekBar) {
        this.mCircleSeekBar = seekBar;
        mCircleSeekBar.setOnSeekBarChangeListener(circleChangeListener);
    }

    /**
     * 设置提示文字
     */
    public void setTextView(TextView callTxt) {
        this.mTipsTxt = callTxt;
    }

    /**
     * 设置下部进度条
     */
    public void setProgressBar(ProgressBar proBar) {
        this.proBar = proBar;
    }

    /**
     * 设置播放暂停图标
     */
    public void setStartButton(View startButton, int startIcon, int pauseIcon) {
        this.mStartBtn = startButton;
        this.startIcon = startIcon;
        this.pauseIcon = pauseIcon;
    }

    /**
     * 设置用于展示进度的控件
     */
    public void setChronometer(Chronometer time) {
        this.mTime = time;
    }

    public void setTotalTime(TextView totalTime) {
        this.mTotalTime = totalTime;
    }

    //根据播放状态更新按钮和提示
    private void setStartBtnState() {
        // proBar is hidden when not playing unless setPauseShowPro(true) was called.
        if (playSate == PLAYPRE || playSate == PLAYPAUSE) {
            if (mStartBtn != null) {
                mStartBtn.setBackgroundResource(startIcon);
            }
            if (mTipsTxt != null) {
                mTipsTxt.setVisibility(View.VISIBLE);
            }
            if (proBar != null && !isShowPro) {
                proBar.setVisibility(View.GONE);
            }
        } else if (playSate == PLAYING) {
            if (mStartBtn != null) {
                mStartBtn.setBackgroundResource(pauseIcon);
            }
            if (mTipsTxt != null) {
                mTipsTxt.setVisibility(View.GONE);
            }
            if (proBar != null) {
                proBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Position is in milliseconds, matching the max set in onPrepared.
     */
    private void setProgress(int currentPoint) {
        if (mSeekBar != null) {
            mSeekBar.setProgress(currentPoint);
        }
        if (proBar != null) {
            proBar.setProgress(currentPoint);
        }
        if (mCircleSeekBar != null) {
            mCircleSeekBar.setProgress(currentPoint);
        }
    }


    /**
     * 播放完成的监听
     */
    public void setOnPlayRecordListener(
            OnPlayRecordListener onPlayRecordListener) {
        this.onPlayRecordListener = onPlayRecordListener;
    }

    /**
     * 是否暂停时显示proBar
     */
    public void setPauseShowPro(boolean state) {
        isShowPro = state;
    }


    /**
     * hasPlay is called after each play attempt, finish after stop or completion.
     */
    public interface OnPlayRecordListener {
        public void hasPlay();

        public void finish();
    }
}
