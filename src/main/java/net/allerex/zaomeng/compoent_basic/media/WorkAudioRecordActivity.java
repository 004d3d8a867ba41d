/*
 * Records a voice clip to an MP3 file, plays it back, uploads it to object storage and returns the
 * uploaded path, size and duration to the caller. onCreate builds the file path from the name
 * passed in the intent, points the recorder and the player at that same file, and asks for
 * microphone permission. The start button switches between startRecord and stopRecord according to
 * readyToRecord, and setRecordingState swaps the record and review layouts. Upload callbacks from
 * MyOSS post messages to MyHandler, which drives the progress dialog and finishes with toPublish.
 * The toolbar back arrow and the back key both ask before discarding a recording that is not
 * stored in FileService for the logged-in user.
 */
package net.allerex.zaomeng.compoent_basic.media;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.R;
import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.common.BasicHandler;
import net.allerex.zaomeng.compoent_basic.data.db.entity.FileEntity;
import net.allerex.zaomeng.compoent_basic.data.db.service.FileService;
import net.allerex.zaomeng.compoent_basic.dialog.BaseDialogControl;
import net.allerex.zaomeng.compoent_basic.media.audio.AudioRecordMp3;
import net.allerex.zaomeng.compoent_basic.media.util.CircleSeekBar;
import net.allerex.zaomeng.compoent_basic.media.util.GreenMediaPlayer;
import net.allerex.zaomeng.compoent_basic.media.util.MediaConstants;
import net.allerex.zaomeng.compoent_basic.oss.MyOSS;
import net.allerex.zaomeng.compoent_basic.oss.OSSCallback;
import net.allerex.zaomeng.compoent_basic.utils.DateUtil;
import net.allerex.zaomeng.compoent_basic.utils.NetworkUtils;
import net.allerex.zaomeng.compoent_basic.utils.SDCardUtils;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar.AppToolBarListener;

public class WorkAudioRecordActivity extends BaseActivity {
    private static final String TAG = WorkAudioRecordActivity.class.getSimpleName();
    /**
     * Used as the result code in toPublish rather than RESULT_OK, so the caller has to compare
     * against this value.
     */
    public static final int AUDIO_RESULT = 0x65;
    public static final String AUDIO_PATH = "audio_path";
    public static final String AUDIO_NAME = "audio_name";
    public static final String AUDIO_SIZE = "audio_size";
    public static final String AUDIO_TIME = "audio_time";
    public static final String AUDIO_TYPE = "audio_type";
    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private final int GET_PERMISSION_REQUEST = 100;
    /**
     * Set only by getPermissions and onRequestPermissionsResult, so it changes only on API 23 and
     * above.
     */
    private boolean granted = false;
    /**
     * True means the next tap on the start button begins a recording; setRecordingState keeps it
     * in step with the mode.
     */
    private boolean readyToRecord = true;
    private LinearLayout mRecordTipsLayout, mRecordViewLayout, mCheckViewLayout;
    private TextView mErrorTips;
    private ImageView mPlayBtn;
    private CircleSeekBar mPlaySeekBar;
    private Chronometer mPlayTime, mRecordTime;
    private Button mStartBtn, mUploadBtn, mCancelBtn;
    private TextView mReRecordBtn, mTotalTime, mFileName, mFileTime, mUploadState;
    private ProgressBar mUploadPb;
    /**
     * filePath is always the directory plus audioName plus ".mp3"; uploadPathStr holds the remote
     * path from a successful upload until toPublish returns it.
     */
    private String audioName, filePath = "", uploadPathStr;
    private GreenMediaPlayer mPlayer;
    private AudioRecordMp3 recorder;
    private File audio_path;
    /**
     * Byte total from the last onProgress callback, returned as AUDIO_SIZE; it stays 0 if no
     * progress was reported.
     */
    private int fileSize = 0;
    private ProgressDialog pdialog;
    /**
     * True from the start of an upload until it succeeds, fails or is cancelled; the upload button
     * reads it to choose between uploading and cancelling.
     */
    private boolean isUpload = false;
    /**
     * rerecordFile deletes the current file only while this is null.
     */
    private FileEntity audio_local = null;

    /**
     * Receives messages posted from the OSS callbacks and applies them to the progress dialog and
     * the result.
     */
    MyHandler myHandler = new MyHandler(WorkAudioRecordActivity.this);
    class MyHandler extends BasicHandler<WorkAudioRecordActivity>{
        public MyHandler(WorkAudioRecordActivity outter) {
            super(outter);
        }

        @Override
        public void handleMessage(WorkAudioRecordActivity outter, Message msg) {
            super.handleMessage(outter, msg);
            // Ignores the message when no activity is passed in.
            if (outter==null) return;
            // Codes: 1 is success and returns the result, 2 carries the progress percent in arg1,
            // 3 is failure.
            if (msg.what == 1) {
                isUpload = false;
                pdialog.dismiss();
                toPublish(uploadPathStr);
            } else if (msg.what == 2) {
                pdialog.setProgress(msg.arg1);
            } else if(msg.what == 3){
                isUpload = false;
                pdialog.dismiss();
                AppToast.showToast(R.string.basic_video_record_upload_failed);
            }
        }
    }

    /**
     * 创建P层
     *
     * @return
     */
    @Override
    protected BasePresenter createPresenter() {
        // No presenter; this screen works the recorder, player and uploader directly.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.basic_record_audio_activity2);
        // init has to run first because it assigns mToolbar, which the next line reads.
        init();
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);
        audioName = getIntent().getStringExtra(AUDIO_NAME);
        audio_path = new File(MediaConstants.WORK_AUDIO);
        // The directory is created only when it is missing and the SD card is available.
        if (!audio_path.exists() && SDCardUtils.isSDCardEnableByEnvironment()) {
            audio_path.mkdirs();
        }
        // For example, audioName "a1" gives "<dir>/a1.mp3"; with no AUDIO_NAME extra, string
        // concatenation of null gives "<dir>/null.mp3".
        filePath = audio_path + "/" + audioName + ".mp3";
        recorder = new AudioRecordMp3();
        //录音文件
        recorder.setRecordFile(new File(filePath));
        recorder.setOnRecordWarnningListener(onRecordWarnningListener);
        mPlayer = new GreenMediaPlayer(this);
        //设置播放按钮
        mPlayer.setStartButton(mPlayBtn, R.drawable.basic_record_check_play, R.drawable.basic_record_check_pause);
        //设置播放时间控件
        mPlayer.setChronometer(mPlayTime);
        //设置播放进度条
        mPlayer.setCircleSeekBar(mPlaySeekBar);
        //设置播放结束时回调
        mPlayer.setOnPlayRecordListener(onPlayRecordListener);
        // Recorder and player share filePath, so playback always plays the file just recorded;
        // rerecordFile retargets both.
        mPlayer.setPlayPath(filePath);
        // A refusal is handled in onRequestPermissionsResult, which closes the screen.
        getPermissions();

    }

    private BasicToolBar mToolbar;
    /**
     * Binds the views, routes all five buttons through the shared onClickListener and starts in
     * mode 0.
     */
    private void init() {
        mToolbar = (BasicToolBar) findViewById(R.id.record_audio_title);
        mToolbar.setAppToolBarListener(onToolbarListener);
        mRecordTipsLayout = (LinearLayout) findViewById(R.id.record_tips_layout);
        mRecordViewLayout = (LinearLayout) findViewById(R.id.record_record_view);
        mCheckViewLayout = (LinearLayout) findViewById(R.id.record_check_view);
        mErrorTips = (TextView) findViewById(R.id.record_tips);
        mPlayBtn = (ImageView) findViewById(R.id.record_play_btn);
        mPlaySeekBar = (CircleSeekBar) findViewById(R.id.record_play_seek);
        mPlayTime = (Chronometer) findViewById(R.id.record_play_time);
        mRecordTime = (Chronometer) findViewById(R.id.record_record_time);
        mStartBtn = (Button) findViewById(R.id.record_audio_start);
        mReRecordBtn = (TextView) findViewById(R.id.record_audio_rerecord);
        mUploadBtn = (Button) findViewById(R.id.record_audio_upload);
        mCancelBtn = (Button) findViewById(R.id.record_audio_cancel);
        mTotalTime = (TextView) findViewById(R.id.record_total_time);
        mFileName = (TextView) findViewById(R.id.record_name);
        mFileTime = (TextView) findViewById(R.id.record_time);
        mUploadState = (TextView) findViewById(R.id.record_upload_state);
        mUploadPb = (ProgressBar) findViewById(R.id.upload_progress);
        mStartBtn.setOnClickListener(onClickListener);
        mReRecordBtn.setOnClickListener(onClickListener);
        mUploadBtn.setOnClickListener(onClickListener);
        mPlayBtn.setOnClickListener(onClickListener);
        mCancelBtn.setOnClickListener(onClickListener);
        setRecordingState(0);
    }

    AppToolBarListener onToolbarListener = new AppToolBarListener() {
        @Override
        public void onLeftClick(View v) {
            // A path already stored for this user closes with no prompt. Otherwise an existing
            // file needs confirmation, and OK stops the recorder, deletes the file and closes.
            if(checkAudio()){
                finish();
            }else {
                if(new File(filePath).exists()){
                    String title = getString(R.string.basic_audio_back_tips_msg);
                    tipsDialog(title, new BaseDialogControl() {

                        public boolean isShowCancelBtn() {
                            return true;
                        }

                        public boolean isShowOkBtn() {
                            return true;
                        }

                        @Override
                        public void okBtnAction() {
                            super.okBtnAction();
                            // Called even when nothing is recording; stopRecord catches and logs
                            // any exception, so the delete still runs.
                            stopRecord();
                            new File(filePath).delete();
                            finish();
                        }
                    });
                }else {
                    finish();
                }
            }

        }

        @Override
        public void onRightClick(View v) {

        }

        @Override
        public void onMiddClick(View v) {

        }
    };

    /**
     * 开始录音
     */
    private void startRecord() {
        // If the recorder fails to start, the error tip is shown and the screen stays in mode 0.
        try {
            recorder.start();
            setRecordingState(1);
            // Resetting the base makes the chronometer count from 00:00, and stopRecord later
            // parses its text as the length of the take.
            mRecordTime.setBase(SystemClock.elapsedRealtime());
            mRecordTime.start();
        } catch (Exception e) {
            Log.d(TAG, "start record failed", e);
            mErrorTips.setVisibility(View.VISIBLE);
            mErrorTips.setText(R.string.basic_record_tips);
        }
    }

    /**
     * 结束录音
     */
    private void stopRecord() {
        try {
            recorder.stop();
            mRecordTime.stop();
            // The chronometer text is split on ":"; for example "00:05" gives min 0 and sec 5,
            // which is too short, while "00:06" is accepted.
            String[] times = mRecordTime.getText().toString().trim().split(":");
            int min = Integer.parseInt(times[0]);
            int sec = Integer.parseInt(times[1]);
            Log.d("---------", min + "---" + sec);
            // A take of five seconds or less returns to mode 0 with an error tip; the short file
            // is not deleted here.
            if (min == 0 && sec <= 5) {
                setRecordingState(0);
                mRecordTime.setBase(SystemClock.elapsedRealtime());
                mErrorTips.setVisibility(View.VISIBLE);
                mErrorTips.setText(R.string.basic_audio_record_error_short);
            } else {
                setRecordingState(2);
                // The displayed total is copied from the chronometer text at the moment it
                // stopped.
                mTotalTime.setText(mRecordTime.getText().toString().trim());
                setRecordInfo();
            }
        } catch (Exception e) {
            // Any failure, including a parse error, is only logged, and the layout stays as it
            // was.
            Log.d(TAG, e.getMessage());
        }
    }

    /**
     * 设置录音以后的一些信息
     */
    private void setRecordInfo() {
        mFileName.setText("• " + audioName);
        mFileTime.setText(mRecordTime.getText().toString().trim());
    }

    /**
     * 上传文件
     */
    private void uploadAudio() {

        // With no network only a toast is shown, and no dialog or flag is set.
        if (!NetworkUtils.isConnected()){
            AppToast.showToast(R.string.basic_cannot_connect);
            return;
        }
        // The upload runs only when StringUtils.isNull reports filePath as non-empty.
        if (!StringUtils.isNull(filePath)) {
            showProgressDialog();
            isUpload = true;
            MyOSS.getInstance().uploadAudio(filePath, new OSSCallback() {
                @Override
                public void onProgress(long progress, long max) {
                    fileSize = (int) max;
                    // For example, progress 512 of max 2048 gives 25. With max 0, float division
                    // gives NaN or infinity, which Math.round turns into 0 or Integer.MAX_VALUE.
                    int pr = Math.round(progress*100f / max);
                    // The callbacks post messages instead of touching the dialog, so all dialog
                    // changes happen in MyHandler.
                    myHandler.sendMessage(myHandler.obtainMessage(2, pr, 0));
                }

                @Override
                public void onSuccess(String path) {
                    uploadPathStr = path;
                    myHandler.sendEmptyMessage(1);
                }

                @Override
                public void onFailure(String msg) {
                    myHandler.sendEmptyMessage(3);
                }
            });
        }
    }

    private void showProgressDialog() {
        // Dismisses an earlier dialog so only one is on screen.
        if (pdialog != null && pdialog.isShowing()) {
            pdialog.dismiss();
        }
        pdialog = new ProgressDialog(mActivity);
        pdialog.setMessage("正在上传录音，请稍后...");
        // Back presses and outside taps cannot close it; the negative button is the way out, and
        // it calls cancelUpload.
        pdialog.setCancelable(false);
        pdialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelUpload();
            }
        });
        // A maximum of 100 matches the percent computed in onProgress.
        pdialog.setMax(100);
        pdialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pdialog.show();
    }

    /**
     * 取消上传
     */
    private void cancelUpload() {
        // Asks MyOSS to stop, then clears the flag and restores the upload views so a new upload
        // can start.
        MyOSS.getInstance().cancel();
        isUpload = false;
        setUploadState(false);
        mUploadPb.setVisibility(View.GONE);
    }

    /**
     * 设置上传显示
     *
     * @param toUpload 设置是否要上传还是上传完成
     */
    private void setUploadState(boolean toUpload) {
        // True disables re-record and playback during an upload; false restores them and the
        // upload label.
        if (toUpload) {
            mUploadBtn.setText(R.string.basic_cancel);
            mUploadState.setText(R.string.basic_video_record_uploading);
            mReRecordBtn.setEnabled(false);
            mPlayBtn.setEnabled(false);
            mPlaySeekBar.setEnabled(false);
        } else {
            mUploadBtn.setText(R.string.basic_video_record_upload);
            mUploadState.setText(R.string.basic_video_record_unupload);
            mReRecordBtn.setEnabled(true);
            mPlayBtn.setEnabled(true);
            mPlaySeekBar.setEnabled(true);
        }
    }

    /**
     * 发布成功后返回
     *
     * @param path
     */
    private void toPublish(String path) {
        Intent intent = new Intent();
        intent.putExtra(AUDIO_PATH, path);
        intent.putExtra(AUDIO_SIZE, fileSize);
        // Duration is sent as whole seconds: the DateUtil millisecond value for "00:00" to the
        // chronometer text in mm:ss, divided by 1000 and truncated by the int cast.
        int total = (int) (DateUtil.getMillisecondByDate("00:00", mRecordTime.getText().toString().trim(), "mm:ss") / 1000);
        intent.putExtra(AUDIO_TIME, total);
        // Finishing right after setResult hands the path, size and seconds back to the caller.
        setResult(AUDIO_RESULT, intent);
        finish();
    }

    /**
     * 重新录音
     */
    private void rerecordFile() {
        // A file that is not this screen's own recording is kept; the reference is then cleared so
        // later takes are deleted as usual.
        if (audio_local == null) {//当前所操作的文件是否是复制的数据库
            new File(filePath).delete();
        }
        audio_local = null;
        // The new name comes from the current time, so the next take gets a fresh path; recorder
        // and player are both pointed at it.
        audioName = DateUtil.getCurrentTime("ymdhms");
        filePath = audio_path + "/" + audioName + ".mp3";
        recorder.setRecordFile(new File(filePath));
        mPlayer.setPlayPath(filePath);
        readyToRecord = true;
        mRecordTime.setBase(SystemClock.elapsedRealtime());
        setRecordingState(0);
    }

    /**
     * 检查是否有同名录音
     *
     * @return
     */
    private boolean checkAudio() {
        // Returns true when any stored audio entry for the logged-in user has exactly this
        // filePath, compared as a case-sensitive string.
        List<FileEntity> audioList = FileService.getInstance().getFilesByLoginId(getLoginUser().getId(), "audio");
        for (FileEntity audio : audioList) {
            if (audio.getFile_path().equals(filePath)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 设置录音时的状态
     *
     * @param mode
     */
    private void setRecordingState(int mode) {
        // Mode 0 is ready to record, 1 is recording and 2 is review; mode 1 leaves the layouts as
        // they are, and any other value changes nothing.
        if (mode == 0) {
            readyToRecord = true;
            mRecordTipsLayout.setVisibility(View.INVISIBLE);
            mRecordViewLayout.setVisibility(View.VISIBLE);
            mCheckViewLayout.setVisibility(View.GONE);
            mStartBtn.setText(R.string.basic_video_record_start);
        } else if (mode == 1) {
            readyToRecord = false;
            mStartBtn.setText(R.string.basic_video_record_finish);
            mRecordTipsLayout.setVisibility(View.VISIBLE);
            mErrorTips.setVisibility(View.GONE);
            mCancelBtn.setVisibility(View.VISIBLE);
        } else if (mode == 2) {
            readyToRecord = true;
            mStartBtn.setText(R.string.basic_video_record_start);
            mRecordTipsLayout.setVisibility(View.INVISIBLE);
            mRecordViewLayout.setVisibility(View.GONE);
            mCheckViewLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void finish() {
        // Playback is stopped on every exit path, since all of them go through finish.
        super.finish();
        if (mPlayer != null) {
            mPlayer.stopAudio();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key repeats the toolbar flow, but its dialog overrides only isShowCancelBtn;
        // returning true consumes the key so the activity does not also close by default.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(checkAudio()){
                finish();
            }else {
                if(new File(filePath).exists()){
                    String title = getString(R.string.basic_audio_back_tips_msg);

                    tipsDialog(title, new BaseDialogControl() {

                        public boolean isShowCancelBtn() {
                            return true;
                        }

                        @Override
                        public void okBtnAction() {
                            super.okBtnAction();
                            stopRecord();
                            new File(filePath).delete();
                            finish();
                        }
                    });
                }else {
                    finish();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    OnClickListener onClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.record_audio_start) {
                // While readyToRecord is true the tap starts recording. While it is false the tap
                // stops recording and checks the length of the take.
                if (readyToRecord) {
                    startRecord();
                } else {
                    stopRecord();
                }
            } else if (v.getId() == R.id.record_audio_rerecord) {
                String title = getString(R.string.basic_record_tips_msg);
                // After confirmation, playback is stopped before the file is deleted and replaced.
                tipsDialog(title, new BaseDialogControl() {

                    public boolean isShowCancelBtn() {
                        return true;
                    }

                    public boolean isShowOkBtn() {
                        return true;
                    }

                    @Override
                    public void okBtnAction() {
                        super.okBtnAction();
                        mPlayer.stopAudio();
                        rerecordFile();
                    }
                });
            } else if (v.getId() == R.id.record_audio_upload) {
                // The same button cancels while an upload is running and starts one otherwise.
                if (isUpload) {
                    cancelUpload();
                } else {
                    uploadAudio();
                }
            } else if (v.getId() == R.id.record_play_btn) {
                // Plays the local file at filePath; the player updates its own button, time and
                // seek bar.
                mPlayer.toPlayAudio(GreenMediaPlayer.PLAY_LOCAL);
            } else if (v.getId() == R.id.record_audio_cancel) {
                // Closes with no prompt, leaving any recorded file on disk.
                finish();
            }
        }

    };

    AudioRecordMp3.OnRecordWarnningListener onRecordWarnningListener = new AudioRecordMp3.OnRecordWarnningListener() {
        @Override
        public void onWarrnning() {
            // On a recorder warning, recording stops, the timer resets and the screen returns to
            // mode 0, so the next tap starts a new take.
            mErrorTips.setVisibility(View.VISIBLE);
            mErrorTips.setText(R.string.basic_record_tips);
            setRecordingState(0);
            recorder.stop();
            mRecordTime.stop();
            mRecordTime.setBase(SystemClock.elapsedRealtime());
        }
    };

    /**
     * Both callbacks are empty; the player already drives its own views.
     */
    GreenMediaPlayer.OnPlayRecordListener onPlayRecordListener = new GreenMediaPlayer.OnPlayRecordListener() {

        @Override
        public void hasPlay() {

        }

        @Override
        public void finish() {

        }
    };

    private void getPermissions() {
        // Below API 23 the permission is granted at install, so there is no runtime check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Marshmallow+
            int recordPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);

            if (recordPermission == PackageManager.PERMISSION_GRANTED) {
                granted = true;
            } else {
                // 没有了权限，我们请求一下吧
                requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}
                        , GET_PERMISSION_REQUEST);
                granted = false;
            }
        }
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == GET_PERMISSION_REQUEST) {
            // An empty grantResults, as from an interrupted request, changes nothing; a refusal
            // shows a toast and closes the screen.
            if (grantResults.length >= 1) {
                int recordResult = grantResults[0];

                boolean recordGranted = recordResult == PackageManager.PERMISSION_GRANTED;
                if (!recordGranted) {
                    AppToast.showToast("请到设置-权限管理中开启");
                    finish();
                } else {
                    granted = true;
                }
            }
        }
    }

}
