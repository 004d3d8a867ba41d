/*
 * Lets a student write an answer to a homework assignment, made of up to 1000 characters of text,
 * up to three images and one audio recording, and then submit or modify it through
 * WorkSubmitViewModel. onCreate picks the mode: an existing submission means modify mode, while a
 * new submission (or one whose bak1 is "update") starts from a draft stored in AppSharPre under
 * the SP_KEY constants, and leaving with changes writes that draft back. The imagePath list and
 * the three ImageUploadView slots track images together: picker and camera results are appended to
 * the list and fill empty slots, and long-press deletion removes them from both. myWorkInfo is
 * shared state written by the text watcher, audio results and toCommit. The view model's answer
 * arrives in onChanged, which clears the draft after a new submission succeeds and returns
 * myWorkInfo to the caller.
 */
package net.allerex.zaomeng.component_work.student;

import android.Manifest;
import android.annotation.SuppressLint;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.db.AppSharPre;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.image.SelectModel;
import net.allerex.zaomeng.compoent_basic.image.TakePhotoActivity;
import net.allerex.zaomeng.compoent_basic.image.intent.PhotoPickerIntent;
import net.allerex.zaomeng.compoent_basic.media.WorkAudioRecordActivity;
import net.allerex.zaomeng.compoent_basic.oss.MyOSS;
import net.allerex.zaomeng.compoent_basic.rxpermission.RxPermissions;
import net.allerex.zaomeng.compoent_basic.utils.DateUtil;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicAudioPlayView;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.compoent_basic.view.ImageUploadView;
import net.allerex.zaomeng.component_work.R;
import net.allerex.zaomeng.component_work.bean.StudentWorkInfo;
import net.allerex.zaomeng.component_work.bean.WorkInfo;
import net.allerex.zaomeng.component_work.data.WorkForTeacherBiz;
import net.allerex.zaomeng.component_work.utils.WorkUtil;
import net.allerex.zaomeng.component_work.viewmodel.WorkSubmitViewModel;

/****************************************
 * 功能说明：学生完成作业
 ****************************************/
public class WorkStudentCompleteActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener, Observer<BaseBean> {
    /**
     * Request code for the recording screen; onActivityResult accepts its result whenever data is
     * non-null, without checking resultCode.
     */
    private static final int REQ_CODE_CHOOSE_AUDIO = 9;
    /**
     * Request code shared by the gallery picker and the camera screen, so both results go through
     * the same branch that reads "select_result".
     */
    private static final int REQ_CODE_CHOOSE_PIC = 8;
    /**
     * Extra key for an existing StudentWorkInfo; when the extra is absent the screen treats the
     * work as a new submission and loads the draft.
     */
    public static final String INTENT_EXTRA_MY_WORK_INFO = "MY_WORK_INFO";
    private BasicAudioPlayView mAudioPlaying;
    private EditText tvContent;
    private TextView tvLength;
    /**
     * Three fixed image slots. showImage fills whichever is empty first, in the order 1, 2, 3, and
     * their upload states decide whether commit and exit may proceed.
     */
    private ImageUploadView imageView1, imageView2, imageView3;
    private ImageView ivAdd, ivCamera, ivPhoto, ivVoice;
    private WorkSubmitViewModel mViewModel;
    private BasicToolBar mToolBar;
    private StudentWorkInfo myWorkInfo;
    private WorkForTeacherBiz biz;
    /**
     * Paths of the chosen images in the order they were added. Its size caps picking at three, and
     * its order is the order used by the preview.
     */
    private ArrayList<String> imagePath = new ArrayList<>();
    /**
     * Set by any edit to text, images or audio. Only when it is true do the back key and the
     * toolbar arrow go through confirmFinish instead of finishing directly.
     */
    private boolean isChanged = false;
    /**
     * True when modifying an existing submission. It selects the toolbar title and the toast
     * texts, and whether the draft is cleared or saved. It starts true and onCreate turns it off
     * for new or "update" work.
     */
    private boolean isModify = true;
    /**
     * The draft keys are fixed constants with no work id in them, so every new submission on this
     * device shares one draft.
     */
    private static final String SP_KEY_STUDENT_WORK_CONTENT = "sp_key_stu_work_content";
    private static final String SP_KEY_STUDENT_WORK_AUDIO_URL = "sp_key_stu_work_audio_url";
    private static final String SP_KEY_STUDENT_WORK_AUDIO_DURATION = "sp_key_stu_work_audio_duration";
    private static final String SP_KEY_STUDENT_WORK_IMAGE1 = "sp_key_stu_work_image1";
    private static final String SP_KEY_STUDENT_WORK_IMAGE2 = "sp_key_stu_work_image2";
    private static final String SP_KEY_STUDENT_WORK_IMAGE3 = "sp_key_stu_work_image3";

    /**
     * Teacher's assignment, read from the "EXTRA_WORK_INFO" extra and handed unchanged to the view
     * model on publish.
     */
    private WorkInfo teacherWorkInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_activity_student_complete);
        mViewModel = ViewModelProviders.of(this).get(WorkSubmitViewModel.class);

        myWorkInfo = getIntent().getParcelableExtra(INTENT_EXTRA_MY_WORK_INFO);
        teacherWorkInfo = getIntent().getParcelableExtra("EXTRA_WORK_INFO");
        // No work info means a fresh submission: an empty StudentWorkInfo is built and prefilled
        // from the draft. The defaults "" and 0 make a first visit start blank.
        if (myWorkInfo == null) {
            isModify = false;
            myWorkInfo = new StudentWorkInfo();
            String work_content = ((String) AppSharPre.get(this, SP_KEY_STUDENT_WORK_CONTENT, ""));
            String work_audio_url = ((String) AppSharPre.get(this, SP_KEY_STUDENT_WORK_AUDIO_URL, ""));
            // The cast needs the stored value to be an Integer; a value of another type under this
            // key would throw here.
            int work_audio_duration = ((Integer) AppSharPre.get(this, SP_KEY_STUDENT_WORK_AUDIO_DURATION, 0));
            String work_image_1 = ((String) AppSharPre.get(this, SP_KEY_STUDENT_WORK_IMAGE1, ""));
            String work_image_2 = ((String) AppSharPre.get(this, SP_KEY_STUDENT_WORK_IMAGE2, ""));
            String work_image_3 = ((String) AppSharPre.get(this, SP_KEY_STUDENT_WORK_IMAGE3, ""));

            myWorkInfo.setContent(work_content);
            myWorkInfo.setAudioDuration(work_audio_duration);
            myWorkInfo.setAudioPath(work_audio_url);
            myWorkInfo.setPicsummary1(work_image_1);
            myWorkInfo.setPicsummary2(work_image_2);
            myWorkInfo.setPicsummary3(work_image_3);
        } else {
            // Existing work whose bak1 is "update" is handled like a new submission: the title
            // reads complete, success clears the draft and exit saves one. The passed fields are
            // kept, and no draft is loaded in this branch.
            if (!StringUtils.isNull(myWorkInfo.getBak1())) {
                if (myWorkInfo.getBak1().equals("update")) {
                    isModify = false;
                }
            }
        }

        biz = new WorkForTeacherBiz();
        // initView must run before setListener, because setListener attaches listeners to views
        // that initView looks up.
        initView();
        setListener();
    }

    @Override
    public void onChanged(@Nullable BaseBean returnInfo) {
        // Handles the view model's publish result. It first dismisses the progress dialog that
        // toCommit opened.
        dismissDialog();
        // On success a new submission resets every draft key to empty or 0, so the next new
        // submission starts blank. Both modes then return myWorkInfo as "EXTRA_WORK_INFO" with
        // RESULT_OK and close.
        if (returnInfo.getCode() == Code.SUCCESS) {
            if (isModify) {
                AppToast.showToast("修改成功");
            } else {
                AppToast.showToast("提交成功");
                //清除保存在sp的内容
                AppSharPre.put(this, SP_KEY_STUDENT_WORK_CONTENT, "");
                AppSharPre.put(this, SP_KEY_STUDENT_WORK_AUDIO_URL, "");
                AppSharPre.put(this, SP_KEY_STUDENT_WORK_AUDIO_DURATION, 0);
                AppSharPre.put(this, SP_KEY_STUDENT_WORK_IMAGE1, "");
                AppSharPre.put(this, SP_KEY_STUDENT_WORK_IMAGE2, "");
                AppSharPre.put(this, SP_KEY_STUDENT_WORK_IMAGE3, "");
            }

            Intent extra = new Intent();
            extra.putExtra("EXTRA_WORK_INFO", myWorkInfo);
            setResult(RESULT_OK, extra);
            finish();
        } else {
            // On failure the screen stays open with all entered content, so the user can try
            // again.
            if (isModify) {
                AppToast.showToast(R.string.basic_modify_fail);
            } else {
                AppToast.showToast(R.string.basic_submit_faile);
            }
        }
    }

    /*初始化界面*/
    private void initView() {
        // Finds the views, titles the toolbar by mode and subscribes to the view model's LiveData,
        // then fills the views from myWorkInfo.
        mToolBar = findViewById(R.id.work_activity_student_complete_toolBar);
        if (isModify) {
            mToolBar.setTitle("修改作业");
        } else {
            mToolBar.setTitle("完成作业");
        }
        // The toolbar arrow mirrors onKeyDown: it asks for confirmation only when something has
        // changed.
        mToolBar.setAppToolBarListener(new BasicToolBar.AppToolBarListener() {
            @Override
            public void onLeftClick(View view) {
                //logic 如果有改变则是否确认退出
                if (isChanged) {
                    confirmFinish();
                } else {
                    finish();
                }
            }

            @Override
            public void onMiddClick(View view) {
            }

            @Override
            public void onRightClick(View view) {
            }
        });
        setOrChangeTranslucentColor(mToolBar.getMyToolBar(), null);
        mAudioPlaying = (BasicAudioPlayView) findViewById(R.id.work_activity_student_complete_audioPlaying);

        tvContent = findViewById(R.id.work_activity_student_complete_etContent);
        tvLength = findViewById(R.id.work_activity_student_complete_tvLength);

        imageView1 = findViewById(R.id.work_activity_student_complete_iv1);
        imageView2 = findViewById(R.id.work_activity_student_complete_iv2);
        imageView3 = findViewById(R.id.work_activity_student_complete_iv3);

        ivAdd = findViewById(R.id.work_activity_student_complete_ivAdd);
        ivCamera = findViewById(R.id.work_activity_student_complete_ivCamera);
        ivPhoto = findViewById(R.id.work_activity_student_complete_ivPhoto);
        ivVoice = findViewById(R.id.work_activity_student_complete_ivVoice);

        // With this activity as lifecycle owner, results are delivered only while the activity is
        // started, and the observer is removed on destroy.
        mViewModel.getLiveData().observe(this, this);

        // 添加语音
        if (!TextUtils.isEmpty(myWorkInfo.getAudioPath())) {
            mAudioPlaying.setParameter(myWorkInfo.getAudioPath(), myWorkInfo.getAudioDuration());
            mAudioPlaying.setVisibility(View.VISIBLE);
        }

        //添加文字
        if (!TextUtils.isEmpty(myWorkInfo.getContent())) {
            // The text is set before setListener adds the watcher, so restoring a draft leaves
            // isChanged false. A 12-character draft shows "12/1000".
            tvContent.setText(myWorkInfo.getContent());
            tvLength.setText(tvContent.getText().length() + "/1000");
        }

        //添加图片
        if (myWorkInfo.getPicsummary1() != null && !myWorkInfo.getPicsummary1().isEmpty()) {
            imagePath.add(myWorkInfo.getPicsummary1());
        }
        if (myWorkInfo.getPicsummary2() != null && !myWorkInfo.getPicsummary2().isEmpty()) {
            imagePath.add(myWorkInfo.getPicsummary2());
        }
        if (myWorkInfo.getPicsummary3() != null && !myWorkInfo.getPicsummary3().isEmpty()) {
            imagePath.add(myWorkInfo.getPicsummary3());
        }
        showImage(imagePath);
    }

    /*设置监听*/
    private void setListener() {
        // Slot taps arrive in onClick through the slots' own setListener. Long presses on slots
        // and on the audio player lead to deletion dialogs.
        findViewById(R.id.work_activity_student_complete_btnCommit).setOnClickListener(this);
        imageView1.setListener(this);
        imageView2.setListener(this);
        imageView3.setListener(this);
        imageView1.setOnLongClickListener(this);
        imageView2.setOnLongClickListener(this);
        imageView3.setOnLongClickListener(this);
        mAudioPlaying.setOnLongClickListener(this);

        ivAdd.setOnClickListener(this);
        ivCamera.setOnClickListener(this);
        ivPhoto.setOnClickListener(this);
        ivVoice.setOnClickListener(this);
        tvContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The stored content is trimmed, but the counter shows the raw length. For
                // example, "  ab  " shows 6/1000 but stores "ab", and toCommit checks the trimmed
                // value.
                String content = charSequence.toString().trim();
                myWorkInfo.setContent(content);
                tvLength.setText(charSequence.length() + "/1000");
                // Past 1000 characters the counter only turns red; typing is not blocked here, and
                // toCommit rejects the overlong text.
                if (charSequence.length() > 1000) {
                    tvLength.setTextColor(Color.RED);
                } else {
                    tvLength.setTextColor(Color.GRAY);
                }
                // Every text change marks the screen as changed, even if the final text matches
                // the original.
                isChanged = true;
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The add and photo icons both open the picker, the camera icon asks for camera
        // permission, and the voice icon asks for microphone permission.
        int id = view.getId();
        if (id == R.id.work_activity_student_complete_iv1) {
            showBigPicture(0);
        } else if (id == R.id.work_activity_student_complete_iv2) {
            showBigPicture(1);
        } else if (id == R.id.work_activity_student_complete_iv3) {
            showBigPicture(2);
        } else if (id == R.id.work_activity_student_complete_ivAdd) {
            choosePic();
        } else if (id == R.id.work_activity_student_complete_ivCamera) {
            takePhoto();
        } else if (id == R.id.work_activity_student_complete_ivPhoto) {
            choosePic();
        } else if (id == R.id.work_activity_student_complete_ivVoice) {
            applyPermission();
        }
        //提交
        else if (id == R.id.work_activity_student_complete_btnCommit) {
            // Submitting needs a confirmation; toCommit runs only from the positive button.
            new AlertDialog.Builder(mActivity)
                    .setTitle("提示")
                    .setMessage("请仔细检查作业，是否确定提交？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", (dialog, which) -> {
                        toCommit();
                    })
                    .create()
                    .show();
        }
    }

    /*去录音*/
    private void toRecord() {
        // The recording is named after the current time in the "ymdhms" format, and its path and
        // length return under REQ_CODE_CHOOSE_AUDIO.
        Intent intent = new Intent(mActivity, WorkAudioRecordActivity.class);
        intent.putExtra("audio_type", "work_audio");
        intent.putExtra("audio_name", DateUtil.getCurrentTime("ymdhms"));
        startActivityForResult(intent, REQ_CODE_CHOOSE_AUDIO);
    }

    @SuppressLint("CheckResult")
    private void applyPermission() {
        // The permission request is answered asynchronously; the recorder opens only when it is
        // granted, otherwise a toast is shown.
        new RxPermissions(mActivity)
                .request(Manifest.permission.RECORD_AUDIO)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            toRecord();
                        } else {
                            AppToast.showToast(R.string.basic_no_permission);
                        }
                    }
                });
    }

    @Override
    public boolean onLongClick(View view) {
        // A slot long press returns true so no tap follows. The audio player shows its dialog but
        // returns false.
        int id = view.getId();
        if (id == R.id.work_activity_student_complete_iv1) {
            showDialogForDeletePic(0);
            return true;
        } else if (id == R.id.work_activity_student_complete_iv2) {
            showDialogForDeletePic(1);
            return true;
        } else if (id == R.id.work_activity_student_complete_iv3) {
            showDialogForDeletePic(2);
            return true;
        } else if (id == R.id.work_activity_student_complete_audioPlaying) {
            dialogForDeleteAudio();
        }
        return false;
    }

    /*删除音频对话框*/
    private void dialogForDeleteAudio() {
        //移除
        new AlertDialog.Builder(mActivity)
                .setMessage("确定要删除录音吗？")
                .setNegativeButton(getString(R.string.basic_cancel), null)
                .setPositiveButton(getString(R.string.basic_ok), (dialog, which) -> {
                    // On confirm, a remote http recording is also deleted from OSS storage at
                    // once, before any submit. A local one is only dropped from myWorkInfo, and
                    // callRelease stops the player.
                    isChanged = true;
                    if (StringUtils.isHttpUrl(myWorkInfo.getAudioPath())) {
                        MyOSS.getInstance().delFile(myWorkInfo.getAudioPath());
                    }
                    myWorkInfo.setAudioPath("");
                    myWorkInfo.setAudioDuration(0);
                    mAudioPlaying.setVisibility(View.GONE);
                    mAudioPlaying.callRelease();
                })
                .create()
                .show();
    }


    /*提交*/
    private void toCommit() {
        // A null content becomes "" so the length and emptiness checks below work on a real
        // string.
        String content = "";
        if (myWorkInfo.getContent() != null) {
            content = myWorkInfo.getContent();
        }
        // Rejects only when all three parts are empty: no audio path, no image and no text.
        if (StringUtils.isNull(myWorkInfo.getAudioPath()) && imagePath.size() <= 0 && StringUtils.isNull(content)) {
            AppToast.showToast("请添加作业内容");
            return;
        }
        if (content.length() > 1000) {
            AppToast.showToast("请检查内容长度");
            return;
        }
        // All three slots must report isUploadDone; their URLs then overwrite picsummary1 to
        // picsummary3 before the progress dialog and publish.
        if (imageView1.isUploadDone() && imageView2.isUploadDone() && imageView3.isUploadDone()) {
            myWorkInfo.setPicsummary1(imageView1.getImageUrl());
            myWorkInfo.setPicsummary2(imageView2.getImageUrl());
            myWorkInfo.setPicsummary3(imageView3.getImageUrl());
            tipsProgressDialog("正在提交...");
            String loginName = getLoginUser().getLoginName();
            // isModify is passed through so the view model receives the mode, and its result
            // arrives in onChanged.
            mViewModel.toPublish(myWorkInfo, teacherWorkInfo, imagePath,loginName, isModify);
        } else {
            // When not all uploads are done, a failed slot gets a retry or delete hint; otherwise
            // uploads are still running.
            if (imageView1.isUploadFail() || imageView2.isUploadFail() || imageView3.isUploadFail()) {
                AppToast.showToast("有图片未上传成功，请删除或重新上传");
            } else {
                AppToast.showToast("正在上传图片，请稍候");
            }
        }
    }


    /*选择图片*/
    private void choosePic() {
        // The picker limit is what is left of three. With one image chosen it allows 2 more; with
        // three a toast is shown instead.
        if (imagePath.size() < 3) {
            PhotoPickerIntent intent = new PhotoPickerIntent(mActivity);
            intent.setSelectModel(SelectModel.MULTI);
            intent.setShowCarema(true);
            intent.setMaxTotal(3 - imagePath.size());
            startActivityForResult(intent, REQ_CODE_CHOOSE_PIC);
        } else {
            AppToast.showToast(getString(R.string.basic_max_picture));
        }
    }

    /*拍照*/
    @SuppressLint("CheckResult")
    private void takePhoto() {
        // The three-image limit is checked only after permission is granted. The camera result
        // uses the picker's request code and extra.
        new RxPermissions(mActivity)
                .request(Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            if (imagePath.size() >= 3) {
                                AppToast.showToast(getString(R.string.basic_max_picture));
                            } else {
                                Intent intent = new Intent(mActivity, TakePhotoActivity.class);
                                startActivityForResult(intent, REQ_CODE_CHOOSE_PIC);
                            }
                        } else {
                            AppToast.showToast(getString(R.string.basic_no_permission));
                        }
                    }
                });
    }

    /*长按弹窗*/
    private void showDialogForDeletePic(int position) {
        new AlertDialog.Builder(mActivity)
                .setMessage("确定要删除图片吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    // The slot's path is read before deleteImage and reset, then used to drop the
                    // same entry from imagePath. Slots are not compacted, so a later image fills
                    // the first empty slot.
                    String delPath = null;
                    if (position == 0) {
                        delPath = imageView1.getImagePath();
                        //删除后回复界面
                        imageView1.deleteImage();
                        imageView1.reset();
                    } else if (position == 1) {
                        delPath = imageView2.getImagePath();
                        //删除后回复界面
                        imageView2.deleteImage();
                        imageView2.reset();
                    } else if (position == 2) {
                        delPath = imageView3.getImagePath();
                        //删除后回复界面
                        imageView3.deleteImage();
                        imageView3.reset();
                    }
                    imagePath.remove(imagePath.indexOf(delPath));
                })
                .create()
                .show();
    }

    /*显示图片*/
    private void showImage(List<String> currentMediaPaths) {
        // Each path goes into the first empty slot; when all three are full, the remaining paths
        // get no slot.
        for (String path : currentMediaPaths) {
            if (imageView1.isEmpty()) {
                imageView1.setImagePath(path);
            } else if (imageView2.isEmpty()) {
                imageView2.setImagePath(path);
            } else if (imageView3.isEmpty()) {
                imageView3.setImagePath(path);
            }
        }
    }

    /*显示大图*/
    private void showBigPicture(int currentItem) {
        // The slot's path gives the index into imagePath for the preview.
        ImageUploadView slot = currentItem == 0 ? imageView1 : currentItem == 1 ? imageView2 : imageView3;
        // Example: if slot 1 is deleted and then refilled, its image sits last in imagePath, so
        // the slot's position alone would open the wrong image.
        startActivity(WorkUtil.getPhotoPreviewIntent(mActivity, imagePath.indexOf(slot.getImagePath()), imagePath));
    }


    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used; data flows through WorkSubmitViewModel.
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker and camera both return a "select_result" list, which is appended to imagePath and
        // shown in the free slots.
        if (requestCode == REQ_CODE_CHOOSE_PIC && resultCode == RESULT_OK) {
            if (data != null) {
                isChanged = true;
                ArrayList<String> currentMediaPaths = data.getStringArrayListExtra("select_result");
                imagePath.addAll(currentMediaPaths);
                showImage(currentMediaPaths);
            }
        } else if (requestCode == REQ_CODE_CHOOSE_AUDIO && data != null) {
            isChanged = true;
            myWorkInfo.setAudioPath(data.getStringExtra("audio_path"));
            myWorkInfo.setAudioDuration(data.getIntExtra("audio_time", 0));
            mAudioPlaying.setParameter(myWorkInfo.getAudioPath(), myWorkInfo.getAudioDuration());
            mAudioPlaying.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // The player is released before super so that playback stops when the screen is destroyed.
        mAudioPlaying.callRelease();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //返回
        if (keyCode == KeyEvent.KEYCODE_BACK && isChanged) {
            confirmFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /*确认是否需要退出*/
    private void confirmFinish() {
        // Three cases: uploads still running (confirm, cancel uploads, save a draft if not
        // modifying); modify mode (confirm discarding); otherwise save the draft silently and
        // finish.
        if (imageView1.isUploading() || imageView2.isUploading() || imageView3.isUploading()) {
            new AlertDialog.Builder(mActivity)
                    .setMessage("正在上传图片，确定要退出吗？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", (dialog, which) -> {
                        imageView1.cancelUpload();
                        imageView2.cancelUpload();
                        imageView3.cancelUpload();
                        if (!isModify) {
                            // The draft stores the slots' image URLs rather than imagePath, and
                            // onCreate reads them back into picsummary1 to picsummary3.
                            AppSharPre.put(this, SP_KEY_STUDENT_WORK_CONTENT, myWorkInfo.getContent());
                            AppSharPre.put(this, SP_KEY_STUDENT_WORK_AUDIO_URL, myWorkInfo.getAudioPath());
                            AppSharPre.put(this, SP_KEY_STUDENT_WORK_AUDIO_DURATION, myWorkInfo.getAudioDuration());
                            AppSharPre.put(this, SP_KEY_STUDENT_WORK_IMAGE1, imageView1.getImageUrl());
                            AppSharPre.put(this, SP_KEY_STUDENT_WORK_IMAGE2, imageView2.getImageUrl());
                            AppSharPre.put(this, SP_KEY_STUDENT_WORK_IMAGE3, imageView3.getImageUrl());
                            AppToast.showToast("已保存草稿");
                        }
                        finish();
                    })
                    .create()
                    .show();
        } else if (isModify) {
            new AlertDialog.Builder(mActivity)
                    .setMessage("修改未提交，确定放弃修改吗？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", (dialog, which) -> {
                        finish();
                    })
                    .create()
                    .show();
        } else {
            //保存草稿后退出
            AppSharPre.put(this, SP_KEY_STUDENT_WORK_CONTENT, myWorkInfo.getContent());
            AppSharPre.put(this, SP_KEY_STUDENT_WORK_AUDIO_URL, myWorkInfo.getAudioPath());
            AppSharPre.put(this, SP_KEY_STUDENT_WORK_AUDIO_DURATION, myWorkInfo.getAudioDuration());
            AppSharPre.put(this, SP_KEY_STUDENT_WORK_IMAGE1, imageView1.getImageUrl());
            AppSharPre.put(this, SP_KEY_STUDENT_WORK_IMAGE2, imageView2.getImageUrl());
            AppSharPre.put(this, SP_KEY_STUDENT_WORK_IMAGE3, imageView3.getImageUrl());
            AppToast.showToast("已保存草稿");
            finish();
        }
    }
}
