/*
 * A bound service that owns one StoryPlayer for its whole lifetime and returns it to every client
 * through MyBinder. The binder's PlayListener methods forward to that player and do nothing once
 * it has been cleared. onDestroy detaches the listener, stops playback, which releases the
 * MediaPlayer, and drops the player.
 */
package net.allerex.zaomeng.story.player;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

public class StoryPlayService extends Service {

    private MyBinder myBinder;
    private StoryPlayer mPlayer;

    public StoryPlayService() {
    }


    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("StoryPlayService","==onCreate==");
        mPlayer = new StoryPlayer();
        // One binder per service instance, returned by every onBind.
        if (myBinder == null) {
            myBinder = new MyBinder();
        }
    }

    @Override
    public void onDestroy() {
        if (mPlayer != null) {
            // The screens that used the player are gone, so this stop is reported to none of them.
            mPlayer.setOnPlayRecordListener(null);
            mPlayer.stopAudio();
            mPlayer = null;
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Every client gets the same binder, so all bound views share one player.
        return myBinder;
    }

    /**
     * Each method checks mPlayer because it becomes null in onDestroy.
     */
    public class MyBinder extends Binder implements PlayListener {

        @Override
        public void play() {
            if (mPlayer != null) {
                mPlayer.playAudio();
            }
        }

        @Override
        public void pause() {
            if (mPlayer != null) {
                mPlayer.pauseAudio();
            }
        }

        @Override
        public void continuePlay() {
            if (mPlayer != null) {
                mPlayer.continuePlay();
            }
        }

        @Override
        public void stopPlay() {
            if (mPlayer != null) {
                mPlayer.stopAudio();
            }
        }
        public StoryPlayer getPlayer(){
            return mPlayer;
        }
    }

    public interface PlayListener {
        void play();

        void pause();

        void continuePlay();

        void stopPlay();
    }

}
