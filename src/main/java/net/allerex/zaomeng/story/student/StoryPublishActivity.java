/*
 * Runs the screen where a student fills in a story (title, intro, helper, subject, optional cover
 * image and a media file) and publishes it. The launch intent's TYPE_FLAG picks which media
 * preview is shown and seeds filePath, fileSize and curFileType. A StoryFileEvent posted on
 * EventBus can later replace the media. On publish the subject and helper are checked. If an image
 * was picked it is uploaded through MyOSS first, and MyHandler then calls
 * presenter.publishStory(); otherwise the presenter is called at once. The presenter reads
 * getPublishParam and answers through publishSuccess or tips. Leaving with a file or intro asks
 * for confirmation and then deletes the uploaded image and media through MyOSS.
 */
package net.allerex.zaomeng.story.student;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.common.BasicHandler;
import net.allerex.zaomeng.compoent_basic.data.db.service.FileService;
import net.allerex.zaomeng.compoent_basic.dialog.BaseDialogControl;
import net.allerex.zaomeng.compoent_basic.event.StoryFileEvent;
import net.allerex.zaomeng.compoent_basic.image.SelectModel;
import net.allerex.zaomeng.compoent_basic.image.intent.PhotoPickerIntent;
import net.allerex.zaomeng.compoent_basic.log.AppLog;
import net.allerex.zaomeng.compoent_basic.media.util.video.JZVideoPlayer;
import net.allerex.zaomeng.compoent_basic.media.util.video.JZVideoPlayerStandard;
import net.allerex.zaomeng.compoent_basic.oss.MyOSS;
import net.allerex.zaomeng.compoent_basic.oss.OSSCallback;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.utils.ImageUtil;
import net.allerex.zaomeng.compoent_basic.utils.NetworkUtils;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.utils.Utils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.compoent_basic.view.EditTextView;
import net.allerex.zaomeng.story.R;
import net.allerex.zaomeng.story.StoryListActivity;
import net.allerex.zaomeng.story.data.entity.StorySubjectBean;
import net.allerex.zaomeng.story.presenter.StoryPublishPresenter;
import net.allerex.zaomeng.story.view.IStoryPublishView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The presenter comes from createPresenter, and this activity is the IStoryPublishView it drives.
 */
public class StoryPublishActivity extends BaseActivity<IStoryPublishView, StoryPublishPresenter> implements IStoryPublishView {
    @BindView(R.id.story_publish_actionbar)
    BasicToolBar mToolbar;
    @BindView(R.id.story_title_name)
    EditTextView mStoryName;
    @BindView(R.id.story_intro_edittext)
    EditText mStoryIntro;
    @BindView(R.id.story_teacher)
    EditTextView mStoryTeacher;
    @BindView(R.id.story_class_show_toggle)
    ImageView mClassShowToggle;
    @BindView(R.id.story_image)
    ImageView mStoryImage;
    @BindView(R.id.story_image_del)
    ImageView mStoryDelImage;
    @BindView(R.id.story_choose_file_layout)
    RelativeLayout mChooseFileLayout;
    @BindView(R.id.story_audio_check_view)
    StoryAudioCheckView mAudioCheckView;
    @BindView(R.id.story_video_check_view)
    JZVideoPlayerStandard mVideoCheckView;
    @BindView(R.id.story_subject)
    TextView mSubject;
    @BindView(R.id.story_publish_btn)
    Button mPublishBtn;
    @BindView(R.id.story_intro_letter_num)
    TextView mLetterNum;
    @BindView(R.id.story_file)
    TextView mFileName;

    /**
     * Stays null until the subject picker returns; publish refuses to go on while it is null, and
     * check also rejects a subject whose id is 0.
     */
    private StorySubjectBean curSubejct;

    //发布类型标志
    public static final String TYPE_FLAG = "publish_flag";
    //撰写作品
    public static final String TYPE_WRITE = "type_write";
    //录音创作
    public static final String TYPE_AUDIO = "type_audio";
    //视频短片
    public static final String TYPE_VIDEO = "type_video";
    //发布文件
    public static final String TYPE_FILE = "type_file";

    /**
     * 名字*
     */
    public static final String FILE_NAME = "file_name";
    /**
     * 音频*
     */
    public static final String FILE_AUDIO = "file_audio";
    /**
     * 视频*
     */
    public static final String FILE_VIDEO = "file_video";
    /**
     * Extra key whose value is FILE_AUDIO or FILE_VIDEO; init reads it only when TYPE_FLAG is
     * TYPE_FILE.
     */
    public static final String TYPE_FILE_TYPE = "type_file_type";

    /**
     * 当前发布的类型
     **/
    private String curType;

    //发班级圈标识
    private boolean isClassShow = false;

    //上传图片参数
    private ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Holds the URL returned by a successful OSS image upload and is sent as jpgUrl; it stays
     * empty when no image was picked.
     */
    private String uploadImgPath = "";
    //文件upload路径
    private String filePath = "";


    @Override
    protected StoryPublishPresenter createPresenter() {
        // The presenter gets this activity as its view, so its callbacks land in publishSuccess
        // and tips.
        return new StoryPublishPresenter(this);
    }

    @Override
    public void loading() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.story_publish_activity);
        // Registered before anything else so chooseFile(StoryFileEvent) can receive on the main
        // thread; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // Views must be bound before setOrChangeTranslucentColor and init, because both
        // dereference the bound fields.
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);
        init();
    }


    private void init() {
        mToolbar.setAppToolBarListener(toolBarListener);
        mStoryName.setTextTitle(R.string.story_name);
        mStoryName.setHint(R.string.story_name_hint);
        mStoryName.showLine(View.GONE);
        mStoryTeacher.setTextTitle(R.string.story_help);
        mStoryTeacher.setHint(R.string.story_help_hint);
        mStoryTeacher.showLine(View.GONE);


        // The flag identifies the source field; all three listeners re-evaluate the publish
        // button, but only flag 1 (the intro) updates the letter counter.
        mStoryIntro.addTextChangedListener(new TextChangetListener(1));
        mStoryName.getEditeText().addTextChangedListener(new TextChangetListener(2));
        mStoryTeacher.getEditeText().addTextChangedListener(new TextChangetListener(3));

        //发布类型标志
        Intent getIntent = getIntent();
        // The launch type selects one of the branches below; a value matching none of them leaves
        // the file row and the previews as the layout set them.
        curType = getIntent.getStringExtra(TYPE_FLAG);

        // For TYPE_WRITE only the file-picker row is shown, and filePath stays empty until a
        // StoryFileEvent arrives.
        if (curType.equals(TYPE_WRITE)) {//撰写作品
            mChooseFileLayout.setVisibility(View.VISIBLE);
        } else if (curType.equals(TYPE_AUDIO)) {//录音创作
            mChooseFileLayout.setVisibility(View.GONE);
            initAudioCheckView(getIntent);

        } else if (curType.equals(TYPE_VIDEO)) {//视频短片
            mChooseFileLayout.setVisibility(View.GONE);
            mVideoCheckView.setVisibility(View.VISIBLE);
            curFileType = "mp4";
            filePath = getIntent.getStringExtra("video_path_flag");

            // Defaults to 0 when the intent carries no size.
            fileSize = getIntent.getIntExtra("video_size_flag", 0);
            // The display name is the text after the last slash, e.g. "/sdcard/a/clip.mp4" gives
            // "clip.mp4"; with no slash lastIndexOf returns -1 and substring(0) keeps the whole
            // path.
            int lastIndex = filePath.lastIndexOf("/");
            String mVideoName = filePath.substring(lastIndex + 1);
            mVideoCheckView.setUp(filePath, JZVideoPlayer.SCREEN_WINDOW_NORMAL, mVideoName);

        } else if (curType.equals(TYPE_FILE)) {//发布文件
            mChooseFileLayout.setVisibility(View.VISIBLE);
            String mFileNamestr = getIntent.getStringExtra(FILE_NAME);
            mStoryName.setText(mFileNamestr);
            mFileName.setText(mFileNamestr);
            // The title and the file label are both preset from FILE_NAME, and the sub-type picks
            // the preview; a sub-type that is neither audio nor video leaves filePath empty.
            if (getIntent.getStringExtra(TYPE_FILE_TYPE).equals(FILE_AUDIO)) {
                initAudioCheckView(getIntent);
            } else if (getIntent.getStringExtra(TYPE_FILE_TYPE).equals(FILE_VIDEO)) {
                mVideoCheckView.setVisibility(View.VISIBLE);
                curFileType = "mp4";
                filePath = getIntent.getStringExtra("video_path_flag");
                fileSize = getIntent.getIntExtra("video_size_flag", 0);
                mVideoCheckView.setUp(filePath, JZVideoPlayer.SCREEN_WINDOW_NORMAL, mFileNamestr);
            }
        }

    }

    /**
     * Shared by TYPE_AUDIO and TYPE_FILE audio: sets the mp3 type, path and size from the intent,
     * and fills the preview's name and duration from audio_name and audio_time.
     */
    private void initAudioCheckView(Intent getIntent) {
        mAudioCheckView.setVisibility(View.VISIBLE);
        curFileType = "mp3";
        filePath = getIntent.getStringExtra("audio_path");
        fileSize = getIntent.getIntExtra("audio_size", 0);
        mAudioCheckView.setAudioUrl(filePath);
        mAudioCheckView.setName(getIntent.getStringExtra("audio_name"));
        mAudioCheckView.setTime(getIntent.getStringExtra("audio_time"));
        mFileName.setText(getIntent.getStringExtra("audio_name"));
    }

    @OnClick({R.id.story_image, R.id.story_select_img})
    public void selectImg(View view) {
        // Runs in MULTI mode but is capped at one image in total; the current selection is passed
        // so it shows as preselected, and the result comes back to onActivityResult under
        // REQUEST_CAMERA_CODE.
        PhotoPickerIntent intent = new PhotoPickerIntent(StoryPublishActivity.this);
        intent.setSelectModel(SelectModel.MULTI);
        intent.setShowCarema(true);
        intent.setMaxTotal(1);        //设置最多选择几张图片
        intent.setSelectedPaths(imagePaths);
        startActivityForResult(intent, REQUEST_CAMERA_CODE);
    }

    @OnClick(R.id.story_subject_sel)
    public void chooseSubject(View view) {
        Intent intent = new Intent(this, StorySelectSubjectActivity.class);
        // The current subject is passed so the picker can show it; the choice returns under
        // REQUEST_SUBJECT_CODE.
        intent.putExtra("SUBJECT", curSubejct);
        startActivityForResult(intent, REQUEST_SUBJECT_CODE);
    }

    @OnClick(R.id.story_choose_file_layout)
    public void chooseFile(View view) {
        // Started without a result code: the chosen file comes back as a StoryFileEvent handled by
        // chooseFile(StoryFileEvent), which also closes this picker.
        Intent intent = new Intent(this, StorySelectFileActivity.class);
        intent.putExtra(TYPE_FLAG, TYPE_FILE);
        intent.putExtra("file_from", "1");//作品发布来源
        intent.putExtra("file_from_wirte", true);
        startActivity(intent);
    }

    @OnClick(R.id.story_class_show_toggle)
    public void showClassToggle(View view) {
        // Each tap flips isClassShow and swaps the icon to match the new state.
        if (isClassShow) {
            mClassShowToggle.setBackgroundResource(R.drawable.notice_off);
            isClassShow = false;
        } else {
            mClassShowToggle.setBackgroundResource(R.drawable.notice_on);
            isClassShow = true;
        }
    }

    @OnClick(R.id.story_publish_btn)
    public void publish(View view) {
        // This null check has to run before check(), which calls curSubejct.getId().
        if (curSubejct == null) {
            AppToast.showToast(R.string.story_publish_subject_tips);
            return;
        }
        if (check()) {
            tipsProgressDialog(getString(R.string.story_submit_tips));
            // With no image the story is published at once and jpgUrl is empty; otherwise the
            // upload runs first and publishing continues from MyHandler. The progress dialog stays
            // up until publishSuccess or tips dismisses it.
            if (CollUtils.isNull(imagePaths)) {
                presenter.publishStory();
            } else {
                uploadImg();
            }
        }
    }

    @Override
    public JsonObject getPublishParam() {
        JsonObject param = new JsonObject();
        param.addProperty("content", mStoryIntro.getText().toString().trim());
        param.addProperty("helpUser", mStoryTeacher.getContent());
        param.addProperty("jpgUrl", uploadImgPath);
        param.addProperty("mediaUrl", filePath);
        param.addProperty("mediaType", curFileType);
        param.addProperty("speaker", getLoginUser().getLoginName());
        param.addProperty("themeId", curSubejct.getId());
        param.addProperty("title", mStoryName.getContent());
        return param;
    }

    /**
     * Deletes the local copy only after the server accepted the story, then opens the story list
     * of TYPE_MY_STORY.
     */
    @Override
    public void publishSuccess() {
        dismissDialog();
        delLocalFile();
        Intent intent = new Intent(this, StoryListActivity.class);
        intent.putExtra("type_flag", StoryListActivity.TYPE_MY_STORY);
        startActivity(intent);
        finish();
    }

    /**
     * 删除上传成功音频的本地文件
     */
    private void delLocalFile() {
        // needDelFile is set only by a StoryFileEvent, so media that came in through the launch
        // intent is never deleted here; the FileService record is removed only when the file still
        // existed on disk.
        if (needDelFile) {
            File file = new File(fileLocalPath);
            if (file.exists()) {
                file.delete();
                FileService.getInstance().delFileById(local_id);
            }
        }
    }

    @Override
    public void tips(String tips) {
        dismissDialog();
        AppToast.showToast(tips);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chooseFile(StoryFileEvent event) {
        // The picker was started without a result code, so it is closed from here once its choice
        // arrives.
        Utils.finishActivity(StorySelectFileActivity.class);
        AppLog.d(TAG, "===chooseFile===");
        // Marks the chosen file for deletion after a successful publish and stores local_id for
        // removing its record.
        needDelFile = true;
        String fileName = event.fileName;
        mStoryName.setText(fileName);
        mFileName.setText(fileName);
        filePath = event.mediaPath;
        fileSize = event.fileSize;
        fileLocalPath = event.fileLoaclPath;
        local_id = event.id;
        // A media type that is neither audio nor video updates the path and name but leaves
        // curFileType and the previews as they were.
        if (event.mediaType.equals(FILE_AUDIO)) {
            mAudioCheckView.setVisibility(View.VISIBLE);
            curFileType = "mp3";
            mAudioCheckView.setAudioUrl(filePath);
            mAudioCheckView.setName(fileName);
            mAudioCheckView.setTime(event.fileTime);
        } else if (event.mediaType.equals(FILE_VIDEO)) {
            mVideoCheckView.setVisibility(View.VISIBLE);
            curFileType = "mp4";
            mVideoCheckView.setUp(filePath, JZVideoPlayer.SCREEN_WINDOW_NORMAL, fileName);
        }
        // With media chosen, the picker row is hidden.
        mChooseFileLayout.setVisibility(View.GONE);
    }

    /**
     * Uploads only the first path. Without a connection it closes the submit dialog and shows a
     * toast.
     */
    private void uploadImg() {
        if (NetworkUtils.isConnected()) {
            MyOSS.getInstance().uploadImg(imagePaths.get(0), new OSSCallback() {
                @Override
                public void onProgress(long currentSize, long totalSize) {
                    // Records the total byte count the upload reports; the current size is not
                    // kept.
                    imgSize = (int) totalSize;
                }

                @Override
                public void onSuccess(String url) {
                    uploadImgPath = url;
                    // The success callback passes control to the main thread through message 1,
                    // and MyHandler then publishes with uploadImgPath already set.
                    myHandler.sendEmptyMessage(1);
                }

                @Override
                public void onFailure(String message) {
                    // The upload calls back off the main thread, like onSuccess. tips closes the
                    // dialog and shows the toast.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tips(getString(R.string.story_upload_failed));
                        }
                    });
                }
            });
        } else {
            tips(getString(R.string.basic_cannot_connect));
        }
    }

    /**
     * Tied to this activity; each message it handles starts publishing.
     */
    MyHandler myHandler = new MyHandler(this);

    /**
     * 校验内容是否为空
     */
    private boolean check() {
        // A subject id of 0 counts as no subject. Title and intro are not checked here, because
        // the text watchers keep the button disabled until they have content.
        if (curSubejct.getId() == 0) {
            AppToast.showToast(R.string.story_publish_subject_tips);
            return false;
        }
        if (StringUtils.isNull(mStoryTeacher.getContent())) {
            AppToast.showToast(R.string.story_publish_help_tips);
            return false;
        }
        return true;
    }

    private void showAttachment() {
        // Three states: no image shows the placeholder and hides the delete icon; a path that
        // exists on disk is decoded and shown with the delete icon; a path missing from disk hides
        // both views.
        if (CollUtils.isNull(imagePaths)) {
            mStoryDelImage.setVisibility(View.GONE);
            mStoryImage.setVisibility(View.VISIBLE);
            mStoryImage.setBackgroundResource(R.mipmap.basic_sel_img_icon);
        } else {
            File imageFile = new File(imagePaths.get(0));
            if (!imageFile.exists()) {
                mStoryDelImage.setVisibility(View.GONE);
                mStoryImage.setVisibility(View.GONE);
            } else {
                mStoryDelImage.setVisibility(View.VISIBLE);
                mStoryImage.setVisibility(View.VISIBLE);
                Bitmap bitmap = ImageUtil.decodeFile(imageFile);
                mStoryImage.setBackground(new BitmapDrawable(bitmap));
            }

        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns early when the picker sends back no intent, so the current image and subject
        // stay as they were.
        if (data == null) {
            return;
        }
        if (requestCode == REQUEST_CAMERA_CODE && resultCode == RESULT_OK) {
            // The new selection replaces the old list rather than adding to it.
            ArrayList<String> paths = data.getStringArrayListExtra("select_result");
            imagePaths.clear();
            imagePaths.addAll(paths);
            showAttachment();

        } else if (requestCode == REQUEST_SUBJECT_CODE && resultCode == RESULT_OK) {
            // The returned subject replaces the current one, and its title is shown.
            curSubejct = (StorySubjectBean) data.getSerializableExtra("SUBJECT");
            mSubject.setText(curSubejct.getTitle());
        }

    }

    /**
     * 标题监听
     */
    BasicToolBar.AppToolBarListener toolBarListener = new BasicToolBar.AppToolBarListener() {
        @Override
        public void onLeftClick(View v) {
            // Only filePath and the intro decide whether there is anything to lose; a typed title
            // or a picked image alone still finishes at once. Otherwise a dialog asks first, and
            // OK runs delFile before finishing.
            if (StringUtils.isNull(filePath) && mStoryIntro.length() <= 0) {
                StoryPublishActivity.this.finish();
            } else {
                String txt = getString(R.string.story_publish_back_tips);
                BaseDialogControl control = new BaseDialogControl() {
                    @Override
                    public void okBtnAction() {
                        super.okBtnAction();
                        delFile();
                        StoryPublishActivity.this.finish();
                    }

                    @Override
                    public boolean isShowCancelBtn() {
                        return true;
                    }
                };
                tipsDialog(txt, control);
            }

        }

        @Override
        public void onMiddClick(View v) {

        }

        @Override
        public void onRightClick(View v) {

        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Same rule as the toolbar back button; returning true consumes the key so the default
            // back handling does not also finish the activity.
            if (StringUtils.isNull(filePath) && mStoryIntro.length() <= 0) {
                StoryPublishActivity.this.finish();
            } else {
                String txt = getString(R.string.story_publish_back_tips);
                BaseDialogControl control = new BaseDialogControl() {
                    @Override
                    public void okBtnAction() {
                        super.okBtnAction();
                        delFile();
                        StoryPublishActivity.this.finish();
                    }

                    @Override
                    public boolean isShowCancelBtn() {
                        return true;
                    }
                };
                tipsDialog(txt, control);
            }
            return true;

        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // tag names the page for MobclickAgent, and onPause closes the same page.
        MobclickAgent.onPageStart(tag);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(tag);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so no further events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 从返回中删除文件
     */
    private void delFile() {
        // Each delete request is sent only when its value is non-empty, so an unused image or
        // media slot is skipped.
        if (!StringUtils.isNull(uploadImgPath)) {
            MyOSS.getInstance().delFile(uploadImgPath);
        }
        if (!StringUtils.isNull(filePath)) {
            MyOSS.getInstance().delFile(filePath);
        }
    }

    class MyHandler extends BasicHandler<StoryPublishActivity> {

        public MyHandler(StoryPublishActivity activity) {
            super(activity);
        }

        @Override
        public void handleMessage(StoryPublishActivity activity, Message msg) {
            super.handleMessage(activity, msg);
            if (activity != null) {
                // The message content is not inspected; the only message sent in this file is 1,
                // from the upload's onSuccess.
                presenter.publishStory();
            }
        }
    }

    /**
     * One instance is attached to each editable field, with a flag naming that field.
     */
    class TextChangetListener implements TextWatcher {

        private int flag;

        public TextChangetListener(int flag) {
            this.flag = flag;
        }


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Enabled only when the title has at least one character, the intro at least two and
            // the helper at least one; for example an intro of "a" keeps the button disabled.
            if ((mStoryName.getEditeText().length() > 0) && (mStoryIntro.length() > 1)
                    && (mStoryTeacher.getEditeText().length() > 0)) {
                mPublishBtn.setEnabled(true);
                mPublishBtn.setBackgroundResource(R.drawable.story_subject_enable_bg);
            } else {
                mPublishBtn.setEnabled(false);
                mPublishBtn.setBackgroundResource(R.drawable.story_subject_disenable_bg);
            }

            if (flag == 1) {
                // Shows the intro length over 500, e.g. "37/500"; this listener only prints the
                // 500 and does not limit input.
                mLetterNum.setText(s.length() + "/" + 500);
            }

        }
    }

    private static final String TAG = "StoryPublishActivity";
    /**
     * 图片选择标识
     **/
    private static final int REQUEST_CAMERA_CODE = 11;
    /**
     * 作品主题标识
     **/
    private static final int REQUEST_SUBJECT_CODE = 12;

    /**
     * Record id from the last StoryFileEvent, used by delLocalFile to remove the FileService
     * entry.
     */
    private long local_id;
    /**
     * Total image size from the upload progress callback.
     */
    private int imgSize = 0;
    private int fileSize = 0;
    private String fileLocalPath = "";
    private String curFileType = "";
    private final String tag = StoryPublishActivity.class.getSimpleName();
    /**
     * True once a file was chosen through StoryFileEvent; delLocalFile removes the local copy only
     * then.
     */
    private boolean needDelFile;

    private OSSAsyncTask<PutObjectResult> mTask;
}
