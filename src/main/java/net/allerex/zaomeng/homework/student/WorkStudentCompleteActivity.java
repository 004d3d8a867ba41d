/*
 * Screen where a student writes or edits a homework answer: text up to 1000 characters plus
 * pictures, videos, audio recordings and files, all collected in a WorkContentView. onCreate reads
 * the intent extras and picks new-submission or modify mode by whether a StudentWorkInfo2 was
 * passed. It then builds the view, wires the listeners and fetches attachment limits into
 * countBean. The view's toolbar buttons launch pickers or recorders with a request code, and
 * onActivityResult routes each result back into the view or into audioList. The commit button asks
 * for confirmation, then toCommit validates the draft and sends a StudentEditBean or
 * StudentSubmitBean through WorkBiz, and resultCallback closes the screen on success.
 */
package net.allerex.zaomeng.homework.student;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.constant.RightConstants;
import net.allerex.zaomeng.compoent_basic.data.db.service.RightService;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.image.SelectModel;
import net.allerex.zaomeng.compoent_basic.image.TakePhotoActivity;
import net.allerex.zaomeng.compoent_basic.image.intent.PhotoPickerIntent;
import net.allerex.zaomeng.compoent_basic.media.WorkAudioRecordActivity;
import net.allerex.zaomeng.compoent_basic.media.WorkVideoRecordActivity;
import net.allerex.zaomeng.compoent_basic.rxpermission.RxPermissions;
import net.allerex.zaomeng.compoent_basic.utils.DateUtil;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.homework.R;
import net.allerex.zaomeng.homework.bean.AttaCountBean;
import net.allerex.zaomeng.homework.bean.StudentWorkInfo2;
import net.allerex.zaomeng.homework.bean.TeacherWorkInfo;
import net.allerex.zaomeng.homework.bean.WorkFileBean;
import net.allerex.zaomeng.homework.bean.parameter.StudentEditBean;
import net.allerex.zaomeng.homework.bean.parameter.StudentSubmitBean;
import net.allerex.zaomeng.homework.bean.response.AttaCountResponse;
import net.allerex.zaomeng.homework.data.WorkBiz;
import net.allerex.zaomeng.homework.utils.UriUtil;
import net.allerex.zaomeng.homework.utils.WorkUtil;
import net.allerex.zaomeng.homework.view.WorkContentView;
import net.allerex.zaomeng.homework.view.listener.OnContentbarListener;

/**
 * 学生完成作业
 */
public class WorkStudentCompleteActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Key under which callers pass the student's existing answer; its presence switches the screen
     * to modify mode.
     */
    public static final String INTENT_EXTRA_MY_WORK_INFO = "MY_WORK_INFO";

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; each picker
     * or recorder has its own code so its result reaches the right branch.
     */
    private static final int REQ_CODE_CHOOSE_PIC = 8;
    private static final int REQ_CODE_CHOOSE_AUDIO = 9;
    private static final int REQ_CODE_CHOOSE_FILE = 10;
    private static final int REQ_CODE_CHOOSE_VIDEO = 11;

    /**
     * Existing answer being edited; null when the student is submitting for the first time.
     */
    private StudentWorkInfo2 myWorkInfo;
    /**
     * Assignment read from the "EXTRA_WORK_INFO" extra; its id, class id and course id fill a new
     * submission.
     */
    private TeacherWorkInfo teacherWorkInfo;
    private BasicToolBar mToolBar;
    private TextView tvLength;
    private WorkContentView workView;//编辑内容

    /**
     * Set by any text edit; it makes the toolbar back arrow ask for confirmation instead of
     * closing at once.
     */
    private boolean isChanged = false;
    /**
     * Starts true and is cleared in onCreate when no existing answer arrives; it then picks the
     * title, the request bean and the toast texts.
     */
    private boolean isModify = true;//是否是修改作业

    /**
     * Audio attachments kept by the activity rather than read back from the view; seeded from the
     * existing answer, appended after each recording, and turned into one string at commit.
     */
    private List<WorkFileBean> audioList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.homework_activity_student_complete);
        // getParcelableExtra returns null when the extra is missing, which is the signal for a new
        // submission.
        myWorkInfo = getIntent().getParcelableExtra(INTENT_EXTRA_MY_WORK_INFO);
        teacherWorkInfo = getIntent().getParcelableExtra("EXTRA_WORK_INFO");
        if (myWorkInfo == null) {
            isModify = false;
        }

        // Order matters: setListener uses workView, which initView looks up, and getAttaCount
        // later writes the max size into that same view.
        initView();
        setListener();
        getAttaCount();
    }

    private void initView() {
        mToolBar = findViewById(R.id.work_activity_student_complete_toolBar);
        if (isModify)
            mToolBar.setTitle(getString(R.string.homework_text_9));
        else
            mToolBar.setTitle(getString(R.string.homework_text_10));
        mToolBar.setAppToolBarListener(new BasicToolBar.AppToolBarListener() {
            @Override
            public void onLeftClick(View v) {
                // Only text edits set isChanged, so adding attachments alone still lets the back
                // arrow close without a prompt.
                if (isChanged) {
                    confirmFinish();//取消上传
                } else {
                    finish();
                }
            }

            @Override
            public void onMiddClick(View v) {
            }

            @Override
            public void onRightClick(View v) {
            }
        });
        setOrChangeTranslucentColor(mToolBar.getMyToolBar(), null);
        tvLength = findViewById(R.id.work_activity_student_complete_tvLength);
        workView = findViewById(R.id.work_activity_student_complete_workView);
        workView.isEditable(true);
        // Each media type is offered only if the logged-in user holds the matching right; the last
        // argument to right is fixed to false.
        boolean showImage = RightService.getInstance().hasRight(RightConstants.Common.XSZYTP.toString());
        boolean showAudio = RightService.getInstance().hasRight(RightConstants.Common.XSZYYP.toString());
        boolean showVideo = RightService.getInstance().hasRight(RightConstants.Common.XSZYSP.toString());
        workView.right(showImage, showAudio, showVideo, false);
        // Prefills from the existing answer: the counter, the text, the audio list, and one
        // combined list in which pictures come before videos.
        if (myWorkInfo != null) {
            if (!TextUtils.isEmpty(myWorkInfo.getContent())) {
                // The counter is set only when content exists; otherwise it is left unchanged
                // until the first edit.
                tvLength.setText(myWorkInfo.getContent().length() + "/1000");
            }
            workView.setWorkContent(myWorkInfo.getContent());
            // getAudio is dereferenced directly, so the existing answer must carry a non-null
            // list.
            if (myWorkInfo.getAudio().size() > 0) {
                audioList.addAll(myWorkInfo.getAudio());
                workView.showAudioFiles(audioList);
            }
            List<WorkFileBean> list = new ArrayList<>();
            list.addAll(myWorkInfo.getPicsummary());
            list.addAll(myWorkInfo.getVideo());
            workView.showImageOrVideoList(list);
        }
    }

    private void setListener() {
        findViewById(R.id.work_activity_student_complete_btnCommit).setOnClickListener(this);
        workView.setOnToolbarListener(new OnContentbarListener() {
            @Override
            public void onBack() {

            }

            @Override
            public void onPhoto(View v) {
                choosePic();
            }

            @Override
            public void onVideo(View v) {
                // The video limit comes from countBean.videoNum, and the recorder opens only while
                // fewer videos are attached; with a limit of 1 and one video shown, the toast
                // appears instead.
                if (workView.getVideoSize() < countBean.videoNum) {
                    RxPermissions rxPermissions = new RxPermissions(mActivity);
                    // Recording needs both camera and microphone; the consumer gets true only when
                    // both are granted.
                    rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) {
                                    if (aBoolean) {
                                        Intent intent = new Intent(mActivity, WorkVideoRecordActivity.class);
                                        startActivityForResult(intent, REQ_CODE_CHOOSE_VIDEO);
                                    } else {
                                        AppToast.showToast(getString(R.string.basic_no_permission));
                                    }
                                }
                            });
                } else {
                    AppToast.showToast(getString(R.string.homework_max_vedio, countBean.videoNum));
                }
            }

            @Override
            public void onCamera(View v) {
                takePhoto();
            }

            @Override
            public void onAudio(View v) {
                applyPermission();
            }

            @Override
            public void onFile(View v) {
                getFile();
            }
        });

        workView.getContentEt().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(final CharSequence charSequence, int i, int i1, int i2) {

                // The counter shows the current length against the 1000 limit. Typing past it is
                // allowed but the count turns red, so 1003 characters shows "1003/1000" in red,
                // and toCommit later refuses it.
                tvLength.setText(charSequence.length() + "/1000");
                if (charSequence.length() > 1000) {
                    tvLength.setTextColor(Color.RED);
                } else {
                    tvLength.setTextColor(Color.GRAY);
                }
                isChanged = true;
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Commit goes through a confirmation dialog; only the positive button calls toCommit.
        if (v.getId() == R.id.work_activity_student_complete_btnCommit) {
            new AlertDialog.Builder(mActivity)
                    .setTitle(getString(R.string.basic_dialog_title_txt))
                    .setMessage(getString(R.string.homework_text_11))
                    .setNegativeButton(getString(R.string.basic_cancel), null)
                    .setPositiveButton(getString(R.string.basic_ok), (dialog, which) -> toCommit()).create().show();
        }
    }

    /**
     * Validates the draft, shows a progress dialog and sends it; each of the three checks returns
     * early with a toast before any network call.
     */
    private void toCommit() {
        //转成String类型的语音路径
        String audioListStr = WorkUtil.getUrlForAudio(audioList);
        // Attachment lists are flattened to strings with WorkUtil; audio uses its own helper, and
        // the other lists share getUrl.
        String filePath = WorkUtil.getUrl(workView.getFileLists());
        String imgPath = WorkUtil.getUrl(workView.getImageLists());
        String videoList = WorkUtil.getUrl(workView.getVideoLists());
        // Rejects a draft with no text and no attachment of any kind; any one non-empty part is
        // enough to pass.
        if (StringUtils.isEmpty(workView.getContent()) && audioListStr.isEmpty()
                && filePath.isEmpty() && imgPath.isEmpty() && videoList.isEmpty()) {
            AppToast.showToast(getString(R.string.homework_text_12));
            return;
        }
        // Same 1000 limit the counter shows; content of exactly 1000 characters passes.
        if (workView.getContent().length() > 1000) {
            AppToast.showToast(getString(R.string.homework_text_13));
            return;
        }

        // Attachments still being processed by the view block the commit until they finish.
        if (workView.isLoading()) {
            AppToast.showToast(getString(R.string.homework_text_14));
            return;
        }

        tipsProgressDialog(getString(R.string.basic_submitting));
        // Modify mode updates by the existing answer's id. New mode identifies the assignment,
        // class and course, plus the login name of the current user.
        if (isModify) {
            StudentEditBean studentEditInfo = new StudentEditBean();
            studentEditInfo.id = myWorkInfo.getId();
            studentEditInfo.content = workView.getContent();
            studentEditInfo.audio = audioListStr;
            studentEditInfo.video = videoList;
            studentEditInfo.picsummary = imgPath;
            WorkBiz workBiz = new WorkBiz();
            workBiz.studentModify(studentEditInfo, resultCallback);
        } else {
            StudentSubmitBean studentNewInfo = new StudentSubmitBean();
            studentNewInfo.taskId = teacherWorkInfo.getId();
            studentNewInfo.classId = teacherWorkInfo.getClassId();
            studentNewInfo.courseId = teacherWorkInfo.getCourseId();
            studentNewInfo.stuName = getLoginUser().getLoginName();
            studentNewInfo.content = workView.getContent();
            studentNewInfo.audio = audioListStr;
            studentNewInfo.video = videoList;
            studentNewInfo.picsummary = imgPath;
            WorkBiz workBiz = new WorkBiz();
            workBiz.studentCompleteWork(studentNewInfo, resultCallback);
        }

    }

    /**
     * Shared by both commit paths; isModify picks the wording of the toasts.
     */
    private ResultCallback<BaseBean> resultCallback = new ResultCallback<BaseBean>() {
        @Override
        public void onSuccess(BaseBean response) {
            dismissDialog();
            // The dialog is dismissed for any response, but the screen closes with RESULT_OK only
            // when the code equals Code.SUCCESS; other codes leave the user on the screen without
            // a toast.
            if (response.getCode() == Code.SUCCESS) {
                if (isModify) {
                    AppToast.showToast(getString(R.string.basic_modify_success));
                } else {
                    AppToast.showToast(getString(R.string.basic_submit_success));
                }
                setResult(RESULT_OK);
                finish();
            }
        }

        @Override
        public void onError(String msg) {
            dismissDialog();
            if (isModify) {
                AppToast.showToast(getString(R.string.basic_modify_fail));
            } else {
                AppToast.showToast(getString(R.string.basic_submit_faile));
            }
        }
    };

    @Override
    protected BasePresenter createPresenter() {
        // No presenter; network work goes directly through WorkBiz.
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Pictures from both the picker and the camera screen share REQ_CODE_CHOOSE_PIC and arrive
        // as a string list under "select_result".
        if (requestCode == REQ_CODE_CHOOSE_PIC && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> list = data.getStringArrayListExtra("select_result");
            workView.addImage(list);
        } else if (requestCode == REQ_CODE_CHOOSE_VIDEO && data != null) {
            String path = data.getStringExtra("video_url_flag");
            workView.addVideo(path, 1);
        } else if (requestCode == REQ_CODE_CHOOSE_AUDIO && data != null) {
            // Audio duration defaults to 0 when the recorder sends none. The bean gets the ".mp3"
            // type and from 1, and the whole list is shown again.
            int duration = data.getIntExtra("audio_time", 0);
            String path = data.getStringExtra("audio_path");
            WorkFileBean fileBean = new WorkFileBean(".mp3");
            fileBean.setUrl(path);
            fileBean.setDuration(duration);
            fileBean.setFrom(1);
            audioList.add(fileBean);
            workView.showAudioFiles(audioList);
        } else if (requestCode == REQ_CODE_CHOOSE_FILE && data != null) {
            // The picked content URI is resolved to a file path; null means it could not be
            // resolved, and the user is told.
            String path = UriUtil.getPathByUri(mActivity, data.getData());
            if (path == null) {
                AppToast.showToast(R.string.homework_text_15);
                return;
            }
            File file = new File(path);
            // A file name with no dot is refused: "notes.pdf" is added by its absolute path, while
            // "README" shows a toast.
            if (file.getName().contains(".")) {
                workView.addFile(file.getAbsolutePath());
            } else {
                AppToast.showToast(R.string.homework_text_16);
            }

        }

    }

    @Override
    protected void onDestroy() {
        // Stops any playing audio before the view is torn down.
        workView.stopAudio();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key asks for confirmation only while the view is loading; otherwise default
        // handling applies, whatever isChanged holds.
        if (keyCode == KeyEvent.KEYCODE_BACK && workView.isLoading()) {
            confirmFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void confirmFinish() {
        new AlertDialog.Builder(mActivity).setMessage(getString(R.string.homework_text_17))
                .setNegativeButton(getString(R.string.basic_cancel), null)
                .setPositiveButton(getString(R.string.basic_ok), (dialog, which) -> {
                    // cancelSubmit is called on the view before finishing, so pending work in it
                    // is cancelled.
                    workView.cancelSubmit();
                    finish();
                }).create().show();
    }

    /**
     * Attachment limits; a fresh bean is used until the server response replaces it, so the picker
     * checks read its defaults until then.
     */
    private AttaCountBean countBean = new AttaCountBean();

    private void getAttaCount() {
        WorkBiz workBiz = new WorkBiz();
        // On a success code the whole bean is swapped and the document size limit is passed to the
        // view; errors and other codes keep the current bean silently.
        workBiz.getAttaCount(new ResultCallback<AttaCountResponse>() {
            @Override
            public void onSuccess(AttaCountResponse response) {
                if (response.getCode() == Code.SUCCESS) {
                    countBean = response.data;
                    workView.setMaxSize(countBean.docSize);
                }
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    //附件
    private void getFile() {
        if (workView.getFileSize() < countBean.docNum) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            startActivityForResult(intent, REQ_CODE_CHOOSE_FILE);
        } else {
            AppToast.showToast(getString(R.string.homework_max_annex, countBean.docNum));
        }
    }

    //拍照
    @SuppressLint("CheckResult")
    private void takePhoto() {
        // Camera permission is requested first; the picture limit is checked only after it is
        // granted.
        RxPermissions rxPermissions = new RxPermissions(mActivity);
        rxPermissions.request(Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            if (workView.getImageSize() < countBean.pictureNum) {
                                startActivityForResult(new Intent(mActivity, TakePhotoActivity.class), REQ_CODE_CHOOSE_PIC);
                            } else {
                                AppToast.showToast(getString(R.string.basic_max_picture2, countBean.pictureNum));
                            }
                        } else {
                            AppToast.showToast(getString(R.string.basic_no_permission));
                        }
                    }
                });
    }

    //照片
    private void choosePic() {
        if (workView.getImageSize() < countBean.pictureNum) {
            PhotoPickerIntent intent = new PhotoPickerIntent(mActivity);
            intent.setSelectModel(SelectModel.MULTI);
            intent.setShowCarema(true);
            // The picker may select only the remaining room: a limit of 9 with 3 shown lets 6 more
            // be picked.
            intent.setMaxTotal(countBean.pictureNum - workView.getImageSize());
            startActivityForResult(intent, REQ_CODE_CHOOSE_PIC);
        } else {
            AppToast.showToast(getString(R.string.basic_max_picture2, countBean.pictureNum));
        }
    }

    //获取语音权限
    @SuppressLint("CheckResult")
    private void applyPermission() {
        // Microphone permission is requested on each tap; audio() checks the limit only after it
        // is granted.
        RxPermissions rxPermissions = new RxPermissions(mActivity);
        rxPermissions.request(Manifest.permission.RECORD_AUDIO)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        if (aBoolean) {
                            audio();
                        } else {
                            AppToast.showToast(getString(R.string.basic_no_permission));
                        }
                    }
                });
    }

    //语音
    private void audio() {
        // The limit is checked against the view's audio count, while audioList is what gets
        // submitted.
        if (workView.getAudioSize() < countBean.audioNum) {
            Intent intent = new Intent(mActivity, WorkAudioRecordActivity.class);
            intent.putExtra("audio_type", "work_audio");
            // The recording's file name is the current time in DateUtil's "ymdhms" format.
            intent.putExtra("audio_name", DateUtil.getCurrentTime("ymdhms"));//语音名字用时间戳
            startActivityForResult(intent, REQ_CODE_CHOOSE_AUDIO);
        } else {
            AppToast.showToast(getString(R.string.homework_max_audio, countBean.audioNum));
        }
    }
}
