/*
 * Drives one recording per touch gesture. ACTION_DOWN calls startRecord, which creates a file in
 * the cache dir's voice folder, sets up a MediaRecorder for microphone AMR narrowband audio and
 * notes the start time. ACTION_UP finishes with sending, while ACTION_CANCEL and leaving the
 * window finish without it. finishRecord stops and releases the recorder, restores the
 * hold-to-talk text, and then either passes the file to the listener or deletes it. A non-null
 * recorder marks a recording in progress, so a finish with no recording running returns at once.
 */
package net.allerex.zaomeng.module.contact;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.io.File;
import java.io.IOException;

import net.allerex.zaomeng.R;
import net.allerex.zaomeng.compoent_basic.log.AppLog;
import net.allerex.zaomeng.compoent_basic.view.AppToast;

/**
 * Hold-to-talk button of the chat screen. Pressing starts recording to a new file, releasing
 * stops it and hands the file and its length in seconds to the listener. A recording shorter
 * than one second, or a cancelled touch, is dropped.
 */
public class RecordVoiceButton extends AppCompatTextView {
    private static final String TAG = "RecordVoiceButton";
    private static final long MIN_RECORD_MS = 1000;

    private OnRecordListener onRecordListener;
    /**
     * Set only between a successful startRecord and the next finishRecord.
     */
    private MediaRecorder recorder;
    private File recordFile;
    /**
     * Taken from elapsedRealtime at start, so clock changes during a press do not affect the
     * length.
     */
    private long startTime;

    public RecordVoiceButton(Context context) {
        super(context);
    }

    public RecordVoiceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordVoiceButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnRecordListener(OnRecordListener onRecordListener) {
        this.onRecordListener = onRecordListener;
    }

    /**
     * Returning true for ACTION_DOWN is what makes the view receive the same gesture's UP or
     * CANCEL; other actions, such as moves, are consumed and ignored.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startRecord();
                return true;
            case MotionEvent.ACTION_UP:
                finishRecord(true);
                return true;
            case MotionEvent.ACTION_CANCEL:
                finishRecord(false);
                return true;
            default:
                return true;
        }
    }

    private void startRecord() {
        File dir = new File(getContext().getCacheDir(), "voice");
        dir.mkdirs();
        recordFile = new File(dir, System.currentTimeMillis() + ".amr");
        try {
            // The recorder writes over this file; it exists from the start so a stopped recording
            // always leaves one behind.
            recordFile.createNewFile();
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(recordFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            startTime = SystemClock.elapsedRealtime();
            setText(R.string.shell_chat_release_to_send);
        } catch (IOException | RuntimeException e) {
            AppLog.e(TAG, "录音失败：" + e);
            releaseRecorder();
            recordFile.delete();
            recordFile = null;
        }
    }

    private void finishRecord(boolean send) {
        if (recorder == null) {
            return;
        }
        // Measured before stop. Example: a 2800 ms press passes the one-second check and reaches
        // the listener as 2, since integer division drops the rest.
        long length = SystemClock.elapsedRealtime() - startTime;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop fails when nothing was recorded; the clip is dropped below
            send = false;
        }
        releaseRecorder();
        setText(R.string.shell_chat_hold_to_talk);
        // Only a clip still meant to be sent gets this toast; cancelled ones are dropped silently.
        if (send && length < MIN_RECORD_MS) {
            AppToast.showToast(R.string.shell_chat_record_too_short);
            send = false;
        }
        if (send && onRecordListener != null) {
            onRecordListener.onRecordFinish(recordFile, (int) (length / 1000));
        } else {
            recordFile.delete();
        }
        recordFile = null;
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        finishRecord(false);
    }

    public interface OnRecordListener {
        void onRecordFinish(File file, int length);
    }
}
