/*
 * Records an MP3 voice clip, then either returns its path to the caller or lets the user listen to
 * it, save it as a named local file, or upload it and pass the uploaded path on to the story
 * component. onCreate reads the intent extras, picks the target folder from AUDIO_TYPE, and points
 * both the recorder and the player at one shared filePath; only onCreate and rerecordFile set that
 * path. setRecordingState switches between ready, recording and listening views and sets
 * readyToRecord, which the start button reads to choose between starting and stopping. Upload
 * progress, success and failure come back through an OSSCallback, with success routed through
 * MyHandler into uploadSuccess and toPublish, which closes the screen.
 */
package net.allerex.zaomeng.compoent_basic.media;

import android.Manifest;
import android.annotation.TargetApi;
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
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.billy.cc.core.component.CC;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.allerex.zaomeng.compoent_basic.R;
import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.common.BasicHandler;
import net.allerex.zaomeng.compoent_basic.data.db.entity.FileEntity;
import net.allerex.zaomeng.compoent_basic.data.db.service.FileService;
import net.allerex.zaomeng.compoent_basic.dialog.BaseDialogControl;
import net.allerex.zaomeng.compoent_basic.event.StoryFileEvent;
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

import org.greenrobot.eventbus.EventBus;

/**
 * 录音工具
 */
public class AudioRecordActivity extends BaseActivity {
    private static final String TAG = AudioRecordActivity.class.getSimpleName();
    /**
     * Result code set with the recorded file's extras in recordDone, so callers compare against
     * 101 rather than RESULT_OK.
     */
    public static final int AUDIO_RESULT = 101;
    /**
     * Keys shared by the returned result, the incoming extras and the story publish map;
     * AUDIO_LOCAL carries a serialized FileEntity and AUDIO_WRITE a boolean.
     */
    public static final String AUDIO_PATH = "audio_path";
    public static final String AUDIO_SIZE = "audio_size";
    public static final String AUDIO_TIME = "audio_time";
    public static final String AUDIO_TYPE = "audio_type";
    public static final String AUDIO_NAME = "audio_name";
    public static final String AUDIO_FILE_NAME = "audio_file_name";
    public static final String AUDIO_FROM = "audio_from";
    public static final String AUDIO_LOCAL = "story_local";
    public static final String AUDIO_WRITE="story_write";
    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private final int GET_PERMISSION_REQUEST = 100;
    /**
     * Set by getPermissions and the permission result; below API 23 no check runs and it keeps its
     * false default.
     */
    private boolean granted = false;
    private AudioRecordMp3 recorder;
    private BasicToolBar mToolbar;

    private ImageView mLoadingImg;
    private LinearLayout mRecordTipsLayout, mRecordViewLayout, mCheckViewLayout;
    private TextView mErrorTips;
    private ImageView mPlayBtn;

    private CircleSeekBar mPlaySeekBar;
    private Chronometer mPlayTime, mRecordTime;
    private LinearLayout mPlayTimeLayout;
    private Button mStartBtn;
    private TextView mReRecordBtn;
    private Button mUploadBtn;
    private Button mSaveBtn;

    private TextView mTotalTime;
    private TextView mFileName;
    private TextView mFileTime;
    private TextView mUploadState;
    private ProgressBar mUploadPb;
    /**
     * Read by the start button: true means the next click starts recording, false that it stops
     * it; changed only through setRecordingState.
     */
    private boolean readyToRecord = true;
    /**
     * The one file that the recorder writes, the player plays, upload sends and save records;
     * replaced only in onCreate and rerecordFile.
     */
    private String filePath = "";
    private String audioName;
    private String uploadPathStr;
    /**
     * Total byte count from the latest upload progress call; stays 0 until an upload reports
     * progress, and is what AUDIO_SIZE carries in recordDone and toPublish.
     */
    private int fileSize = 0;
    /**
     * True between starting and cancelling an upload; it turns the upload button into a cancel
     * button.
     */
    private boolean isUpload = false;
    private String currentType;
    private String from;
    private boolean isWriteFrom;
    /**
     * Folder chosen from AUDIO_TYPE in onCreate; new file paths are built inside it.
     */
    private File audio_path = null;
    /**
     * Saved entry passed in through AUDIO_LOCAL when an existing recording is opened; null for a
     * fresh recording, and cleared by rerecordFile.
     */
    private FileEntity audio_local = null;
    private GreenMediaPlayer mPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.basic_record_audio_activity);
        init();
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);
        // AUDIO_TYPE must be present, since currentType.equals is called on it here, in stopRecord
        // and in checkAudio.
        currentType = getIntent().getStringExtra(AUDIO_TYPE);
        audioName = getIntent().getStringExtra(AUDIO_NAME);
        audio_local = (FileEntity) getIntent().getSerializableExtra(AUDIO_LOCAL);
        from = getIntent().getStringExtra(AUDIO_FROM);
        isWriteFrom=getIntent().getBooleanExtra(AUDIO_WRITE,false);
        //创建录音保存的目录
        if (currentType.equals("work_audio")) {
            audio_path = new File(MediaConstants.WORK_AUDIO);
        } else if (currentType.equals("story_audio")) {
            audio_path = new File(MediaConstants.STORY_AUDIO);
        }
        // The folder is created only when external storage reports as usable.
        if (!audio_path.exists() && SDCardUtils.isSDCardEnableByEnvironment()) {
            audio_path.mkdirs();
        }
        // A fresh recording gets a path like folder/audioName.mp3; a saved entry with a path opens
        // straight into the listening view with its stored name and duration, and with save and
        // re-record hidden.
        if (audio_local == null || StringUtils.isNull(audio_local.getFile_path())) {
            filePath = audio_path + "/" + audioName + ".mp3";
        } else {//从故事传递过来的
            setRecordingState(2);
            filePath = audio_local.getFile_path();
            mSaveBtn.setVisibility(View.GONE);
            mReRecordBtn.setVisibility(View.GONE);
            mFileName.setText("• " + audio_local.getFile_name());
            mFileTime.setText(audio_local.getFile_time());
            mTotalTime.setText(audio_local.getFile_time());
            audioName = audio_local.getFile_name();
        }
        // Recorder and player are both aimed at filePath, so a finished recording can be played
        // back without further setup.
        recorder = new AudioRecordMp3();
        recorder.setRecordFile(new File(filePath));
        recorder.setOnRecordWarnningListener(onRecordWarnningListener);
        //设置播放器
        mPlayer = new GreenMediaPlayer(this);
        mPlayer.setStartButton(mPlayBtn, R.drawable.basic_record_check_play, R.drawable.basic_record_check_pause);
        mPlayer.setChronometer(mPlayTime);
        mPlayer.setCircleSeekBar(mPlaySeekBar);
        mPlayer.setOnPlayRecordListener(onPlayRecordListener);
        mPlayer.setPlayPath(filePath);
        // The permission request runs after the views, recorder and player are ready; a denial
        // later closes the screen.
        getPermissions();
    }

    /**
     * 初始化控件
     */
    private void init() {
        // Finds every view and wires the buttons to the shared onClickListener, which tells them
        // apart by id.
        mToolbar = (BasicToolBar) findViewById(R.id.record_audio_title);
        mToolbar.setAppToolBarListener(onToolbarListener);
        mLoadingImg = (ImageView) findViewById(R.id.record_loading_img);//加载
        mRecordTipsLayout = (LinearLayout) findViewById(R.id.record_tips_layout);//录音提示
        mRecordViewLayout = (LinearLayout) findViewById(R.id.record_record_view);//录音界面
        mCheckViewLayout = (LinearLayout) findViewById(R.id.record_check_view);//试听界面
        mErrorTips = (TextView) findViewById(R.id.record_tips);//提示语
        mPlayBtn = (ImageView) findViewById(R.id.record_play_btn);//播放按钮
        mPlaySeekBar = (CircleSeekBar) findViewById(R.id.record_play_seek);//播放进度条
        mPlayTime = (Chronometer) findViewById(R.id.record_play_time);//播放当前时间
        mRecordTime = (Chronometer) findViewById(R.id.record_record_time);//录音时间
        mPlayTimeLayout = (LinearLayout) findViewById(R.id.record_check_time_layout);//当前播放时间layout
        mStartBtn = (Button) findViewById(R.id.record_audio_start);//开始录音
        mReRecordBtn = (TextView) findViewById(R.id.record_audio_rerecord);
        mUploadBtn = (Button) findViewById(R.id.record_audio_upload);
        mSaveBtn = (Button) findViewById(R.id.record_audio_save);
        mTotalTime = (TextView) findViewById(R.id.record_total_time);//总时间
        mFileName = (TextView) findViewById(R.id.record_name);//文件名
        mFileTime = (TextView) findViewById(R.id.record_time);//文件录制时间
        mUploadState = (TextView) findViewById(R.id.record_upload_state);//文件上传状态
        mUploadPb = (ProgressBar) findViewById(R.id.upload_progress);//上传进度条

        mStartBtn.setOnClickListener(onClickListener);
        mReRecordBtn.setOnClickListener(onClickListener);
        mUploadBtn.setOnClickListener(onClickListener);
        mPlayBtn.setOnClickListener(onClickListener);
        mSaveBtn.setOnClickListener(onClickListener);
        // Starts in the ready view; onCreate may switch to the listening view right after.
        setRecordingState(0);
    }


    /**
     * 开始录音
     */
    private void startRecord() {
        //开始录音
        try {
            // State and timer change only after recorder.start returns; if it throws, the screen
            // stays ready and shows the recording tip.
            recorder.start();
            setRecordingState(1);
            // Resetting the base to now makes the chronometer count from 00:00.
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
            // The chronometer text is read after stopping, so it holds the final duration.
            recorder.stop();
            mRecordTime.stop();
            // A parse failure, or a stop that throws, ends in the catch below, which only logs;
            // the screen then keeps the recording state.
            String timeStr = mRecordTime.getText().toString().trim();
            String[] timeStrs = timeStr.split(":");
            int min = Integer.parseInt(timeStrs[0]);
            int sec = Integer.parseInt(timeStrs[1]);
            Log.d("---------", min + "---" + sec);
            // Chronometer text reads "MM:SS" here, so "00:05" gives min 0 and sec 5 and is rejected
            // as too short, while "00:06" is kept. The timer goes back to zero and the screen
            // returns to the ready state.
            if (min == 0 && sec <= 5) {//不超过5秒为无效录音
                setRecordingState(0);
                mRecordTime.setBase(SystemClock.elapsedRealtime());
                mErrorTips.setVisibility(View.VISIBLE);
                mErrorTips.setText(R.string.basic_audio_record_error_short);
            } else {
                // Work recordings go straight back to the caller; story recordings move to the
                // listening view with the duration copied to the total time label.
                if (currentType.equals("work_audio")) {
                    recordDone(filePath);
                } else {
                    setRecordingState(2);
                    mTotalTime.setText(mRecordTime.getText().toString().trim());
                    setRecordInfo();
                }
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
    }

    /**
     * 设置录音显示数据
     */
    private void setRecordInfo() {
        // The bullet prefix matches the one used when a saved entry is loaded in onCreate.
        mFileName.setText("• " + audioName);
        mFileTime.setText(mRecordTime.getText().toString().trim());
    }

    /**
     * 上传OSS
     */
    private void uploadAudio() {
        // Without a connection nothing changes and only a toast is shown.
        if (!NetworkUtils.isConnected()) {
            AppToast.showToast(R.string.basic_cannot_connect);
            return;
        }
        if (!StringUtils.isNull(filePath)) {
            try {
                mUploadPb.setVisibility(View.VISIBLE);
                // Flags and labels flip before the call, so a second click on the upload button
                // cancels instead of starting another upload.
                isUpload = true;
                setUploadState(true);
                MyOSS.getInstance().uploadAudio(filePath, new OSSCallback() {
                    @Override
                    public void onProgress(long current, long total) {
                        // Each report resets the bar's max to the total, e.g. total 2000000 and
                        // current 500000 shows a quarter-full bar; the total is kept as fileSize.
                        fileSize = (int) total;
                        mUploadPb.setMax(fileSize);
                        mUploadPb.setProgress((int) current);
                    }

                    @Override
                    public void onSuccess(String path) {
                        // The path is stored first, then the empty message makes MyHandler run
                        // uploadSuccess.
                        uploadPathStr = path;
                        myHandler.sendEmptyMessage(1);
                    }

                    @Override
                    public void onFailure(String failure) {
                        // Off the main thread, as in VideoRecordActivity: the labels and buttons
                        // go back to not uploading.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                cancelUpload();
                                AppToast.showToast(R.string.basic_video_record_upload_failed);
                            }
                        });
                    }
                });
            } catch (Exception e) {
                // Exceptions while starting the upload are only printed; the uploading flags set
                // just above stay as they are.
                e.printStackTrace();
            }
        }
    }

    /**
     * 取消上传
     */
    private void cancelUpload() {
        // Also the reset used on failure, so a failed upload leaves the same labels and enabled
        // buttons as a cancelled one.
        MyOSS.getInstance().cancel();
        isUpload = false;
        setUploadState(isUpload);
        mUploadPb.setVisibility(View.GONE);
    }

    /**
     * 上传成功
     */
    private void uploadSuccess() {
        // toPublish runs first because it reads audio_local and the total time; the cleanup after
        // it still runs in this call.
        toPublish(uploadPathStr);
        if (audio_local != null) {
            // For a saved entry the story component is told to finish its file screen; when opened
            // from writing the local file is kept, otherwise the file and its database row by id
            // are removed, but only if the file is still on disk.
            CC.obtainBuilder("ComponentStory")
                    .setActionName("to_finish_file")
                    .build()
                    .call();
            if(isWriteFrom) return;
            File file = new File(audio_local.getFile_path());
            if (file.exists()) {
                file.delete();
                FileService.getInstance().delFileById(audio_local.id);
            }
        }
    }

    /**
     * @param isUpload 提示是否上传
     */
    private void setUploadState(boolean isUpload) {
        // While uploading, re-record, play and seek are disabled, so rerecordFile cannot delete or
        // replace the file being sent.
        if (isUpload) {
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
     * 录制完成，返回一个file 路径
     *
     * @param path
     */
    private void recordDone(String path) {
        // Returns path, fileSize and duration in whole seconds: DateUtil's millisecond value for
        // the chronometer text against 00:00 is divided by 1000 and truncated to int.
        Intent intent = new Intent();
        intent.putExtra(AUDIO_PATH, path);
        intent.putExtra(AUDIO_SIZE, fileSize);
        long minSec = DateUtil.getMillisecondByDate("00:00", mRecordTime.getText().toString().trim(), "mm:ss");
        intent.putExtra(AUDIO_TIME, (int) (minSec / 1000));
        setResult(AUDIO_RESULT, intent);
        finish();
    }

    /**
     * 跳转到发布故事
     */
    private void toPublish(String uploadPathStr) {
        // With AUDIO_WRITE the result goes out as a StoryFileEvent built from audio_local, so that
        // flag expects a saved entry; otherwise the story component is called with a parameter
        // map.
        if(isWriteFrom){
            StoryFileEvent fileEvent=new StoryFileEvent();
            fileEvent.fileName=audio_local.getFile_name();
            fileEvent.fileSize=fileSize;
            fileEvent.mediaType="file_audio";
            fileEvent.mediaPath=uploadPathStr;
            fileEvent.fileTime=mTotalTime.getText().toString().trim();
            fileEvent.fileLoaclPath=audio_local.getFile_path();
            fileEvent.id=audio_local.id;
            EventBus.getDefault().post(fileEvent);
        }else{
            Map<String, Object> map = new HashMap<>();
            map.put(AUDIO_PATH, uploadPathStr);
            map.put(AUDIO_SIZE, fileSize);
            // The total time label text is sent as is, e.g. 01:30, not converted to seconds as in
            // recordDone.
            map.put(AUDIO_TIME, mTotalTime.getText().toString().trim());
            map.put(AUDIO_NAME, audioName);
            // A saved file (opened with AUDIO_LOCAL) is published on the file branch.
            map.put(AUDIO_FROM, audio_local != null ? "type_file" : from);
            if (audio_local != null) {
                map.put(AUDIO_FILE_NAME, audio_local.getFile_name());
            }
            CC.obtainBuilder("ComponentStory")
                    .setActionName("to_story_publish_audio")
                    .setParams(map)
                    .build()
                    .call();
        }
        // Both branches close the screen, which also stops playback through the finish override.
        finish();
    }

    /**
     * 重新录制
     */
    private void rerecordFile() {
        // checkAudio runs against the old filePath, before it is replaced below.
        if (audio_local == null && !checkAudio()) {
            new File(filePath).delete();
        }
        // Clearing audio_local makes later publishing send the caller's from value instead of
        // type_file, and keeps uploadSuccess from deleting any saved entry.
        audio_local = null;
        // The old file is deleted only when it was not loaded from a saved entry nor saved here.
        audioName = DateUtil.getCurrentTime("ymdhms");
        filePath = audio_path + "/" + audioName + ".mp3";
        //重新录音
        recorder.setRecordFile(new File(filePath));
        mPlayer.setPlayPath(filePath);
        readyToRecord = true;
        mRecordTime.setBase(SystemClock.elapsedRealtime());
        setRecordingState(0);
    }

    /**
     * 判断当前录音是否保存
     *
     * @return
     */
    private boolean checkAudio() {
        // Only story recordings can count as saved: the login user's audio entries are scanned for
        // one whose path equals filePath; work recordings and an empty list give false.
        if (currentType.equals("story_audio")) {
            List<FileEntity> audios = FileService.getInstance().getFilesByLoginId(getLoginUser().getId(), "audio");
            for (FileEntity entity : audios) {
                if (entity.getFile_path().equals(filePath))
                    return true;
            }
        }
        return false;
    }

    /**
     * toolbar
     */
    BasicToolBar.AppToolBarListener onToolbarListener = new BasicToolBar.AppToolBarListener() {
        @Override
        public void onLeftClick(View view) {
            // Leaving is silent if the recording is saved or no file exists; otherwise a dialog
            // asks first, and confirming stops the recorder, deletes the file and closes.
            if (checkAudio()) {
                finish();
            } else {
                if (new File(filePath).exists()) {
                    final String backStr = getString(R.string.basic_audio_back_tips_msg);
                    BaseDialogControl baseDialogControl = new BaseDialogControl() {

                        @Override
                        public void okBtnAction() {
                            super.okBtnAction();
                            recorder.stop();
                            new File(filePath).delete();
                            finish();
                        }

                        @Override
                        public boolean isShowCancelBtn() {
                            return true;
                        }

                        @Override
                        public boolean isShowOkBtn() {
                            return true;
                        }

                    };
                    tipsDialog(backStr, baseDialogControl);
                } else {
                    finish();
                }
            }
        }

        @Override
        public void onMiddClick(View view) {

        }

        @Override
        public void onRightClick(View view) {

        }
    };

    /**
     * 按钮单击事件
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // The same button starts or stops, chosen by readyToRecord.
            if (view.getId() == R.id.record_audio_start) {//录制/停止
                if (readyToRecord) {
                    startRecord();
                } else {
                    stopRecord();
                }
            } else if (view.getId() == R.id.record_audio_rerecord) {//重新录制
                final String recordStr = getString(R.string.basic_record_tips_msg);
                // Re-recording waits for the user to confirm in a dialog.
                tipsDialog(recordStr, new BaseDialogControl() {

                    @Override
                    public void okBtnAction() {
                        super.okBtnAction();
                        rerecordFile();
                    }

                    @Override
                    public boolean isShowCancelBtn() {
                        return true;
                    }

                    @Override
                    public boolean isShowOkBtn() {
                        return true;
                    }
                });
            } else if (view.getId() == R.id.record_audio_upload) {//上传
                // The upload button toggles on isUpload: cancel while an upload runs, start
                // otherwise.
                if (isUpload) {
                    cancelUpload();
                } else {
                    uploadAudio();
                }
            } else if (view.getId() == R.id.record_play_btn) {//播放
                // The player owns the play icon, time and seek bar given to it in onCreate, so
                // only the play call is needed here.
                mPlayer.toPlayAudio(GreenMediaPlayer.PLAY_LOCAL);
            } else if (view.getId() == R.id.record_audio_save) {//保存
                final String saveStr = getString(R.string.basic_audio_name_tips);
                // The dialog shows a custom view with its own submit button, and
                // hiddenBottomLayout returns true for it.
                tipsDialog(saveStr, new BaseDialogControl() {
                    @Override
                    public String dialogTitle() {
                        return saveStr;
                    }

                    @Override
                    public View setCustomView() {
                        View view = getLayoutInflater().inflate(R.layout.basic_record_audio_name_view, null);
                        final EditText et = (EditText) view.findViewById(R.id.record_audio_name_et);
                        Button customButton = (Button) view.findViewById(R.id.record_audio_submit);
                        customButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Names are trimmed; more than 12 characters is refused with a
                                // toast, a blank name shows the prompt text as a toast, and a
                                // valid name saves and closes the dialog.
                                String nameStr = et.getText().toString().trim();
                                if(nameStr.length()>12){
                                    AppToast.showToast("名字太长，请修改");
                                    return;
                                }
                                if (!StringUtils.isNull(nameStr)) {
                                    saveAudioFile(nameStr);
                                    dismissDialog();
                                } else {
                                    AppToast.showToast(saveStr);
                                }
                            }
                        });
                        return view;
                    }

                    @Override
                    public boolean hiddenBottomLayout() {
                        return true;
                    }
                });
            }
        }
    };

    /**
     * 保存本地录音
     *
     * @param nameStr
     */
    private void saveAudioFile(String nameStr) {
        // A database row is written only if the recording file exists; the duration is the
        // chronometer text at save time, e.g. 00:42, and file_stuid gets the login user's id as
        // text.
        if (new File(filePath).exists()) {
            FileEntity entity = new FileEntity();
            entity.setFile_name(nameStr);
            entity.setFile_path(filePath);
            entity.setRecord_date(DateUtil.getCurrentDate());
            entity.setFile_stuid("" + getLoginUser().getId());
            entity.setFile_time(mRecordTime.getText().toString().trim());
            entity.setFile_type("audio");
            FileService.getInstance().saveFile(entity);
            AppToast.showToast(R.string.basic_save_audio_success);
        }
    }

    /**
     * 设置录音状态
     *
     * @param state
     */
    private void setRecordingState(int state) {
        // State 0 is ready, 1 is recording and 2 is listening; other values change nothing.
        // readyToRecord is false only in state 1, and state 1 leaves the record view as state 0
        // showed it.
        if (state == 0) {
            readyToRecord = true;
            mRecordTipsLayout.setVisibility(View.INVISIBLE);
            mRecordViewLayout.setVisibility(View.VISIBLE);
            mCheckViewLayout.setVisibility(View.GONE);
            mStartBtn.setText(R.string.basic_video_record_start);
        } else if (state == 1) {
            readyToRecord = false;
            mStartBtn.setText(R.string.basic_video_record_finish);
            mRecordTipsLayout.setVisibility(View.VISIBLE);
            mErrorTips.setVisibility(View.GONE);
            // The save button appears once recording starts, even if onCreate hid it for a saved
            // entry.
            mSaveBtn.setVisibility(View.VISIBLE);
        } else if (state == 2) {
            readyToRecord = true;
            mStartBtn.setText(R.string.basic_video_record_start);
            mRecordTipsLayout.setVisibility(View.INVISIBLE);
            mRecordViewLayout.setVisibility(View.GONE);
            mCheckViewLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void finish() {
        // The player is stopped on every close path, since toPublish, recordDone, the back dialogs
        // and the permission result all end here.
        super.finish();
        if (mPlayer != null) {
            mPlayer.stopAudio();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back follows the same rules as the toolbar's left button and is always consumed; this
        // dialog sets only the cancel button flag.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (checkAudio()) {
                finish();
            } else {
                if (new File(filePath).exists()) {
                    final String backStr = getString(R.string.basic_audio_back_tips_msg);
                    BaseDialogControl baseDialogControl = new BaseDialogControl() {

                        @Override
                        public void okBtnAction() {
                            super.okBtnAction();
                            recorder.stop();
                            new File(filePath).delete();
                            finish();
                        }

                        @Override
                        public boolean isShowCancelBtn() {
                            return true;
                        }

                    };
                    tipsDialog(backStr, baseDialogControl);
                } else {
                    finish();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Both callbacks are empty; the player updates its own views.
     */
    GreenMediaPlayer.OnPlayRecordListener onPlayRecordListener = new GreenMediaPlayer.OnPlayRecordListener() {
        @Override
        public void finish() {
        }

        @Override
        public void hasPlay() {

        }
    };

    /**
     * 设置录音警告事件
     */
    AudioRecordMp3.OnRecordWarnningListener onRecordWarnningListener = new AudioRecordMp3.OnRecordWarnningListener() {

        // A recorder warning aborts the take: the tip is shown, the screen goes back to ready, and
        // the recorder and timer stop, with the timer reset to zero.
        @Override
        public void onWarrnning() {
            mErrorTips.setVisibility(View.VISIBLE);
            mErrorTips.setText(R.string.basic_record_tips);
            setRecordingState(0);
            recorder.stop();
            mRecordTime.stop();
            mRecordTime.setBase(SystemClock.elapsedRealtime());
        }
    };

    private void getPermissions() {
        // On API 23 and up a missing RECORD_AUDIO permission is requested; below that nothing is
        // checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, GET_PERMISSION_REQUEST);
                granted = false;

            } else {
                granted = true;
            }
        }
    }

    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == GET_PERMISSION_REQUEST) {
            // An empty result array changes nothing; a denial shows a toast and closes the screen.
            if (grantResults.length >= 1) {
                int RecordResult = grantResults[0];
                boolean RecordGranted = RecordResult == PackageManager.PERMISSION_GRANTED;

                if (!RecordGranted) {
                    AppToast.showToast("请到设置-权限管理中开启");
                    finish();
                } else {
                    granted = true;
                }
            }
        }
    }

    /**
     * Receives the upload success message sent from the OSSCallback.
     */
    MyHandler myHandler = new MyHandler(this);

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used; the logic lives in this activity.
        return null;
    }

    /**
     * Every message, whatever its what value, runs uploadSuccess once the base handler passes a
     * non-null activity.
     */
    class MyHandler extends BasicHandler<AudioRecordActivity> {

        public MyHandler(AudioRecordActivity context) {
            super(context);
        }

        @Override
        public void handleMessage(AudioRecordActivity activity, Message msg) {
            super.handleMessage(activity, msg);
            if (activity != null) {
                  uploadSuccess();
            }
        }
    }
}
