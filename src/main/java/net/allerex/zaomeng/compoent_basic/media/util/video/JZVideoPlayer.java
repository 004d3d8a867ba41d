/*
 * Base view that plays one video through a MediaPlayer on an embedded SurfaceView and leaves the
 * on-screen controls to subclasses through four state callbacks. play() builds a fresh MediaPlayer
 * and prepares it asynchronously; the prepared, completion and error listeners move the view
 * between states. release() tears the player down and always ends in onStateNormal(). The static
 * sCurrentPlayer marks the view that owns playback, so play() on another view releases it first
 * and releaseAllVideos() can reach it. The surface callbacks attach and detach the display, so
 * play() works whether the surface exists yet or not.
 */
package net.allerex.zaomeng.compoent_basic.media.util.video;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A video view played by MediaPlayer. Only one player plays at a time: starting one stops the
 * one playing before. The playing state is reported to the listener set with
 * setOnPlayListener().
 */
public abstract class JZVideoPlayer extends FrameLayout {
    private static final String TAG = JZVideoPlayer.class.getSimpleName();
    public static final int SCREEN_WINDOW_NORMAL = 0;

    /**
     * Shared by every instance; cleared in release() so the view is not kept once it stops.
     */
    private static JZVideoPlayer sCurrentPlayer;
    /**
     * One listener shared by all players, set through the static setter.
     */
    private static OnPlayListener sOnPlayListener;

    protected String mUrl;
    protected int mScreen = SCREEN_WINDOW_NORMAL;
    protected final SurfaceView mSurfaceView;
    private MediaPlayer mMediaPlayer;
    private SurfaceHolder mSurfaceHolder;
    /**
     * True only from onPrepared until release(); release() uses it to decide whether stop() should
     * be called.
     */
    private boolean mPlaying;

    /**
     * plaing() when a video starts playing, finish() when it has played to the end.
     */
    public interface OnPlayListener {
        void plaing();

        void finish();
    }

    public JZVideoPlayer(Context context) {
        this(context, null);
    }

    public JZVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSurfaceView = new SurfaceView(context);
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The surface can appear after play() has already created the player, so the
                // display is attached here too.
                mSurfaceHolder = holder;
                if (mMediaPlayer != null) {
                    mMediaPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Only the display is detached; the MediaPlayer itself is left as it is.
                mSurfaceHolder = null;
                if (mMediaPlayer != null) {
                    mMediaPlayer.setDisplay(null);
                }
            }
        });
        addView(mSurfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static void setOnPlayListener(OnPlayListener listener) {
        sOnPlayListener = listener;
    }

    /**
     * This player has no full-screen or small-window mode to leave, so the back key is
     * never taken.
     */
    public static boolean backPress() {
        return false;
    }

    /**
     * Stops the video playing, if any.
     */
    public static void releaseAllVideos() {
        if (sCurrentPlayer != null) {
            sCurrentPlayer.release();
        }
    }

    /**
     * Sets the video, a local path or a URL; anything playing in this view stops.
     */
    public void setUp(String url, int screen, Object... objects) {
        // Frees any player for the previous url; the extra objects are not used here.
        release();
        mUrl = url;
        mScreen = screen;
    }

    public String getUrl() {
        return mUrl;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    /**
     * Prepares the video and plays it once it is ready.
     */
    protected void play() {
        if (mUrl == null) {
            return;
        }
        // Stopping the other view first keeps at most one video playing.
        if (sCurrentPlayer != null && sCurrentPlayer != this) {
            sCurrentPlayer.release();
        }
        // Frees this view's own earlier player. release() may clear sCurrentPlayer, which the next
        // line sets again.
        release();
        sCurrentPlayer = this;
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // prepareAsync returns before data is ready, so playback starts only here.
                mp.start();
                mPlaying = true;
                onStatePlaying();
                if (sOnPlayListener != null) {
                    sOnPlayListener.plaing();
                }
            }
        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Releasing first returns the view to its normal state before finish() is sent.
                release();
                if (sOnPlayListener != null) {
                    sOnPlayListener.finish();
                }
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.d(TAG, "play error " + what + "/" + extra + ": " + mUrl);
                release();
                onStateError();
                // Returning true marks the error handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        try {
            mMediaPlayer.setDataSource(mUrl);
            if (mSurfaceHolder != null) {
                mMediaPlayer.setDisplay(mSurfaceHolder);
            }
            mMediaPlayer.prepareAsync();
            onStatePreparing();
        } catch (Exception e) {
            Log.d(TAG, "cannot play " + mUrl + ": " + e.getMessage());
            // Order matters: release() calls onStateNormal(), so onStateError() must come after it
            // to leave the error state showing.
            release();
            onStateError();
        }
    }

    /**
     * Stops playing and frees the MediaPlayer.
     */
    public void release() {
        if (mMediaPlayer != null) {
            try {
                // stop() is only called once the player has started; a failure is logged and
                // release() still runs.
                if (mPlaying) {
                    mMediaPlayer.stop();
                }
            } catch (IllegalStateException e) {
                Log.d(TAG, "stop: " + e.getMessage());
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPlaying = false;
        if (sCurrentPlayer == this) {
            sCurrentPlayer = null;
        }
        // Runs on every release(), including the one inside setUp(), so subclasses reset their
        // controls each time.
        onStateNormal();
    }

    protected abstract void onStateNormal();

    protected abstract void onStatePreparing();

    protected abstract void onStatePlaying();

    protected abstract void onStateError();
}
