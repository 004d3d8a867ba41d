/*
 * Plays one audio file from a path with a MediaPlayer and animates a frame icon while it plays. A
 * click on the view, when enabled, goes to callPlay. The first click creates the player and
 * prepares it asynchronously, and onPrepared starts playback; later clicks toggle between pausing
 * and resuming the same player. New parameters, the end of playback or a playback error release
 * the player, so the next click builds a fresh one, and the end of playback also notifies the
 * OnPlayStateListener.
 */
package net.allerex.zaomeng.compoent_basic.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.allerex.zaomeng.compoent_basic.R;

/**
 * 播放语音组件
 */

public class BasicAudioPlayView extends LinearLayout implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
    /**
     * 播放音频路径
     */
    private String audioPath;

    /**
     * 语音时长播放音频的时长
     */
    private int audioDuration;

    /**
     * Null until the first callPlay and again after callRelease; whether it is null decides if
     * callPlay prepares a player or toggles the existing one.
     */
    private MediaPlayer mMediaPlayer;
    private AnimationDrawable mAnimation;

    /**
     * 音频播放完成监听
     */
    OnPlayStateListener mOnPlayStateListener;

    public void setOnPlayStateListener(OnPlayStateListener onPlayStateListener) {
        mOnPlayStateListener = onPlayStateListener;
    }

    /**
     * 播放音频页面组件
     */
    private ImageView ivPlaying;
    private TextView tvDuration1;
    /**
     * When false, clicks on the view are ignored, but callPlay can still be called directly.
     */
    private boolean isAvailable = true;
    private boolean isPlaying = false;

    Context context;

    public BasicAudioPlayView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public BasicAudioPlayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public BasicAudioPlayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater.from(context).inflate(R.layout.basic_view_audio_play, this, true);
        ivPlaying = (ImageView) findViewById(R.id.basic_view_audio_play_ivPlaying);
        tvDuration1 = (TextView) findViewById(R.id.basic_view_audio_play_tvDuration);
        // The layout's ImageView drawable must be an AnimationDrawable or this cast fails; it is
        // stopped so the icon starts still.
        mAnimation = (AnimationDrawable) ivPlaying.getDrawable();
        mAnimation.stop();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAvailable)
                    callPlay();
            }
        });
    }

    public void setPlayAvailable(boolean available) {
        isAvailable = available;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setParameter(String audioPath, int audioDuration) {
        this.audioPath = audioPath;
        this.audioDuration = audioDuration;
        // Appends a double-prime mark, so 15 is shown as 15″.
        String duration = audioDuration + "″";
        tvDuration1.setText(duration);
        // Drops any player built for the previous path, so the next click prepares the new one.
        if (mMediaPlayer != null) {
            callRelease();
        }
    }

    /**
     * Only the path and the display text change here; audioDuration, and so getAudioDuration,
     * keeps its previous value.
     */
    public void setParameter(String audioPath, String audioDuration) {
        this.audioPath = audioPath;
        tvDuration1.setText(audioDuration);
        if (mMediaPlayer != null) {
            callRelease();
        }
    }

    /**
     * 点击播放语音
     */
    public void callPlay() {
        if (audioPath == null || audioPath.isEmpty()) {
            AppToast.showToast("未设置参数");
            return;
        }

        // The player is prepared asynchronously and started from onPrepared, so this branch
        // returns without calling play.
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            try {
                mMediaPlayer.setDataSource(audioPath);
                mMediaPlayer.setOnPreparedListener(this);
                mMediaPlayer.setOnCompletionListener(this);
                mMediaPlayer.setOnErrorListener(this);
                mMediaPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
                // A failed setup releases the half-built player, so the next click starts again
                // from scratch.
                callRelease();
                AppToast.showToast("播放失败");
            }
            return;
        }

        // With a prepared player, a click pauses if it is playing and otherwise resumes from the
        // paused position.
        if (mMediaPlayer.isPlaying()) {
            stop();
        } else {
            play();
        }

    }

    private void play() {
        if (mMediaPlayer == null) {
            return;
        }
        if (mMediaPlayer.isPlaying()) {
            return;
        }
        isPlaying = true;
        if (mAnimation != null && !mAnimation.isRunning()) {
            mAnimation.start();
        }
        mMediaPlayer.start();
    }

    /**
     * 释放语音资源
     */

    public void callRelease() {
        isPlaying = false;
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mAnimation != null) {
            if (mAnimation.isRunning()) {
                mAnimation.stop();
                // Leaves the icon on frame index 2, and only when the animation was still running.
                mAnimation.selectDrawable(2);
            }

        }
    }

    /**
     * Pauses instead of releasing, so the player and its position are kept for the next play.
     */
    private void stop() {
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
        if (mAnimation != null) {
            if (mAnimation.isRunning()) {
                mAnimation.stop();
                mAnimation.selectDrawable(2);
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.setOnCompletionListener(this);
        mp.setOnErrorListener(this);
        play();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mAnimation != null) {
            if (mAnimation.isRunning()) {
                mAnimation.stop();
                // The animation is stopped here first, so the later callRelease finds it not
                // running and leaves frame 0 selected instead of frame 2.
                mAnimation.selectDrawable(0);
            }
        }

        callRelease();
        if (mOnPlayStateListener != null) {
            // false marks a normal end of playback; this class never passes true.
            mOnPlayStateListener.onPlayFinish(false);
        }

    }

    /**
     * 音频播放监听回调类
     */
    public interface OnPlayStateListener {
        void onPlayFinish(boolean isBreak);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        AppToast.showToast("播放失败,错误代码:" + what);
        // Returning false makes MediaPlayer call onCompletion next, which releases the player and
        // notifies the listener.
        return false;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public int getAudioDuration() {
        return audioDuration;
    }
}
