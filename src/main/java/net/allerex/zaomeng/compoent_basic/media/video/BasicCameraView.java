/*
 * Builds a camera screen from a SurfaceView preview, a back button, a timer and a shutter button,
 * and drives the android.hardware.Camera API with MediaRecorder. The preview starts only when a
 * camera is open, a surface exists and the view is resumed, so both onResume() and surfaceCreated
 * try startPreview(), and whichever runs last succeeds. The shutter handlers choose capture(),
 * startRecord() or stopRecord() from mFeatures and mRecording. Recording unlocks the camera for
 * MediaRecorder, and finishRecorder() locks it back and restores the controls. Photos and videos
 * reach the caller through the JCameraListener.
 */
package net.allerex.zaomeng.compoent_basic.media.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import net.allerex.zaomeng.compoent_basic.media.video.listener.JCameraListener;

/**
 * Camera preview with a shutter button. With the record features (BUTTON_STATE_ONLY_RECORDER,
 * or a long press with BUTTON_STATE_BOTH) the first tap starts recording a video into the save
 * folder and the next tap stops it; the listener then gets the file path and its first frame.
 * With BUTTON_STATE_ONLY_CAPTURE a tap takes a photo.
 */
public class BasicCameraView extends FrameLayout {
    private static final String TAG = BasicCameraView.class.getSimpleName();
    public static final int BUTTON_STATE_ONLY_CAPTURE = 0x101;
    public static final int BUTTON_STATE_ONLY_RECORDER = 0x102;
    public static final int BUTTON_STATE_BOTH = 0x103;

    private final SurfaceView mSurfaceView;
    private final TextView mBackView;
    private final TextView mShutterView;
    private final Chronometer mTimeView;
    private SurfaceHolder mSurfaceHolder;
    private int mFeatures = BUTTON_STATE_BOTH;
    private String mSaveVideoPath;
    private JCameraListener mListener;
    private Camera mCamera;
    private MediaRecorder mRecorder;
    /**
     * Kept open for the whole recording because the recorder writes through its file descriptor;
     * closeOutput() closes it.
     */
    private RandomAccessFile mOutput;
    private String mVideoFile;
    /**
     * True only between a successful recorder.start() and finishRecorder().
     */
    private boolean mRecording;
    /**
     * Set by onResume and cleared by onPause; startPreview() does nothing while it is false.
     */
    private boolean mResumed;

    public BasicCameraView(Context context) {
        this(context, null);
    }

    public BasicCameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BasicCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        mSurfaceView = new SurfaceView(context);
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mSurfaceHolder = holder;
                startPreview();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // The preview is not stopped here; startPreview() checks for a missing holder
                // before using it.
                mSurfaceHolder = null;
            }
        });
        addView(mSurfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        mBackView = makeButton(context, "返回");
        LayoutParams backParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
        backParams.setMargins(dp2px(12), dp2px(12), 0, 0);
        addView(mBackView, backParams);

        mTimeView = new Chronometer(context);
        mTimeView.setTextColor(Color.WHITE);
        mTimeView.setVisibility(GONE);
        LayoutParams timeParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        timeParams.setMargins(0, dp2px(16), 0, 0);
        addView(mTimeView, timeParams);

        mShutterView = makeButton(context, "");
        LayoutParams shutterParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        shutterParams.setMargins(0, 0, 0, dp2px(32));
        addView(mShutterView, shutterParams);
        mShutterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tap rules: while recording, a tap stops. With capture-only or both, a tap takes
                // a photo. Any other value, including recorder-only, starts recording. With both,
                // recording starts only from a long press.
                if (mRecording) {
                    stopRecord();
                } else if (mFeatures == BUTTON_STATE_ONLY_CAPTURE || mFeatures == BUTTON_STATE_BOTH) {
                    capture();
                } else {
                    startRecord();
                }
            }
        });
        mShutterView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!mRecording && mFeatures == BUTTON_STATE_BOTH) {
                    startRecord();
                    // Returning true consumes the long press, so no click follows when the finger
                    // lifts.
                    return true;
                }
                return false;
            }
        });
        updateShutterText();
    }

    private TextView makeButton(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setBackgroundColor(Color.parseColor("#99000000"));
        view.setPadding(dp2px(16), dp2px(8), dp2px(16), dp2px(8));
        return view;
    }

    private void updateShutterText() {
        if (mRecording) {
            mShutterView.setText("停止");
        } else if (mFeatures == BUTTON_STATE_ONLY_CAPTURE) {
            mShutterView.setText("拍照");
        } else {
            mShutterView.setText("录制");
        }
    }

    /**
     * BUTTON_STATE_ONLY_CAPTURE (257), BUTTON_STATE_ONLY_RECORDER (258) or BUTTON_STATE_BOTH (259).
     */
    public void setFeatures(int features) {
        mFeatures = features;
        updateShutterText();
    }

    /**
     * Folder the videos are written to.
     */
    public void setSaveVideoPath(String path) {
        mSaveVideoPath = path;
    }

    public void setTopBackClickListener(OnClickListener listener) {
        mBackView.setOnClickListener(listener);
    }

    public void setJCameraLisenter(JCameraListener listener) {
        mListener = listener;
    }

    /**
     * Opens the camera; call from the activity's onResume once the permissions are granted.
     */
    public void onResume() {
        mResumed = true;
        if (mCamera == null) {
            try {
                // On failure mCamera stays null; capture and record then only show a toast.
                mCamera = Camera.open();
            } catch (RuntimeException e) {
                Log.d(TAG, "camera not available: " + e.getMessage());
                mCamera = null;
            }
        }
        // Does nothing yet if the surface is not created; surfaceCreated then starts the preview.
        startPreview();
    }

    /**
     * A recording still running is stopped and discarded; the camera is released.
     */
    public void onPause() {
        mResumed = false;
        // A recording cut short by pause is thrown away. If stop() failed, finishRecorder has
        // already deleted the file and returns null.
        if (mRecording) {
            String file = finishRecorder();
            if (file != null) {
                new File(file).delete();
            }
        }
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    private void startPreview() {
        if (mCamera == null || mSurfaceHolder == null || !mResumed) {
            return;
        }
        try {
            // A fixed 90-degree preview rotation, matching the orientation hint given to the
            // recorder.
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(mSurfaceHolder);
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            Log.d(TAG, "preview: " + e.getMessage());
        }
    }

    private void capture() {
        if (mCamera == null) {
            Toast.makeText(getContext(), "相机不可用", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            mCamera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    // The preview stops after a picture, so it is restarted before the bitmap is
                    // handed on. The bitmap is null when the data is missing or cannot be decoded.
                    Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
                    camera.startPreview();
                    if (mListener != null) {
                        mListener.captureSuccess(bitmap);
                    }
                }
            });
        } catch (RuntimeException e) {
            Log.d(TAG, "capture: " + e.getMessage());
        }
    }

    private void startRecord() {
        if (mCamera == null) {
            Toast.makeText(getContext(), "相机不可用", Toast.LENGTH_SHORT).show();
            return;
        }
        // Falls back to the app cache folder when no save path was set.
        File dir = new File(mSaveVideoPath != null ? mSaveVideoPath : getContext().getCacheDir().getPath());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, "VIDEO_" + System.currentTimeMillis() + ".mp4");
        MediaRecorder recorder = new MediaRecorder();
        try {
            mOutput = new RandomAccessFile(file, "rw");
            // The camera must be unlocked before MediaRecorder can use it. Both the failure path
            // below and finishRecorder() lock it again.
            mCamera.unlock();
            recorder.setCamera(mCamera);
            // MediaRecorder needs this order: sources, then output format, then encoders and
            // sizes, then the output file, prepare() and start().
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setVideoSize(640, 480);
            recorder.setVideoFrameRate(30);
            // 1500 * 1024 = 1,536,000 bits per second for 640x480 at 30 frames per second.
            recorder.setVideoEncodingBitRate(1500 * 1024);
            recorder.setOrientationHint(90);
            if (mSurfaceHolder != null) {
                recorder.setPreviewDisplay(mSurfaceHolder.getSurface());
            }
            recorder.setOutputFile(mOutput.getFD());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            Log.d(TAG, "record: " + e.getMessage());
            recorder.release();
            closeOutput();
            file.delete();
            mCamera.lock();
            Toast.makeText(getContext(), "无法录制视频", Toast.LENGTH_SHORT).show();
            return;
        }
        mRecorder = recorder;
        mVideoFile = file.getAbsolutePath();
        mRecording = true;
        // The timer counts from this moment.
        mTimeView.setBase(SystemClock.elapsedRealtime());
        mTimeView.setVisibility(VISIBLE);
        mTimeView.start();
        // The back button is hidden while recording and shown again in finishRecorder().
        mBackView.setVisibility(GONE);
        updateShutterText();
    }

    /**
     * Stops the recorder; returns the file written, or null when the recorder had no data.
     */
    private String finishRecorder() {
        boolean ok = true;
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // stop() fails when nothing was recorded yet.
            Log.d(TAG, "stop: " + e.getMessage());
            ok = false;
        }
        mRecorder.release();
        mRecorder = null;
        closeOutput();
        // Gives the camera back to this view for the preview and later captures.
        if (mCamera != null) {
            mCamera.lock();
        }
        mRecording = false;
        mTimeView.stop();
        mTimeView.setVisibility(GONE);
        mBackView.setVisibility(VISIBLE);
        updateShutterText();
        String file = mVideoFile;
        mVideoFile = null;
        // A failed stop means the file is unusable, so it is deleted and null tells the caller the
        // recording was too short or must be discarded.
        if (!ok) {
            new File(file).delete();
            return null;
        }
        return file;
    }

    private void stopRecord() {
        String file = finishRecorder();
        if (file == null) {
            Toast.makeText(getContext(), "录制时间过短", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mListener != null) {
            // The first frame is read on the calling thread before the listener gets the file; it
            // may be null.
            mListener.recordSuccess(file, firstFrame(file));
        }
    }

    /**
     * The frame at the start of the video, or null when it cannot be read.
     */
    private Bitmap firstFrame(String file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file);
            // Time 0 asks for the frame at the start; by default MediaMetadataRetriever returns
            // the nearest sync frame.
            return retriever.getFrameAtTime(0);
        } catch (RuntimeException e) {
            Log.d(TAG, "first frame: " + e.getMessage());
            return null;
        } finally {
            try {
                // Failures while releasing the retriever are only logged, so they never replace
                // the result.
                retriever.release();
            } catch (Exception e) {
                Log.d(TAG, "retriever: " + e.getMessage());
            }
        }
    }

    private void closeOutput() {
        if (mOutput != null) {
            try {
                mOutput.close();
            } catch (IOException e) {
                Log.d(TAG, "close: " + e.getMessage());
            }
            // Cleared so a second call does nothing.
            mOutput = null;
        }
    }

    private int dp2px(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
