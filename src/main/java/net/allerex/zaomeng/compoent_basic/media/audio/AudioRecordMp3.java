/*
 * Captures microphone audio on a worker thread and stores it as a 16-bit mono WAV file. start()
 * opens the microphone and the file, reserves 44 bytes for the header, then hands both to a thread
 * that runs writeLoop while mRecording is true. The real header is written only when that loop
 * ends, from the byte count the loop kept, so the file is complete only once the thread finishes.
 * stop() clears the flag, waits for the thread, then stops and releases the AudioRecord. Open
 * failures and read errors during recording are reported through warn(), which posts to the main
 * looper.
 */
package net.allerex.zaomeng.compoent_basic.media.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records the microphone into the record file. It is not encoded as MP3: the 16-bit mono PCM
 * that AudioRecord gives is written as a WAV file (players read it by its header whatever the
 * file is named).
 */
public class AudioRecordMp3 {
    private static final String TAG = AudioRecordMp3.class.getSimpleName();
    private static final int SAMPLE_RATE = 44100;
    private static final int CHANNELS = 1;
    private static final int BYTES_PER_SAMPLE = 2;
    private static final int WAV_HEADER_SIZE = 44;

    private File mRecordFile;
    private OnRecordWarnningListener mWarnningListener;
    private AudioRecord mAudioRecord;
    private Thread mThread;
    /**
     * Volatile because the caller's thread and the worker thread both read and write it, and the
     * worker's loop condition must see stop() clear it.
     */
    private volatile boolean mRecording;
    /**
     * Bound to the main looper, so the listener runs on the main thread whichever thread calls
     * warn().
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Told on the main thread when the microphone gives no data (no permission, or it is busy);
     * the recording has stopped by then.
     */
    public interface OnRecordWarnningListener {
        void onWarrnning();
    }

    public void setRecordFile(File file) {
        this.mRecordFile = file;
    }

    public void setOnRecordWarnningListener(OnRecordWarnningListener listener) {
        this.mWarnningListener = listener;
    }

    public boolean isRecording() {
        return mRecording;
    }

    /**
     * Starts recording into the record file, replacing what it held.
     *
     * @throws IOException when the file cannot be written or the microphone cannot be opened
     */
    public void start() throws IOException {
        // A second start() while recording returns without touching the running file or thread.
        if (mRecording) {
            return;
        }
        if (mRecordFile == null) {
            throw new IOException("no record file");
        }
        File dir = mRecordFile.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        int minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        // 44100 * 2 / 10 = 8820 bytes, a tenth of a second of mono 16-bit audio. The larger of
        // this and the platform minimum sizes both the AudioRecord and the read buffer.
        final int bufferSize = Math.max(minBuffer, SAMPLE_RATE * BYTES_PER_SAMPLE / 10);
        final AudioRecord audioRecord;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        } catch (RuntimeException e) {
            warn();
            throw new IOException("microphone not available", e);
        }
        // Construction can succeed and still leave the record uninitialized, so it is released
        // before the throw.
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            audioRecord.release();
            warn();
            throw new IOException("microphone not available");
        }
        RandomAccessFile file = null;
        try {
            file = new RandomAccessFile(mRecordFile, "rw");
            // Truncating first drops any older recording; the 44 zero bytes keep sample data
            // starting at offset 44, which writeWavHeader later overwrites.
            file.setLength(0);
            file.write(new byte[WAV_HEADER_SIZE]);
        } catch (IOException e) {
            audioRecord.release();
            if (file != null) {
                try {
                    file.close();
                } catch (IOException ignored) {
                    // the original error is reported
                }
            }
            throw e;
        }
        final RandomAccessFile out = file;
        // Capture starts and the flag is set before the thread exists, because the thread's loop
        // exits at once if it sees mRecording false.
        audioRecord.startRecording();
        mAudioRecord = audioRecord;
        mRecording = true;
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                writeLoop(audioRecord, out, bufferSize);
            }
        }, "AudioRecordMp3");
        mThread.start();
    }

    /**
     * Reads into one reused buffer and appends each chunk, counting the bytes in written. The loop
     * ends when mRecording is cleared, when a read returns a negative error code, or on an IO
     * error or interrupt.
     */
    private void writeLoop(AudioRecord audioRecord, RandomAccessFile out, int bufferSize) {
        byte[] buffer = new byte[bufferSize];
        long written = 0;
        long startTime = SystemClock.elapsedRealtime();
        int byteRate = SAMPLE_RATE * CHANNELS * BYTES_PER_SAMPLE;
        boolean failed = false;
        try {
            while (mRecording) {
                int read = audioRecord.read(buffer, 0, buffer.length);
                if (read < 0) {
                    failed = true;
                    break;
                }
                if (read > 0) {
                    out.write(buffer, 0, read);
                    written += read;
                }
                // A microphone read blocks until its data is there; a source that answers at
                // once is held to real time, so the file is as long as the recording.
                long due = (SystemClock.elapsedRealtime() - startTime) * byteRate / 1000;
                // Example: byteRate is 88200. After 500 ms, due is 44100. With six 8820-byte reads
                // done, written is 52920, so the excess of 8820 bytes gives a 100 ms sleep.
                if (written > due) {
                    Thread.sleep(Math.max(1, (written - due) * 1000 / byteRate));
                }
            }
        } catch (IOException | InterruptedException e) {
            Log.d(TAG, "record stopped: " + e.getMessage());
            // An interrupt only ends the loop; only an IOException or a negative read counts as a
            // failure.
            failed = e instanceof IOException;
        } finally {
            try {
                // Runs in finally, so even after an error the header carries the sizes of the
                // bytes actually written.
                writeWavHeader(out, written);
                out.close();
            } catch (IOException e) {
                Log.d(TAG, "closing record file: " + e.getMessage());
            }
        }
        // If mRecording is still true, stop() did not end the loop, so the worker ends the
        // recording itself and warns. After a stop() no warning is sent.
        if (failed && mRecording) {
            mRecording = false;
            audioRecord.release();
            warn();
        }
    }

    /**
     * Ends the recording and completes the file. Safe to call when not recording.
     */
    public void stop() {
        // Clearing the flag first lets the loop finish its current read. The join then waits up to
        // 2 s so the header is written before the AudioRecord is stopped.
        mRecording = false;
        Thread thread = mThread;
        mThread = null;
        // Skipped when stop() runs on the worker thread itself, since joining the current thread
        // would only wait out the timeout.
        if (thread != null && thread != Thread.currentThread()) {
            try {
                thread.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        AudioRecord audioRecord = mAudioRecord;
        mAudioRecord = null;
        if (audioRecord != null) {
            try {
                // An IllegalStateException here is logged, and release() still follows.
                audioRecord.stop();
            } catch (IllegalStateException e) {
                Log.d(TAG, "stop: " + e.getMessage());
            }
            audioRecord.release();
        }
    }

    private void warn() {
        // The listener is copied so the posted runnable uses the one set when warn() ran.
        final OnRecordWarnningListener listener = mWarnningListener;
        if (listener != null) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onWarrnning();
                }
            });
        }
    }

    /**
     * Builds the 44-byte RIFF/WAVE header and writes it over the placeholder. Example: for
     * dataLength 88200 (one second), the RIFF size is 88236, the byte rate 88200, the block align
     * 2 and the bit depth 16.
     */
    private static void writeWavHeader(RandomAccessFile out, long dataLength) throws IOException {
        int byteRate = SAMPLE_RATE * CHANNELS * BYTES_PER_SAMPLE;
        byte[] header = new byte[WAV_HEADER_SIZE];
        putAscii(header, 0, "RIFF");
        // RIFF size is everything after the first 8 bytes: 36 header bytes plus the data. The cast
        // keeps only the low 32 bits.
        putInt(header, 4, (int) (dataLength + 36));
        putAscii(header, 8, "WAVE");
        putAscii(header, 12, "fmt ");
        putInt(header, 16, 16);
        // Format tag 1 marks uncompressed PCM in the WAV standard.
        putShort(header, 20, 1);
        putShort(header, 22, CHANNELS);
        putInt(header, 24, SAMPLE_RATE);
        putInt(header, 28, byteRate);
        putShort(header, 32, CHANNELS * BYTES_PER_SAMPLE);
        putShort(header, 34, BYTES_PER_SAMPLE * 8);
        putAscii(header, 36, "data");
        putInt(header, 40, (int) dataLength);
        // Seeks back to the start so the header replaces the zeros written by start().
        out.seek(0);
        out.write(header);
    }

    private static void putAscii(byte[] b, int offset, String s) {
        for (int i = 0; i < s.length(); i++) {
            // Each char is cut to its low byte, which is correct for the four-letter ASCII tags
            // used here.
            b[offset + i] = (byte) s.charAt(i);
        }
    }

    /**
     * Little-endian, lowest byte first, as RIFF requires. For example, 44100 (0xAC44) is stored as
     * 0x44, 0xAC, 0x00, 0x00.
     */
    private static void putInt(byte[] b, int offset, int value) {
        b[offset] = (byte) value;
        b[offset + 1] = (byte) (value >> 8);
        b[offset + 2] = (byte) (value >> 16);
        b[offset + 3] = (byte) (value >> 24);
    }

    private static void putShort(byte[] b, int offset, int value) {
        b[offset] = (byte) value;
        b[offset + 1] = (byte) (value >> 8);
    }
}
