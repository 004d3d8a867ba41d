/*
 * Records one video with a camera view, or reopens a saved local video, then lets the user preview
 * it, store it as a local file record, or upload it to object storage and pass the result on.
 * onCreate picks the starting panel: an intent FileEntity with a path opens the review panel,
 * otherwise the recorder. A finished recording switches to the check panel through showCheckView.
 * filePath, fileName and fileSize are shared state, filled by the recorder or the intent and read
 * by save, upload and publish. Upload callbacks reach the UI through MyHandler messages or
 * runOnUiThread, and after success toPublish hands the result on and closes the screen.
 */
package net.allerex.zaomeng.compoent_basic.media;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.billy.cc.core.component.CC;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.allerex.zaomeng.compoent_basic.R;
import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.common.BasicHandler;
import net.allerex.zaomeng.compoent_basic.data.db.entity.FileEntity;
import net.allerex.zaomeng.compoent_basic.data.db.service.FileService;
import net.allerex.zaomeng.compoent_basic.dialog.BaseDialogControl;
import net.allerex.zaomeng.compoent_basic.event.StoryFileEvent;
import net.allerex.zaomeng.compoent_basic.media.util.MediaConstants;
import net.allerex.zaomeng.compoent_basic.media.util.video.JZVideoPlayer;
import net.allerex.zaomeng.compoent_basic.media.util.video.JZVideoPlayerStandard;
import net.allerex.zaomeng.compoent_basic.media.video.BasicCameraView;
import net.allerex.zaomeng.compoent_basic.media.video.listener.JCameraListener;
import net.allerex.zaomeng.compoent_basic.media.video.util.FileUtil;
import net.allerex.zaomeng.compoent_basic.oss.MyOSS;
import net.allerex.zaomeng.compoent_basic.oss.OSSCallback;
import net.allerex.zaomeng.compoent_basic.utils.DateUtil;
import net.allerex.zaomeng.compoent_basic.utils.ImageUtil;
import net.allerex.zaomeng.compoent_basic.utils.NetworkUtils;
import net.allerex.zaomeng.compoent_basic.utils.SDCardUtils;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能：视频录制
 */

public class VideoRecordActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = VideoRecordActivity.class.getSimpleName();
    /**
     * Intent and result keys: VIDEO_WRITE and FILE_VIDEO_FLAG are read from the launching intent,
     * while VIDEO_PATH, VIDEO_SIZE, VIDEO_TIME, VIDEO_FROM and VIDEO_FILE_NAME key the map sent to
     * the story publish action.
     */
    public static final String VIDEO_FROM = "video_from_flag";
    public static final String VIDEO_PATH = "video_path_flag";
    public static final String VIDEO_SIZE = "video_size_flag";
    public static final String VIDEO_WRITE = "video_write";
    public static final String VIDEO_TIME = "video_time_flag";
    public static final String VIDEO_FILE_NAME = "video_file_name_flag";
    public static final String FILE_VIDEO_FLAG = "file_video_flag";

    /**
     * Recorder panel; together with the check panel and the review panel below, onCreate makes
     * exactly one of the three visible.
     */
    RelativeLayout mRecordView;

    RelativeLayout mVideoCheckView;

    RelativeLayout mReViewCheckView;

    /**
     * Recording widget; it is resumed only once granted is true.
     */
    BasicCameraView jCameraView;

    JZVideoPlayerStandard videoPlayerStandard;

    LinearLayout mMarginTop;

    /**
     * Both progress bars are updated together, so whichever panel is visible shows the upload
     * state.
     */
    ProgressBar mUploadPb;

    TextView mSaveBtn;

    JZVideoPlayerStandard mReViewPlayerStandard;

    ProgressBar mReViewUploadPb;

    TextView uploadBtn;

    TextView uploadBtn2;

    LinearLayout backLayout;

    LinearLayout backLayout2;

    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private final int GET_PERMISSION_REQUEST = 100;//权限申请自定义码
    /**
     * Gates jCameraView.onResume in onResume until both audio and camera permissions are held.
     */
    private boolean granted = false;
    /**
     * Remote path set on the upload callback thread and read by uploadSuccess after message 1
     * reaches the main thread.
     */
    private String uploadPathStr;
    /**
     * Local video path: set by recordSuccess or copied from the intent entity, and starts empty.
     */
    private String filePath = "";
    private File video_path = null;
    /**
     * Set only from progress callbacks, so it stays 0 if success arrives before any progress
     * message.
     */
    private int fileSize = 0;//附件大小
    private String fileName;
    /**
     * True while an upload runs; it switches the upload buttons from start to cancel.
     */
    private boolean isUpload = false;
    private OSSAsyncTask mTask;
    /**
     * Entity passed in by the caller; non-null with a path means review mode, and the record is
     * deleted after a non-write-back upload.
     */
    private FileEntity video_local = null;
    private boolean isWriteFrom;//是否回写模式
    /**
     * Moves upload progress and success from the callback thread onto the main thread.
     */
    MyHandler myHandler = new MyHandler(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.basic_record_video_activity);
        init();
        if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 21) {
            mMarginTop.setVisibility(View.VISIBLE);
        }
        // The save directory is created only when external storage is available; the recorder gets
        // this path either way.
        video_path = new File(MediaConstants.STORY_VIDEO);
        if (!video_path.exists() && SDCardUtils.isSDCardEnableByEnvironment()) {
            video_path.mkdirs();
        }

        isWriteFrom = getIntent().getBooleanExtra(VIDEO_WRITE, false);
        video_local = (FileEntity) getIntent().getSerializableExtra(FILE_VIDEO_FLAG);

        // Review mode needs both an entity and a non-empty path; copying them into filePath and
        // fileName makes save, upload and publish work on the saved file.
        if (video_local != null && !StringUtils.isNull(video_local.getFile_path())) {

            filePath = video_local.getFile_path();
            fileName = video_local.getFile_name();
            mRecordView.setVisibility(View.GONE);
            mVideoCheckView.setVisibility(View.GONE);
            mReViewCheckView.setVisibility(View.VISIBLE);

            File file = new File(video_local.getFile_path());
            // The player and thumbnail are set only if the file is still on disk; otherwise the
            // review panel shows with no source.
            if (file.exists()) {
                mReViewPlayerStandard.setUp(video_local.getFile_path()
                        , JZVideoPlayer.SCREEN_WINDOW_NORMAL, fileName);
                Bitmap bitmap = ImageUtil.getVideoThumbnail(video_local.getFile_path(), 800, 500,
                        MediaStore.Images.Thumbnails.MINI_KIND);
                mReViewPlayerStandard.thumbImageView.setImageBitmap(bitmap);
            }
        } else {
            mRecordView.setVisibility(View.VISIBLE);
            mVideoCheckView.setVisibility(View.GONE);
            mReViewCheckView.setVisibility(View.GONE);
        }

        // The camera view is set up in both modes, including review mode.
        initCamerView();
    }

    private void init() {
        mRecordView = (RelativeLayout) findViewById(R.id.video_record_view);
        mVideoCheckView = (RelativeLayout) findViewById(R.id.video_check_view);
        mReViewCheckView = (RelativeLayout) findViewById(R.id.video_review_view);
        jCameraView = (BasicCameraView) findViewById(R.id.record_video_jcameraview);
        videoPlayerStandard = (JZVideoPlayerStandard) findViewById(R.id.video_check_player);
        mMarginTop = (LinearLayout) findViewById(R.id.basic_video_top);
        mUploadPb = (ProgressBar) findViewById(R.id.upload_progress);
        mSaveBtn = (TextView) findViewById(R.id.video_save_btn);
        mReViewPlayerStandard = (JZVideoPlayerStandard) findViewById(R.id.video_review_player);
        mReViewUploadPb = (ProgressBar) findViewById(R.id.upload_review_progress);
        uploadBtn = (TextView) findViewById(R.id.video_upload_btn);
        uploadBtn2 = (TextView) findViewById(R.id.video_review_upload_btn);
        backLayout = (LinearLayout) findViewById(R.id.video_review_back_icon);
        backLayout2 = (LinearLayout) findViewById(R.id.video_check_back_icon);
        uploadBtn.setOnClickListener(this);
        uploadBtn2.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        backLayout2.setOnClickListener(this);
        mSaveBtn.setOnClickListener(this);
    }

    private void initCamerView() {
        // Recording only, with no still capture, which is why captureSuccess is left empty.
        jCameraView.setFeatures(BasicCameraView.BUTTON_STATE_ONLY_RECORDER);

        //设置视频保存路径
        jCameraView.setSaveVideoPath(video_path.getPath());

        //设置返回按钮监听
        jCameraView.setTopBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A video already saved for this user leaves at once; an unsaved file on disk asks
                // before being deleted; with no file the screen simply closes.
                if (checkVideo()) {
                    finish();
                } else {
                    if (new File(filePath).exists()) {
                        final String tips = getString(R.string.basic_video_back_tips_video);
                        tipsDialog(tips, new BaseDialogControl() {

                            @Override
                            public void okBtnAction() {
                                super.okBtnAction();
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
                        });
                    } else {
                        finish();
                    }
                }
            }
        });

        //设置视频监听
        jCameraView.setJCameraLisenter(new JCameraListener() {
            @Override
            public void captureSuccess(Bitmap bitmap) {
            }

            @Override
            public void recordSuccess(String url, Bitmap firstFrame) {
                Log.d(TAG, "URL:" + url);
                // Stored so later save and upload calls use the fresh recording.
                filePath = url;
                showCheckView(url, firstFrame);
            }
        });

        // Called after the listeners are attached; the camera itself resumes only when permission
        // is held.
        getPermissions();


    }


    private void showCheckView(String url, Bitmap firstFrame) {
        mRecordView.setVisibility(View.GONE);
        // Hides the review player, not the review panel.
        mReViewPlayerStandard.setVisibility(View.GONE);
        mVideoCheckView.setVisibility(View.VISIBLE);
        // The name is the part after the last slash, for example "/a/b/c.mp4" gives "c.mp4"; with
        // no slash, lastIndexOf returns -1, so the whole string is kept.
        fileName = url.substring(url.lastIndexOf("/") + 1);
        videoPlayerStandard.setUp(url, JZVideoPlayer.SCREEN_WINDOW_NORMAL, fileName);
        videoPlayerStandard.thumbImageView.setImageBitmap(firstFrame);
    }

    @Override
    public void onClick(View view) {
        // Both upload buttons share one toggle: a tap during an upload cancels it, otherwise it
        // starts one.
        if (view.getId() == R.id.video_upload_btn || view.getId() == R.id.video_review_upload_btn) {
            if (isUpload) {
                cancelUpload();
            } else {
                uploadVideo();
            }
        } else if (view.getId() == R.id.video_save_btn) {//保存视频
            saveVideo();
        } else if (view.getId() == R.id.video_review_back_icon || view.getId() == R.id.video_check_back_icon) {
            finish();
        }
    }

    private void saveVideo() {
        final String tips = getString(R.string.basic_audio_name_tips);
        // The dialog uses a custom name-entry view with its bottom buttons hidden, so the submit
        // button closes it itself.
        tipsDialog(tips, new BaseDialogControl() {
            @Override
            public String dialogTitle() {
                return tips;
            }

            @Override
            public View setCustomView() {
                View view = getLayoutInflater().inflate(R.layout.basic_record_audio_name_view, null);
                final EditText editText = view.findViewById(R.id.record_audio_name_et);
                Button submitBtn = view.findViewById(R.id.record_audio_submit);
                submitBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This local name shadows the field, so the field keeps the name taken
                        // from the recording and used when uploading.
                        String fileName = editText.getText().toString().trim();
                        // The limit applies after trimming: 13 characters are rejected and 12
                        // accepted; an empty name shows the prompt again and keeps the dialog
                        // open.
                        if (fileName.length() > 12) {
                            AppToast.showToast("名字太长，请修改");
                            return;
                        }

                        if (!StringUtils.isNull(fileName)) {
                            saveVideoFile(fileName);
                            dismissDialog();
                        } else {
                            AppToast.showToast(tips);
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

    /**
     * 保存本地文件
     */
    private void saveVideoFile(String fileName) {
        File file = new File(filePath);
        // If the file is missing, nothing is stored and no toast appears.
        if (file.exists()) {
            FileEntity fileEntity = new FileEntity();
            fileEntity.setFile_name(fileName);
            fileEntity.setFile_path(filePath);
            fileEntity.setRecord_date(DateUtil.getCurrentDate());
            // The user id is stored as text; checkVideo later finds records by this login id and
            // the type "video".
            fileEntity.setFile_stuid(getLoginUser().getId() + "");
            fileEntity.setFile_time(FileUtil.getRingDuring(filePath));

            fileEntity.setFile_type("video");
            FileService.getInstance().saveFile(fileEntity);
            AppToast.showToast(R.string.basic_save_video_success);
        }

    }

    /**
     * 上传OSS
     */
    private void uploadVideo() {
        // When offline, only a toast is shown and the upload state stays unchanged.
        if (NetworkUtils.isConnected()) {

            // The flag and the bars are set before the request starts, so a tap during the upload
            // cancels it.
            isUpload = true;
            mUploadPb.setVisibility(View.VISIBLE);
            mReViewUploadPb.setVisibility(View.VISIBLE);

            try {
                MyOSS.getInstance().uploadVideo(filePath, new OSSCallback() {
                    @Override
                    public void onProgress(long currentSize, long totalSize) {
                        Message message = new Message();
                        // Message 2 carries progress, with both sizes cast to int in arg1 and
                        // arg2.
                        message.what = 2;
                        message.arg1 = (int) currentSize;
                        message.arg2 = (int) totalSize;
                        myHandler.sendMessage(message);
                    }

                    @Override
                    public void onSuccess(String path) {
                        uploadPathStr = path;
                        // The path is stored before message 1 is sent, so uploadSuccess reads it
                        // on the main thread.
                        myHandler.sendEmptyMessage(1);
                    }

                    @Override
                    public void onFailure(String msg) {
                        // The upload calls back off the main thread. Unless the user cancelled,
                        // the screen goes back to not uploading, so the next tap starts a new one.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isUpload) {
                                    cancelUpload();
                                    AppToast.showToast(R.string.basic_video_record_upload_failed);
                                }
                            }
                        });
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            AppToast.showToast(R.string.basic_cannot_connect);
        }
    }

    /**
     * 进度
     **/
    private void uploadPro(long currentSize, long totalSize) {
        Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
        // fileSize tracks the total from the latest progress report and feeds the size sent by
        // toPublish.
        fileSize = (int) totalSize;
        mUploadPb.setMax((int) totalSize);
        mUploadPb.setProgress((int) currentSize);

        mReViewUploadPb.setMax((int) totalSize);
        mReViewUploadPb.setProgress((int) currentSize);
    }

    /**
     * 成功
     */
    private void uploadSuccess() {
        Log.d(TAG, "上传成功：");
        // toPublish calls finish, but the cleanup below still runs in this same call, because
        // finish does not stop execution.
        toPublish(uploadPathStr);
        if (isWriteFrom) {//回写模式下不删除本地文件
            return;
        }
        // The saved database record goes first, then the local file; write-back mode returns above
        // and keeps both.
        if (video_local != null && !StringUtils.isNull(video_local.getFile_path())) {
            FileService.getInstance().delFileById(video_local.id);
        }
        if (filePath != null) {
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * 上传取消
     */
    private void cancelUpload() {
        // Cancels the running upload, resets isUpload and hides both progress bars, so the next
        // tap starts a new upload.
        if (isUpload) {
            // Cancellation goes through the shared MyOSS instance, not through a task held by this
            // activity.
            MyOSS.getInstance().cancel();
            isUpload = false;
            mUploadPb.setVisibility(View.GONE);
            mReViewUploadPb.setVisibility(View.GONE);
        }
    }

    /**
     * An inner handler: it calls the enclosing activity's methods directly and only checks the
     * passed activity for null.
     */
    class MyHandler extends BasicHandler<VideoRecordActivity> {

        public MyHandler(VideoRecordActivity baseActivity) {
            super(baseActivity);
        }

        @Override
        public void handleMessage(VideoRecordActivity activity, Message msg) {
            super.handleMessage(activity, msg);
            if (activity != null) {
                // Any message other than 1 is treated as progress.
                if (msg.what == 1) {// 上传完成，刷新
                    uploadSuccess();
                } else {
                    uploadPro(msg.arg1, msg.arg2);
                }
            }
        }
    }


    /**
     * uploadPath is the uploaded file; filePath is the local one, used for the duration and the
     * local path. Write-back mode reads video_local.id, so it needs the activity to have been
     * opened with a FileEntity.
     */
    private void toPublish(String uploadPath) {
        // Write-back mode posts a StoryFileEvent with the remote path, the local path, the size,
        // the duration and the entity id, and mediaType set to "file_video".
        if (isWriteFrom) {
            StoryFileEvent storyFileEvent = new StoryFileEvent();
            storyFileEvent.fileName = fileName;
            storyFileEvent.fileSize = fileSize;
            storyFileEvent.mediaType = "file_video";
            storyFileEvent.mediaPath = uploadPath;
            storyFileEvent.fileTime = FileUtil.getRingDuring(this.filePath);
            storyFileEvent.fileLoaclPath = this.filePath;
            storyFileEvent.id = video_local.id;
            EventBus.getDefault().post(storyFileEvent);
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put(VIDEO_PATH, uploadPath);
            map.put(VIDEO_SIZE, fileSize);
            map.put(VIDEO_TIME, FileUtil.getRingDuring(this.filePath));
            // VIDEO_FROM tells the receiver whether the video came from a saved local file.
            map.put(VIDEO_FROM, video_local != null);
            map.put(VIDEO_FILE_NAME, fileName);
            // Calls the story component's publish-video action with the map built above.
            CC.obtainBuilder("ComponentStory")
                    .setActionName("to_story_publish_video")
                    .setParams(map)
                    .build().call();
        }

        // The screen closes in both branches once the result has been handed on.
        finish();
    }

    /**
     * 判断此视频是否保存
     */
    private boolean checkVideo() {
        // A linear scan of this user's video records: a match on the stored path means the current
        // video is already saved.
        for (FileEntity video : FileService.getInstance().getFilesByLoginId(getLoginUser().getId()
                , "video")) {
            if (video.getFile_path().equals(filePath)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key follows the same rules as the top back button, and returning true consumes
        // the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (checkVideo()) {
                finish();
            } else {
                if (new File(filePath).exists()) {
                    String tips = getString(R.string.basic_video_back_tips_video);
                    tipsDialog(tips, new BaseDialogControl() {

                        @Override
                        public void okBtnAction() {
                            super.okBtnAction();
                            new File(filePath).delete();
                            finish();
                        }

                        @Override
                        public boolean isShowCancelBtn() {
                            return true;
                        }
                    });

                } else {
                    finish();
                }
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // A true result means the video player handled the back press itself, so the activity
        // stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
        //全屏显示
        if (Build.VERSION.SDK_INT >= 19) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        } else {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without permission the camera waits here; onRequestPermissionsResult resumes it once
        // access is granted.
        if (granted) {
            jCameraView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paused unconditionally, whether or not it was ever resumed.
        jCameraView.onPause();
    }

    @Override
    protected BasePresenter createPresenter() {
        // This screen uses no presenter.
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /***************权限申请**************/

    private void getPermissions() {
        // Runtime permission checks apply from API 23; the request is asynchronous, and its result
        // arrives in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                granted = true;
            } else {
                requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.CAMERA},
                        GET_PERMISSION_REQUEST);

                granted = false;
            }
        } else {
            // Below API 23 the manifest grants the permissions at install.
            granted = true;
        }
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == GET_PERMISSION_REQUEST) {
            if (grantResults.length >= 1) {
                // The results follow the order of the requested array: audio first, then camera.
                int audioResult = grantResults[0];//录音权限
                int cameraResult = grantResults[1];//相机权限

                boolean audioGranted = audioResult == PackageManager.PERMISSION_GRANTED;//语音权限
                boolean cameraGranted = cameraResult == PackageManager.PERMISSION_GRANTED;//相机权限

                // If either permission is denied, the user is told to enable it in settings and
                // the screen closes.
                if (!audioGranted || !cameraGranted) {
                    AppToast.showToast("请到设置-权限管理中开启");
                    finish();
                } else {
                    granted = true;
                    jCameraView.onResume();
                }
            }
        }

    }


}
