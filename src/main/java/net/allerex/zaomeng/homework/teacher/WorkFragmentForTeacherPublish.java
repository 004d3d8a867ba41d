/*
 * Runs a teacher's homework-publishing screen. The teacher picks classes and a course, writes
 * text, attaches pictures, videos, audio recordings and documents, and submits everything through
 * WorkBiz. Selections from dialogs and the submit switch build up in mPublishBean, and toPublish
 * adds the content and attachment URLs just before the network call. Attachment limits live in
 * countBean, which is loaded asynchronously when the view is created; until that response
 * succeeds, the defaults of a fresh AttaCountBean apply. Capture and picker screens report back
 * through onActivityResult, keyed by the request codes, and a successful publish resets the form
 * and moves the host WorkActivity to page index 1.
 */
package net.allerex.zaomeng.homework.teacher;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseFragment;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.bean.ListItemObject;
import net.allerex.zaomeng.compoent_basic.constant.RightConstants;
import net.allerex.zaomeng.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.CourseEntity;
import net.allerex.zaomeng.compoent_basic.data.db.service.RightService;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.dialog.BasicMultipleDialog;
import net.allerex.zaomeng.compoent_basic.dialog.BasicSingleDialog;
import net.allerex.zaomeng.compoent_basic.image.SelectModel;
import net.allerex.zaomeng.compoent_basic.image.TakePhotoActivity;
import net.allerex.zaomeng.compoent_basic.image.intent.PhotoPickerIntent;
import net.allerex.zaomeng.compoent_basic.media.WorkAudioRecordActivity;
import net.allerex.zaomeng.compoent_basic.media.WorkVideoRecordActivity;
import net.allerex.zaomeng.compoent_basic.rxpermission.RxPermissions;
import net.allerex.zaomeng.compoent_basic.utils.DateUtil;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.homework.R;
import net.allerex.zaomeng.homework.WorkActivity;
import net.allerex.zaomeng.homework.bean.AttaCountBean;
import net.allerex.zaomeng.homework.bean.WorkFileBean;
import net.allerex.zaomeng.homework.bean.WorkTemplateInfo;
import net.allerex.zaomeng.homework.bean.parameter.TeacherPublishBean;
import net.allerex.zaomeng.homework.bean.response.AttaCountResponse;
import net.allerex.zaomeng.homework.data.WorkBiz;
import net.allerex.zaomeng.homework.utils.UriUtil;
import net.allerex.zaomeng.homework.utils.WorkUtil;
import net.allerex.zaomeng.homework.view.WorkContentView;
import net.allerex.zaomeng.homework.view.listener.OnContentbarListener;
import net.allerex.zaomeng.homework.viewmodel.WorkPublishViewModel;

/**
 * Desc: 教师发布作业
 */
public class WorkFragmentForTeacherPublish extends BaseFragment implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Request codes for startActivityForResult. Each must differ from the others, because
     * onActivityResult routes a result to its handling branch by this value alone.
     */
    private static final int REQ_CODE_CHOOSE_PIC = 8;
    private static final int REQ_CODE_CHOOSE_AUDIO = 9;
    private static final int REQ_CODE_CHOOSE_FILE = 10;
    private static final int REQ_CODE_CHOOSE_VIDEO = 11;
    private static final int REQ_CODE_TEMPLATE = 7;

    /**
     * Holds the text and the picture, video and document attachments. Audio recordings are kept
     * separately in audioList and pushed into this view for display.
     */
    private WorkContentView workView;
    private WorkPublishViewModel mViewModel;
    private TextView tvClass, tvCourse, tvMould;
    private Switch switchView;
    private TextView vSaveTemp;
    private List<ClassesEntity> classesEntityList;
    private List<CourseEntity> courseEntityList;
    private WorkBiz workBiz;
    /**
     * Request body being built up. clear() replaces it with a new instance after a successful
     * publish, so no selection survives to the next homework.
     */
    TeacherPublishBean mPublishBean = new TeacherPublishBean();
    /**
     * Audio recordings added in onActivityResult. Their URLs are joined into the audio field in
     * toPublish.
     */
    private List<WorkFileBean> audioList = new ArrayList<>();
    /**
     * Per-homework attachment limits: pictures, videos, audio and documents. The object is
     * replaced wholesale when getAttaCount succeeds.
     */
    private AttaCountBean countBean = new AttaCountBean();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.homework_fragment_teacher_publish, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The ViewModel is scoped to this fragment. Its class and course LiveData are observed in
        // setListener.
        mViewModel = ViewModelProviders.of(this).get(WorkPublishViewModel.class);
        workBiz = new WorkBiz();
        findView(view);
        setListener(view);
        // Called after findView because the success callback writes to workView.
        getAttaCount();
    }

    private void findView(@NonNull View view) {
        workView = view.findViewById(R.id.work_fragment_teacher_publish_workView);
        tvClass = view.findViewById(R.id.work_fragment_teacher_publish_tvClass);
        tvCourse = view.findViewById(R.id.work_fragment_teacher_publish_tvCourse);
        tvMould = view.findViewById(R.id.work_fragment_teacher_publish_tvMould);
        switchView = view.findViewById(R.id.work_fragment_teacher_publish_switch);
        vSaveTemp = view.findViewById(R.id.work_fragment_teacher_publish_btnSaveTemp);
        // Enables editing, since this screen authors new homework rather than displaying it.
        workView.isEditable(true);
        workView.getContentEt().setEnabled(true);

        //权限控制
        boolean takePhoto = RightService.getInstance().hasRight(RightConstants.Common.XSZYTP.toString());
        // Each permission flag enables the matching toolbar action. right() takes them in photo,
        // video, audio, file order, which is not the order they are read here.
        boolean takeVideo = RightService.getInstance().hasRight(RightConstants.Common.XSZYYP.toString());
        boolean takeAudio = RightService.getInstance().hasRight(RightConstants.Common.XSZYSP.toString());
        boolean takeFile = RightService.getInstance().hasRight(RightConstants.Common.XSZYFJ.toString());
        workView.right(takePhoto, takeVideo, takeAudio, takeFile);
    }

    private void setListener(@NonNull View view) {
        view.findViewById(R.id.work_fragment_teacher_publish_llClass).setOnClickListener(this);
        view.findViewById(R.id.work_fragment_teacher_publish_llCourse).setOnClickListener(this);
        view.findViewById(R.id.work_fragment_teacher_publish_llMould).setOnClickListener(this);
        view.findViewById(R.id.work_fragment_teacher_publish_btnCommit).setOnClickListener(this);
        vSaveTemp.setOnClickListener(this);
        workView.setOnToolbarListener(new OnContentbarListener() {
            @Override
            public void onPhoto(View v) {
                choosePic();
            }

            @Override
            public void onVideo(View v) {
                // The video limit is checked before asking for permissions. No recorder opens once
                // the count reaches countBean.videoNum.
                if (workView.getVideoSize() < countBean.videoNum) {
                    RxPermissions rxPermissions = new RxPermissions(mActivity);
                    // Camera and microphone are requested together. With RxPermissions, a single
                    // request of several permissions emits true only if all of them are granted.
                    rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).
                            subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean granted) {
                                    if (granted) {
                                        startActivityForResult(new Intent(mActivity, WorkVideoRecordActivity.class), REQ_CODE_CHOOSE_VIDEO);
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

            @Override
            public void onBack() {

            }
        });
        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Records the switch state as isSubmit: 1 when on, 2 when off. The value is only
                // set when the switch changes, apart from the restore in clear().
                if (isChecked) {
                    AppToast.showToast(getString(R.string.homework_text_25));
                    mPublishBean.isSubmit = 1;
                } else {
                    AppToast.showToast(getString(R.string.homework_text_26));
                    mPublishBean.isSubmit = 2;
                }
            }
        });
        //班级数据
        mViewModel.getClassesLiveData().observe(this, classes -> {
            this.classesEntityList = classes;
        });
        //课程数据
        mViewModel.getCourseLiveData().observe(this, courses -> {
            this.courseEntityList = courses;
        });
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used; network calls go through WorkBiz instead.
        return null;
    }

    @SuppressLint("CheckResult")
    private void applyPermission() {
        RxPermissions rxPermissions = new RxPermissions(mActivity);
        rxPermissions.request(Manifest.permission.RECORD_AUDIO).
                subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {
                        if (granted) {
                            audio();
                        } else {
                            AppToast.showToast(getString(R.string.basic_no_permission));
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Routes clicks from the class, course, template, save-template and commit views
        // registered in setListener.
        int vId = v.getId();
        if (vId == R.id.work_fragment_teacher_publish_llClass) {
            chooseClass();
        } else if (vId == R.id.work_fragment_teacher_publish_llCourse) {
            chooseCourse();
        } else if (vId == R.id.work_fragment_teacher_publish_llMould) {
            // The chosen template comes back in onActivityResult under REQ_CODE_TEMPLATE.
            startActivityForResult(new Intent(mActivity, WorkChooseTemplateActivity.class), REQ_CODE_TEMPLATE);
        } else if (vId == R.id.work_fragment_teacher_publish_btnSaveTemp) {
            saveTemplate();
        } else if (vId == R.id.work_fragment_teacher_publish_btnCommit) {
            toPublish();
        }
    }

    /**
     * 发布操作
     */
    private void toPublish() {
        // URLs are built before validation so the "nothing to publish" check can test them. Audio
        // comes from audioList, and the other attachments come from workView.
        String audioUrlStr = WorkUtil.getUrlForAudio(audioList);
        String fileUrlStr = WorkUtil.getUrl(workView.getFileLists());
        String coverUrlStr = WorkUtil.getUrl(workView.getImageLists());
        String videoUrlStr = WorkUtil.getUrl(workView.getVideoLists());

        // classIds stays null until a class dialog returns at least one selection.
        if (mPublishBean.classIds == null) {
            AppToast.showToast(getString(R.string.homework_text_27));
            return;
        }
        // A courseId of 0 means no course has been picked yet.
        if (mPublishBean.courseId == 0L) {
            AppToast.showToast(getString(R.string.homework_text_28));
            return;
        }
        // At least one of text, audio, document, picture or video is required. For example, empty
        // text with a single picture passes.
        if (StringUtils.isEmpty(workView.getContent()) && audioUrlStr.isEmpty() && fileUrlStr.isEmpty() && coverUrlStr.isEmpty() && videoUrlStr.isEmpty()) {
            AppToast.showToast(R.string.homework_text_12);
            return;
        }

        // Blocks publishing while workView reports uploads still in progress.
        if (workView.isLoading()) {
            AppToast.showToast(R.string.homework_text_14);
            return;
        }

        mPublishBean.content = workView.getContent();
        mPublishBean.audio = audioUrlStr;
        mPublishBean.document = fileUrlStr;
        mPublishBean.video = videoUrlStr;
        mPublishBean.picsummary = coverUrlStr;

        tipsProgressDialog(getString(R.string.basic_submitting));
        // Uses a fresh WorkBiz here rather than the workBiz field.
        new WorkBiz().toPublish(mPublishBean, new ResultCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // On success, the host activity is flagged to refresh and the form is cleared
                // before switching pages. The cast requires the host to be a WorkActivity.
                if (baseBean.getCode() == Code.SUCCESS) {
                    AppToast.showToast(getString(R.string.basic_publish_success));
                    WorkActivity activity = (WorkActivity) mActivity;
                    activity.setRequestRefresh(true);
                    clear();
                    activity.setCurrentItem(1);
                } else {
                    AppToast.showToast(R.string.basic_publish_fail);
                }
                // Dismisses the progress dialog on both the success and failure codes; onError
                // dismisses it as well.
                dismissDialog();
            }

            @Override
            public void onError(String message) {
                dismissDialog();
                AppToast.showToast(R.string.basic_publish_fail);
            }
        });
    }

    /**
     * 选择班级
     */
    private void chooseClass() {
        if (classesEntityList != null && classesEntityList.size() > 0) {
            List<ListItemObject> classs = new ArrayList<>();
            // Only classes whose relation equals 2 are offered. The item id is the index in the
            // full list, so ids can skip values. For example, relations [2,1,2] give items 0 and
            // 2.
            for (int i = 0; i < classesEntityList.size(); i++) {
                ClassesEntity entity = classesEntityList.get(i);
                if (entity.getRelation() == 2) {
                    ListItemObject itemObject = new ListItemObject(i, entity.getClassname(), entity);
                    classs.add(itemObject);
                }
            }
            BasicMultipleDialog classDialog = new BasicMultipleDialog(mActivity, classs, new BasicMultipleDialog.OnItemSelectedListener() {
                @Override
                public void onItemSelected(ArrayList<ListItemObject> selectedItems) {
                    // An empty selection leaves the earlier classIds and label untouched.
                    if (selectedItems.size() > 0) {
                        StringBuilder n = new StringBuilder();
                        StringBuilder id = new StringBuilder();
                        // A new array sized to the selection replaces any earlier class choice, so
                        // repeated picks never pile up.
                        mPublishBean.classIds = new int[selectedItems.size()];
                        for (int i = 0; i < selectedItems.size(); i++) {
                            ClassesEntity entity = (ClassesEntity) selectedItems.get(i).object;
                            n.append(entity.getClassname()).append(",");
                            // The entity id is narrowed to int to fit the int[] request field.
                            mPublishBean.classIds[i] = (int) entity.getId();
                            id.append((int) entity.getId()).append(",");
                        }
                        // Removes the trailing separator, so "A,B," becomes "A,B".
                        String classNames = n.substring(0, n.lastIndexOf(","));
                        tvClass.setText(classNames);
                    }
                }
            });
            classDialog.setTitle(getString(R.string.basic_choose_class));
            classDialog.show();
        } else {
            // Starts a reload and shows a toast. The dialog is not opened, so the teacher must tap
            // again once the data arrives.
            mViewModel.toGetClasses();
            AppToast.showToast(getString(R.string.basic_data_empty_msg));
        }
    }

    /**
     * 选择课程
     */
    private void chooseCourse() {
        if (courseEntityList != null && courseEntityList.size() > 0) {
            List<ListItemObject> courses = new ArrayList<>(courseEntityList.size());
            for (int i = 0; i < courseEntityList.size(); i++) {
                // Every course is listed with no filtering. The item id is the list index and the
                // entity rides along as the payload.
                courses.add(new ListItemObject(i, courseEntityList.get(i).getCourse(), courseEntityList.get(i)));
            }
            BasicSingleDialog courseDialog = new BasicSingleDialog(mActivity, courses, new BasicSingleDialog.OnItemSelectedListener() {
                @Override
                public void onItemSelected(ListItemObject selectedItem) {
                    if (selectedItem != null) {
                        CourseEntity courseEntity = (CourseEntity) selectedItem.object;
                        tvCourse.setText(courseEntity.getCourse());
                        // Storing the course id is what lets the courseId == 0 checks in toPublish
                        // and saveTemplate pass.
                        mPublishBean.courseId = courseEntity.id;
                    }

                }
            });
            courseDialog.setTitle(getString(R.string.homework_text_29));
            courseDialog.show();
        } else {
            mViewModel.toGetCourses();
            AppToast.showToast(getString(R.string.basic_no_subject));
        }
    }

    /**
     * 保存模板
     */
    private void saveTemplate() {
        // A template needs a course and non-empty text. Attachments are not sent to saveTemplate.
        if (mPublishBean.courseId == 0L) {
            AppToast.showToast(getString(R.string.homework_text_28));
            return;
        }
        String content = workView.getContent();
        if (content == null || content.isEmpty()) {
            AppToast.showToast(getString(R.string.homework_text_31));
            return;
        }
        // Only the text and course id are saved. Success or failure is reported by toast alone.
        workBiz.saveTemplate(content, mPublishBean.courseId, new ResultCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                if (baseBean.getCode() == Code.SUCCESS) {
                    AppToast.showToast(getString(R.string.basic_save_success));
                } else {
                    AppToast.showToast(getString(R.string.basic_save_file));
                }
            }

            @Override
            public void onError(String message) {
                AppToast.showToast(getString(R.string.basic_save_file));
            }
        });
    }

    /**
     * 清空
     */
    private void clear() {
        // A new bean resets classIds to null and courseId to its default. The labels go back to
        // the placeholder text.
        mPublishBean = new TeacherPublishBean();
        tvClass.setText(getString(R.string.homework_text_32));
        tvCourse.setText(getString(R.string.homework_text_32));
        workView.resetContent();
        // The new bean loses isSubmit, and the switch listener will not fire because the switch
        // has not changed. So the value 1 is written again here when the switch is still on.
        if (switchView.isChecked()) {
            mPublishBean.isSubmit = 1;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from both the multi-picker and TakePhotoActivity share this branch. The paths
        // arrive as a string list under "select_result".
        if (requestCode == REQ_CODE_CHOOSE_PIC && resultCode == Activity.RESULT_OK && data != null) {//图片
            ArrayList<String> photos = data.getStringArrayListExtra("select_result");
            workView.addImage(photos);
        } else if (requestCode == REQ_CODE_TEMPLATE && resultCode == Activity.RESULT_OK && data != null) {
            // A template only replaces the text content. Attachments already added are kept.
            WorkTemplateInfo templateInfo = data.getParcelableExtra("data");
            if (templateInfo != null) {
                workView.setWorkContent(templateInfo.content);
            }
        } else if (requestCode == REQ_CODE_CHOOSE_VIDEO && data != null) {//视频
            // The recorder returns the local video path under "video_url_flag", which is added to
            // workView.
            String videoPath = data.getStringExtra("video_url_flag");
            workView.addVideo(videoPath, 1);
        } else if (requestCode == REQ_CODE_CHOOSE_AUDIO && data != null) {//音频
            // Each recording is appended to audioList, and the whole list is shown again so
            // workView shows every recording.
            WorkFileBean workFileBean = new WorkFileBean(".mp3");
            workFileBean.setUrl(data.getStringExtra("audio_path"));
            // The duration defaults to 0 when the recorder supplies no "audio_time" extra.
            workFileBean.setDuration(data.getIntExtra("audio_time", 0));
            workFileBean.setFrom(1);
            audioList.add(workFileBean);
            workView.showAudioFiles(audioList);
        } else if (requestCode == REQ_CODE_CHOOSE_FILE && resultCode == Activity.RESULT_OK && data != null) {//文件
            Uri uri = data.getData();
            // Converts the picked content URI to a file path. A null path cannot be attached and
            // triggers a toast.
            String filePath = UriUtil.getPathByUri(mActivity, uri);
            if (filePath == null) {
                AppToast.showToast(R.string.homework_text_15);
            } else {
                File file = new File(filePath);
                // Only names with a dot are accepted. For example, "notes.pdf" is added but
                // "notes" is rejected.
                if (file.getName().contains(".")) {
                    workView.addFile(file.getAbsolutePath());
                } else {
                    AppToast.showToast(R.string.homework_text_16);
                }
            }

        }
    }


    @Override
    public void onDestroy() {
        // Stops playback and cancels pending uploads before the fragment is torn down.
        workView.stopAudio();
        workView.cancelSubmit();
        super.onDestroy();
    }

    /**
     * 判断是否处于上传状态
     */
    public boolean isUploading() {
        // Reports the same upload state that makes toPublish refuse to submit.
        return workView.isLoading();
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves the long click unconsumed, so default handling continues.
        return false;
    }

    private void getFile() {
        // Enforces the document limit, then opens the system picker for any openable content type.
        if (workView.getFileSize() < countBean.docNum) {
            Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
            getContentIntent.setType("*/*");
            getContentIntent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(getContentIntent, REQ_CODE_CHOOSE_FILE);
        } else {
            AppToast.showToast(getString(R.string.homework_max_annex, countBean.docNum));
        }
    }

    @SuppressLint("CheckResult")
    private void takePhoto() {
        RxPermissions rxPermissions = new RxPermissions(mActivity);
        rxPermissions.request(Manifest.permission.CAMERA).
                subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            // Unlike choosePic, the picture limit is checked only after camera
                            // permission is granted.
                            if (workView.getImageSize() < countBean.pictureNum) {
                                Intent intent = new Intent(mActivity, TakePhotoActivity.class);
                                startActivityForResult(intent, REQ_CODE_CHOOSE_PIC);
                            } else {
                                AppToast.showToast(getString(R.string.basic_max_picture2, countBean.pictureNum));
                            }
                        } else {
                            AppToast.showToast(getString(R.string.basic_no_permission));
                        }
                    }
                });

    }

    private void choosePic() {
        if (workView.getImageSize() < countBean.pictureNum) {
            PhotoPickerIntent intent = new PhotoPickerIntent(mActivity);
            intent.setSelectModel(SelectModel.MULTI);
            intent.setShowCarema(true);
            // Caps the picker at the remaining capacity. For example, pictureNum 9 with 3 already
            // attached allows 6 more.
            intent.setMaxTotal(countBean.pictureNum - workView.getImageSize());
            startActivityForResult(intent, REQ_CODE_CHOOSE_PIC);
        } else {//提示说最多上传图片张数
            AppToast.showToast(getString(R.string.basic_max_picture2, countBean.pictureNum));
        }
    }

    private void audio() {
        // The audio limit is compared against workView's count.
        if (workView.getAudioSize() < countBean.audioNum) {
            Intent intent = new Intent(mActivity, WorkAudioRecordActivity.class);
            intent.putExtra("audio_type", "work_audio");
            // Names the recording after the current time in the "ymdhms" pattern, so each
            // recording gets a distinct name.
            intent.putExtra("audio_name", DateUtil.getCurrentTime("ymdhms"));
            startActivityForResult(intent, REQ_CODE_CHOOSE_AUDIO);
        } else {
            AppToast.showToast(getString(R.string.homework_max_audio, countBean.audioNum));
        }
    }

    /**
     * 获取一个作业允许上传的文件个数
     */
    private void getAttaCount() {
        new WorkBiz().getAttaCount(new ResultCallback<AttaCountResponse>() {
            @Override
            public void onSuccess(AttaCountResponse bean) {
                if (bean.getCode() == Code.SUCCESS) {
                    // Adopts the server limits and applies setMaxSize(2048) only on a success
                    // code. On a failure code or error, the default limits stay in force without
                    // any message.
                    countBean = bean.data;
                    workView.setMaxSize(2048);
                }
            }

            @Override
            public void onError(String message) {

            }
        });
    }


}
