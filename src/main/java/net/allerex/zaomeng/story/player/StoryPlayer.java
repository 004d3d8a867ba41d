/*
 * Wraps one MediaPlayer in a three-value state (PLAYPRE, PLAYING, PLAYPAUSE) and reports changes
 * to a single OnPlayRecordListener. toPlayAudio steps through the cycle: from PLAYPRE it resets,
 * sets the stored path and prepares asynchronously, marking PLAYING at once so the prepared
 * callback starts playback. From PLAYING it pauses, and from PLAYPAUSE it resumes. A stop or the
 * end of a track releases the MediaPlayer and returns to PLAYPRE, and the next playAudio creates a
 * fresh one in initMediaPlayer, announced through reSetMedia.
 */
package net.allerex.zaomeng.story.player;

import android.media.MediaPlayer;

import net.allerex.zaomeng.compoent_basic.utils.StringUtils;

public class StoryPlayer {

    private MediaPlayer mediaPlayer;
    private String path;
    /**
     * Starts at PLAYPRE and moves only through playAudio, pauseAudio, continuePlay, stopAudio and
     * the completion callback.
     */
    private int playSate;
    public final static int PLAYPRE = 0;
    public final static int PLAYING = 1;
    public final static int PLAYPAUSE = 2;
    public OnPlayRecordListener onPlayRecordListener;

    public StoryPlayer() {
        mediaPlayer = null;
        playSate = StoryPlayer.PLAYPRE;
        initMediaPlayer();
    }

  private void initMediaPlayer(){
      // Creates a player only when none exists; the prepared and completion listeners are attached
      // again on every call.
      if (mediaPlayer == null) {
          mediaPlayer = new MediaPlayer();
          // In the constructor no listener is installed yet, so reSetMedia fires only for players
          // created later.
          if (onPlayRecordListener != null){
              onPlayRecordListener.reSetMedia();
          }
      }
      mediaPlayer.setOnPreparedListener(onPreparedListener);
      mediaPlayer.setOnCompletionListener(onCompletionListener);
  }


    public void setPlayPath(String path) {
        this.path = path;
    }

    public void toPlayAudio(){
        switch (playSate){
            case PLAYPRE:
                playAudio();
                break;
            case PLAYING:
                pauseAudio();
                break;
            case PLAYPAUSE:
                continuePlay();
                break;
            default:
                break;
        }

    }

    public void playAudio() {
        try {
            initMediaPlayer();
            // With a null or empty path nothing is prepared and the state stays as it was, yet the
            // listener still receives updateState and hasPlay.
            if (!StringUtils.isNull(path)) {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(path);
                mediaPlayer.prepareAsync();
                // Set before preparation finishes, so onPrepared starts playback only if the state
                // is still PLAYING. A pause in the meantime moves it to PLAYPAUSE and playback
                // does not start.
                playSate = StoryPlayer.PLAYING;
            }
            if (onPlayRecordListener != null) {
                onPlayRecordListener.updateState();
                onPlayRecordListener.hasPlay();
            }
        } catch (Exception e) {
            // An exception from reset, setDataSource or prepareAsync skips the state change and
            // the listener calls.
            e.printStackTrace();
        }

    }

    public void stopAudio() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playSate = StoryPlayer.PLAYPRE;
        if (onPlayRecordListener != null) {
            // finish is reported before updateState, so the button redraws with the state already
            // reset to PLAYPRE.
            onPlayRecordListener.finish();
            onPlayRecordListener.updateState();

        }
    }

    public void pauseAudio() {
        if (playSate == StoryPlayer.PLAYING) {
            // isPlaying is false while the track is still preparing, so pause is skipped but the
            // state still becomes PLAYPAUSE.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            playSate = StoryPlayer.PLAYPAUSE;
            if (onPlayRecordListener != null) {
                onPlayRecordListener.updateState();
            }
        }
    }

    public void continuePlay() {
        if (playSate == StoryPlayer.PLAYPAUSE) {
            mediaPlayer.start();
            playSate = StoryPlayer.PLAYING;
            if (onPlayRecordListener != null) {
                onPlayRecordListener.updateState();
            }
        }
    }

    public int getPlayState() {
        return playSate;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void setOnPlayRecordListener(OnPlayRecordListener onPlayRecordListener) {
        this.onPlayRecordListener = onPlayRecordListener;
    }

    public interface OnPlayRecordListener {
        void hasPlay();

        void finish();

        void updateState();

        void onPrepared();
        void reSetMedia();
    }

    MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // Playback starts only when the state is still PLAYING at the end of preparation; in
            // either case the listener's onPrepared runs so the view can size its seek bar.
            if (playSate == StoryPlayer.PLAYING) {
                mediaPlayer.start();
            }
            if (onPlayRecordListener != null) {
                onPlayRecordListener.onPrepared();
            }

        }
    };

    MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // At the end of a track the instance is released and the state returns to PLAYPRE, so
            // the next toPlayAudio goes through playAudio with a new MediaPlayer; the listener
            // hears only finish.
            mediaPlayer.release();
            mediaPlayer = null;
            playSate = StoryPlayer.PLAYPRE;
            if (onPlayRecordListener != null) {
                onPlayRecordListener.finish();
            }

        }
    };
}
