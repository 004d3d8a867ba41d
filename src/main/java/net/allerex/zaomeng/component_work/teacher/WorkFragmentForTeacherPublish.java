/*
 * Fragment in which a teacher composes and publishes a homework item: pick classes and a course,
 * type text, attach up to three images and one audio recording, and switch online submission on or
 * off. Each edit is mirrored into AppSharPre under the SP_KEY_TEACHER_WORK_* keys, so getDraft can
 * rebuild the form the next time the view is created. mPublishBean holds the request payload, and
 * imagePath holds the attached image paths shared by the pickers, the preview and the publish
 * call. toPublish validates and hands off to mViewModel.publish. The result returns through
 * onChanged, which on success wipes the draft, resets the form with clear and moves the host
 * WorkActivity to page 1.
 */
package net.allerex.zaomeng.component_work.teacher;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseFragment;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.bean.ListItemObject;
import net.allerex.zaomeng.compoent_basic.data.db.AppSharPre;
import net.allerex.zaomeng.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.CourseEntity;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.dialog.BasicMultipleDialog;
import net.allerex.zaomeng.compoent_basic.dialog.BasicSingleDialog;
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
import net.allerex.zaomeng.compoent_basic.view.ImageUploadView;
import net.allerex.zaomeng.component_work.R;
import net.allerex.zaomeng.component_work.WorkActivity;
import net.allerex.zaomeng.component_work.bean.WorkPublishBean;
import net.allerex.zaomeng.component_work.bean.WorkTemplateInfo;
import net.allerex.zaomeng.component_work.data.WorkForTeacherBiz;
import net.allerex.zaomeng.component_work.utils.WorkUtil;
import net.allerex.zaomeng.component_work.viewmodel.WorkPublishViewModel;

/**
 * Describe: 发布
 */
public class WorkFragmentForTeacherPublish extends BaseFragment implements View.OnClickListener, View.OnLongClickListener, Observer<BaseBean> {
    /**
     * Request codes that onActivityResult uses to tell results apart; the camera and the gallery
     * picker both use REQ_CODE_CHOOSE_PIC, so their results go through the same image branch.
     */
    private static final int REQ_CODE_CHOOSE_AUDIO = 0x9;
    private static final int REQ_CODE_CHOOSE_PIC = 0x8;
    private static final int REQ_CODE_TEMPLATE = 0x7;
    /**
     * Fragment-scoped view model, obtained in onViewCreated; it delivers the publish result plus
     * the class and course lists through LiveData.
     */
    private WorkPublishViewModel mViewModel;

    /**
     * vSaveModul is the save-as-template link, shown only while the trimmed content is non-empty.
     */
    private TextView tvClass, tvCourse, tvMould, vSaveModul;
    private BasicAudioPlayView mAudioPlaying;
    private EditText tvContent;
    private ImageUploadView imageView1, imageView2, imageView3;
    private ImageView ivAdd, ivCamera, ivPhoto, ivVoice;
    private Switch switchView;

    /**
     * Draft keys. Class ids are stored as a comma-joined string such as "12,15" and the course as
     * Gson JSON; every key is reset to its empty default after a successful publish.
     */
    private static final String SP_KEY_TEACHER_WORK_CLASS_ID = "sp_key_teacher_work_class_id";
    private static final String SP_KEY_TEACHER_WORK_CLASS_NAME = "sp_key_teacher_work_class_name";
    private static final String SP_KEY_TEACHER_WORK_COURSE = "sp_key_teacher_work_course";
    private static final String SP_KEY_TEACHER_WORK_COURSE_ID = "sp_key_teacher_work_course_id";
    private static final String SP_KEY_TEACHER_WORK_CONTENT = "sp_key_teacher_work_content";
    private static final String SP_KEY_TEACHER_WORK_AUDIO_URL = "sp_key_teacher_work_audio_url";
    private static final String SP_KEY_TEACHER_WORK_AUDIO_DURATION = "sp_key_teacher_work_audio_duration";
    private static final String SP_KEY_TEACHER_WORK_IMAGE1 = "sp_key_teacher_work_image1";
    private static final String SP_KEY_TEACHER_WORK_IMAGE2 = "sp_key_teacher_work_image2";
    private static final String SP_KEY_TEACHER_WORK_IMAGE3 = "sp_key_teacher_work_image3";
    private static final String SP_KEY_TEACHER_WORK_NEED_SUBMIT = "sp_key_teacher_work_need_submit";

    /**
     * Paths of the attached images, in the order they were added. Its size is capped at three by
     * choosePic and takePhoto, and it is passed both to the preview and to publish.
     */
    private ArrayList<String> imagePath = new ArrayList<>();
    /**
     * Payload being built; clear replaces the instance, and the listeners always write into
     * whichever instance is current.
     */
    private WorkPublishBean mPublishBean = new WorkPublishBean();

    /**
     * Filled by LiveData observers and null until the first emission; chooseClass and chooseCourse
     * trigger a fetch while they are still empty.
     */
    private List<ClassesEntity> classesEntityList;
    private List<CourseEntity> courseEntityList;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.work_fragment_teacher_publish, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // ViewModelProviders.of(this) ties the view model to this fragment, so it survives
        // configuration changes of the fragment.
        mViewModel = ViewModelProviders.of(this).get(WorkPublishViewModel.class);
        // Order matters: views must be bound before getDraft fills them, and getDraft runs before
        // setListener, so restoring text and the switch neither fires the toast nor rewrites the
        // draft keys.
        findView(view);
        getDraft();
        setListener(view);
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used; all data flows through mViewModel.
        return null;
    }

    private void findView(@NonNull View view) {
        mAudioPlaying = view.findViewById(R.id.work_fragment_teacher_publish_audioPlaying);
        tvClass = view.findViewById(R.id.work_fragment_teacher_publish_tvClass);
        tvCourse = view.findViewById(R.id.work_fragment_teacher_publish_tvCourse);
        tvMould = view.findViewById(R.id.work_fragment_teacher_publish_tvMould);
        tvContent = view.findViewById(R.id.work_fragment_teacher_publish_etContent);
        imageView1 = view.findViewById(R.id.work_fragment_teacher_publish_iv1);
        imageView2 = view.findViewById(R.id.work_fragment_teacher_publish_iv2);
        imageView3 = view.findViewById(R.id.work_fragment_teacher_publish_iv3);
        ivAdd = view.findViewById(R.id.work_fragment_teacher_publish_ivAdd);
        ivCamera = view.findViewById(R.id.work_fragment_teacher_publish_ivCamera);
        ivPhoto = view.findViewById(R.id.work_fragment_teacher_publish_ivPhoto);
        ivVoice = view.findViewById(R.id.work_fragment_teacher_publish_ivVoice);
        switchView = view.findViewById(R.id.work_fragment_teacher_publish_switch);
        vSaveModul = view.findViewById(R.id.work_fragment_teacher_publish_tvSaveModul);
    }

    private void setListener(@NonNull View view) {
        view.findViewById(R.id.work_fragment_teacher_publish_llClass).setOnClickListener(this);
        view.findViewById(R.id.work_fragment_teacher_publish_llCourse).setOnClickListener(this);
        view.findViewById(R.id.work_fragment_teacher_publish_llMould).setOnClickListener(this);
        view.findViewById(R.id.work_fragment_teacher_publish_btnCommit).setOnClickListener(this);
        vSaveModul.setOnClickListener(this);
        // Taps on the three image slots reach onClick, which opens the preview; long presses reach
        // onLongClick, which offers deletion.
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

        // When a slot finishes uploading, its URL is saved under that slot's draft key, so a later
        // getDraft restores the uploaded image rather than a local file.
        imageView1.setOnUploadListener(url -> AppSharPre.put(mActivity, SP_KEY_TEACHER_WORK_IMAGE1, url));
        imageView2.setOnUploadListener(url -> AppSharPre.put(mActivity, SP_KEY_TEACHER_WORK_IMAGE2, url));
        imageView3.setOnUploadListener(url -> AppSharPre.put(mActivity, SP_KEY_TEACHER_WORK_IMAGE3, url));

        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The boolean switch maps to issubmit 1 or 0 in the payload, and the raw boolean
                // is persisted for the draft.
                if (isChecked) {
                    mPublishBean.issubmit = 1;
                    AppToast.showToast("在线提交开启了");
                } else {
                    mPublishBean.issubmit = 0;
                    AppToast.showToast("在线提交关闭了");
                }
                AppSharPre.put(mActivity, SP_KEY_TEACHER_WORK_NEED_SUBMIT, isChecked);
            }
        });

        tvContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Content is trimmed before it is stored, so "  abc " is kept as "abc";
                // whitespace-only text counts as empty and hides the save-template link.
                String content = s.toString().trim();
                vSaveModul.setVisibility(content.isEmpty() ? View.GONE : View.VISIBLE);
                mPublishBean.content = content;
                AppSharPre.put(mActivity, SP_KEY_TEACHER_WORK_CONTENT, content);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The fragment itself observes the publish result, which is delivered to onChanged; the
        // class and course observers only cache the lists for the selection dialogs.
        mViewModel.getLiveData().observe(this, this);
        mViewModel.getClassesLiveData().observe(this, (List<ClassesEntity> classesEntities) -> {
            classesEntityList = classesEntities;
        });
        mViewModel.getCourseLiveData().observe(this, courseEntities -> {
            courseEntityList = courseEntities;
        });
    }

    private void getDraft() {
        // Each read passes a default ("", 0 or false) that applies when the key is absent; the
        // casts rely on AppSharPre returning the same type as the default.
        String contentDraft = (String) AppSharPre.get(mActivity, SP_KEY_TEACHER_WORK_CONTENT, "");
        String audioDraft = (String) AppSharPre.get(mActivity, SP_KEY_TEACHER_WORK_AUDIO_URL, "");
        int durationDraft = (int) AppSharPre.get(mActivity, SP_KEY_TEACHER_WORK_AUDIO_DURATION, 0);
        String image1Draft = (String) AppSharPre.get(mActivity, SP_KEY_TEACHER_WORK_IMAGE1, "");
        String image2Draft = (String) AppSharPre.get(mActivity, SP_KEY_TEACHER_WORK_IMAGE2, "");
        String image3Draft = (String) AppSharPre.get(mActivity, SP_KEY_TEACHER_WORK_IMAGE3, "");
        boolean needDraft = (boolean) AppSharPre.get(mActivity, SP_KEY_TEACHER_WORK_NEED_SUBMIT, false);

        tvContent.setText(contentDraft);
        mPublishBean.content = contentDraft;
        // The audio player is shown only when a saved URL exists; its duration is restored
        // alongside it.
        if (!StringUtils.isNull(audioDraft)) {
            mAudioPlaying.setParameter(audioDraft, durationDraft);
            mAudioPlaying.setVisibility(View.VISIBLE);
            mPublishBean.audioPath = audioDraft;
            mPublishBean.audioDuration = durationDraft;
        }

        // Only non-empty slots are restored, and imagePath gets only those. For example, if just
        // image2 was saved, imagePath holds one entry while the second slot shows it, which is why
        // showBigPicture looks up the index by path.
        if (!StringUtils.isNull(image1Draft)) {
            imageView1.setImagePath(image1Draft);
            mPublishBean.picsummary1 = image1Draft;
            imagePath.add(image1Draft);
        }
        if (!StringUtils.isNull(image2Draft)) {
            imageView2.setImagePath(image2Draft);
            mPublishBean.picsummary2 = image2Draft;
            imagePath.add(image2Draft);
        }
        if (!StringUtils.isNull(image3Draft)) {
            imageView3.setImagePath(image3Draft);
            mPublishBean.picsummary3 = image3Draft;
            imagePath.add(image3Draft);
        }

        // The switch state is applied before its listener exists, so issubmit is set here
        // explicitly.
        switchView.setChecked(needDraft);
        if (needDraft)
            mPublishBean.issubmit = 1;
        else
            mPublishBean.issubmit = 0;

        // An empty string makes Gson return null, which the null check handles; malformed JSON is
        // caught and leaves the course unset, so toPublish will ask for it again.
        String courseJson = (String) AppSharPre.get(mActivity, SP_KEY_TEACHER_WORK_COURSE, "");
        try {
            CourseEntity courseEntity = new Gson().fromJson(courseJson, CourseEntity.class);
            if (courseEntity != null) {
                mPublishBean.course = courseEntity;
                mPublishBean.courseid = (int) courseEntity.getId();
                tvCourse.setText(courseEntity.getCourse());
            }
        } catch (JsonSyntaxException e) {
        }

        String classNameDraft = (String) AppSharPre.get(mActivity, SP_KEY_TEACHER_WORK_CLASS_NAME, "");
        String classIdDraft = (String) AppSharPre.get(mActivity, SP_KEY_TEACHER_WORK_CLASS_ID, "");
        try {
            // Both name and id must be present. "12,15" splits into {12, 15}; any non-numeric part
            // throws inside the try, so classids stays null and tvClass keeps its label because
            // setText comes after the loop.
            if (!StringUtils.isNull(classIdDraft) && !StringUtils.isNull(classNameDraft)) {
                String[] classIdArr = classIdDraft.split(",");
                int[] classids = new int[classIdArr.length];
                for (int i = 0; i < classIdArr.length; i++) {
                    classids[i] = Integer.valueOf(classIdArr[i]);
                }
                tvClass.setText(classNameDraft);
                mPublishBean.classids = classids;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onChanged(@Nullable BaseBean bean) {
        // Closes the progress dialog opened by toPublish before the result is handled.
        dismissDialog();
        // On success each draft key is overwritten with its empty default, so the next getDraft
        // restores nothing; on failure only the server message is shown and the form stays intact.
        if (bean.getCode() == Code.SUCCESS) {
            AppSharPre.put(mActivity, SP_KEY_TEACHER_WORK_CONTENT, "");
            AppSharPre.put(mActivity, SP_KEY_TEACHER_WORK_AUDIO_URL, "");
            AppSharPre.put(mActivity, SP_KEY_TEACHER_WORK_AUDIO_DURATION, 0);
            AppSharPre.put(mActivity, SP_KEY_TEACHER_WORK_IMAGE1, "");
            AppSharPre.put(mActivity, SP_KEY_TEACHER_WORK_IMAGE2, "");
            AppSharPre.put(mActivity, SP_KEY_TEACHER_WORK_IMAGE3, "");
            AppSharPre.put(mActivity, SP_KEY_TEACHER_WORK_NEED_SUBMIT, false);
            AppSharPre.put(mActivity, SP_KEY_TEACHER_WORK_COURSE, "");
            AppSharPre.put(mActivity, SP_KEY_TEACHER_WORK_CLASS_NAME, "");
            AppSharPre.put(mActivity, SP_KEY_TEACHER_WORK_CLASS_ID, "");
            AppToast.showToast("作业发布成功");
            // The cast requires the host to be WorkActivity. The refresh flag is set and the form
            // is cleared before switching to page 1.
            WorkActivity workActivity = (WorkActivity) mActivity;
            workActivity.setRequestRefresh(true);
            clear();
            workActivity.setCurrentItem(1);
        } else {
            AppToast.showToast(bean.getMessage());
        }
    }

    //提示是否删除音频(对话框)
    private void dialogForDeleteAudio() {
        // On confirm, an http URL (already uploaded) is deleted from OSS, while a local path is
        // simply dropped; the payload, the player view and both audio draft keys are then reset,
        // and callRelease frees the player.
        final AlertDialog dialog = new AlertDialog.Builder(mActivity)
                .setMessage("确定要删除录音吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialogInterface, which) -> {
                    if (StringUtils.isHttpUrl(mPublishBean.audioPath))
                        MyOSS.getInstance().delFile(mPublishBean.audioPath);
                    mPublishBean.audioPath = null;
                    mPublishBean.audioDuration = 0;
                    mAudioPlaying.setVisibility(View.GONE);
                    mAudioPlaying.callRelease();
                    AppSharPre.put(mActivity, SP_KEY_TEACHER_WORK_AUDIO_URL, "");
                    AppSharPre.put(mActivity, SP_KEY_TEACHER_WORK_AUDIO_DURATION, 0);
                })
                .create();
        dialog.show();
    }

    //删除图片提示对话框
    private void showDialogForDeletePic(final int position) {
        // position 0..2 selects the slot. The slot's path is read before the slot is reset and is
        // then removed from imagePath by value, because after earlier deletions the list index no
        // longer matches the slot number.
        final AlertDialog dialog = new AlertDialog.Builder(mActivity)
                .setMessage("确定要删除图片吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialogInterface, which) -> {
                    String path = null;
                    if (position == 0) {
                        path = imageView1.getImagePath();
                        imageView1.deleteImage();
                        imageView1.reset();
                        AppSharPre.put(mActivity, SP_KEY_TEACHER_WORK_IMAGE1, "");
                    } else if (position == 1) {
                        path = imageView2.getImagePath();
                        imageView2.deleteImage();
                        imageView2.reset();
                        AppSharPre.put(mActivity, SP_KEY_TEACHER_WORK_IMAGE2, "");
                    } else if (position == 2) {
                        path = imageView3.getImagePath();
                        imageView3.deleteImage();
                        imageView3.reset();
                        AppSharPre.put(mActivity, SP_KEY_TEACHER_WORK_IMAGE3, "");
                    }
                    imagePath.remove(imagePath.indexOf(path));
                })
                .create();
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Dispatch by view id. ivAdd and ivPhoto both open the gallery picker, and the voice
        // button first goes through the RECORD_AUDIO permission request.
        int id = v.getId();
        if (id == R.id.work_fragment_teacher_publish_btnCommit)
            toPublish();
        else if (id == R.id.work_fragment_teacher_publish_iv1)
            showBigPicture(0);
        else if (id == R.id.work_fragment_teacher_publish_iv2)
            showBigPicture(1);
        else if (id == R.id.work_fragment_teacher_publish_iv3)
            showBigPicture(2);
        else if (id == R.id.work_fragment_teacher_publish_ivAdd)
            choosePic();
        else if (id == R.id.work_fragment_teacher_publish_ivCamera)
            takePhoto();
        else if (id == R.id.work_fragment_teacher_publish_ivPhoto)
            choosePic();
        else if (id == R.id.work_fragment_teacher_publish_ivVoice)
            applyPermission();
        else if (id == R.id.work_fragment_teacher_publish_llMould) {
            // Opens the template chooser; the chosen template's content comes back in
            // onActivityResult under REQ_CODE_TEMPLATE.
            Intent intent = new Intent(mActivity, WorkChooseTemplateActivity.class);
            startActivityForResult(intent, REQ_CODE_TEMPLATE);
        } else if (id == R.id.work_fragment_teacher_publish_llClass)
            chooseClass();
        else if (id == R.id.work_fragment_teacher_publish_llCourse)
            chooseCourse();
        else if (id == R.id.work_fragment_teacher_publish_tvSaveModul)
            saveTemplate();
    }

    private void byVoice() {
        // The recorder is given a type tag and a time-based file name; its path and duration come
        // back under REQ_CODE_CHOOSE_AUDIO.
        Intent intent = new Intent(mActivity, WorkAudioRecordActivity.class);
        intent.putExtra("audio_type", "work_audio");
        intent.putExtra("audio_name", DateUtil.getCurrentTime("ymdhms"));
        startActivityForResult(intent, REQ_CODE_CHOOSE_AUDIO);
    }

    @Override
    public boolean onLongClick(View v) {
        // Long presses on image slots are consumed by returning true; for the audio view the
        // dialog is shown and the method falls through to return false.
        int id = v.getId();
        if (id == R.id.work_fragment_teacher_publish_iv1) {
            showDialogForDeletePic(0);
            return true;
        } else if (id == R.id.work_fragment_teacher_publish_iv2) {
            showDialogForDeletePic(1);
            return true;
        } else if (id == R.id.work_fragment_teacher_publish_iv3) {
            showDialogForDeletePic(2);
            return true;
        } else if (id == R.id.work_fragment_teacher_publish_audioPlaying)
            dialogForDeleteAudio();
        return false;
    }

    private void toPublish() {
        // Checks run in order: classes, then course, then content, where content means at least
        // one of audio, an attached image or non-blank text.
        if (mPublishBean.classids == null) {
            AppToast.showToast("请添加班级");
            return;
        }
        if (mPublishBean.course == null) {
            AppToast.showToast("请选择学科");
            return;
        }
        if (StringUtils.isEmpty(mPublishBean.audioPath) && imagePath.size() <= 0 && StringUtils.isEmpty(mPublishBean.content.trim())) {
            AppToast.showToast("请添加作业内容");
            return;
        }
        // Publishes only when all three slots report their upload done, taking each slot's URL
        // into picsummary1..3; if any slot failed, the user is told to delete or retry, and
        // otherwise to wait for uploads still running.
        if (imageView1.isUploadDone() && imageView2.isUploadDone() && imageView3.isUploadDone()) {
            mPublishBean.picsummary1 = imageView1.getImageUrl();
            mPublishBean.picsummary2 = imageView2.getImageUrl();
            mPublishBean.picsummary3 = imageView3.getImageUrl();
            tipsProgressDialog("正在提交...");
            mViewModel.publish(mPublishBean, imagePath);
        } else if (imageView1.isUploadFail() || imageView2.isUploadFail() || imageView3.isUploadFail()) {
            AppToast.showToast("有图片未上传成功，请删除或重新上传");
        } else {
            AppToast.showToast("正在上传图片，请稍候");
        }
    }

    @SuppressLint("CheckResult")
    private void applyPermission() {
        // RxPermissions emits true when the permission is granted, and only then is the recorder
        // opened.
        RxPermissions rxPermissions = new RxPermissions(mActivity);
        rxPermissions.request(Manifest.permission.RECORD_AUDIO)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        if (aBoolean) {
                            byVoice();
                        } else {
                            AppToast.showToast(R.string.basic_no_permission);
                        }
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void takePhoto() {
        RxPermissions rxPermissions = new RxPermissions(mActivity);
        rxPermissions.request(Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        if (aBoolean) {
                            // The three-image limit is checked after the camera permission is
                            // granted, before the camera activity starts.
                            if (imagePath.size() >= 3) {
                                AppToast.showToast(getString(R.string.basic_max_picture));
                            } else {
                                startActivityForResult(new Intent(mActivity, TakePhotoActivity.class), REQ_CODE_CHOOSE_PIC);
                            }
                        } else {
                            AppToast.showToast(getString(R.string.basic_no_permission));
                        }
                    }
                });
    }

    private void showBigPicture(int position) {
        // The slot's own path gives the index: after a delete the slots and imagePath differ.
        ImageUploadView slot = position == 0 ? imageView1 : position == 1 ? imageView2 : imageView3;
        // The whole imagePath list goes to the preview, and the index picks the image it opens on.
        Intent intent = WorkUtil.getPhotoPreviewIntent(mActivity, imagePath.indexOf(slot.getImagePath()), imagePath);
        startActivity(intent);
    }

    private void choosePic() {
        // The picker may add only the remaining slots: with one image attached, setMaxTotal gets 3
        // - 1 = 2.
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

    //添加班级
    private void chooseClass() {
        // Only classes whose relation equals 2 are offered; each ListItemObject keeps the original
        // list index and the entity itself.
        if (classesEntityList != null && classesEntityList.size() > 0) {
            List<ListItemObject> list = new ArrayList<>();
            for (int i = 0; i < classesEntityList.size(); i++) {
                ClassesEntity entity = classesEntityList.get(i);
                if (entity.getRelation() == 2) {
                    ListItemObject listItemObject = new ListItemObject(i, entity.getClassname(), entity);
                    list.add(listItemObject);
                }
            }
            BasicMultipleDialog dialog = new BasicMultipleDialog(mActivity, list, list1 -> {
                // An empty selection leaves the previous classes in place. Otherwise the names and
                // ids are joined and the trailing comma is cut with lastIndexOf, so "A,B," becomes
                // "A,B" and the ids become "12,15", the form getDraft splits.
                if (list1.size() > 0) {
                    StringBuilder sb = new StringBuilder();
                    StringBuilder pbSb = new StringBuilder();
                    mPublishBean.classids = new int[list1.size()];
                    for (int i = 0; i < list1.size(); i++) {
                        ClassesEntity entity = (ClassesEntity) list1.get(i).object;
                        sb.append(entity.getClassname()).append(",");
                        mPublishBean.classids[i] = (int) entity.getId();
                        pbSb.append((int) entity.getId()).append(",");
                    }
                    String classesStr = sb.substring(0, sb.lastIndexOf(","));
                    String classIdStr = pbSb.substring(0, pbSb.lastIndexOf(","));
                    tvClass.setText(classesStr);
                    AppSharPre.put(mActivity, SP_KEY_TEACHER_WORK_CLASS_NAME, classesStr);
                    AppSharPre.put(mActivity, SP_KEY_TEACHER_WORK_CLASS_ID, classIdStr);
                }
            });
            dialog.setTitle("请选择班级");
            dialog.show();
        } else {
            // With no cached list, a fetch is started and the user must tap again once the
            // observer has filled classesEntityList.
            mViewModel.toGetClasses();
            AppToast.showToast("暂无班级数据，请稍后重试");
        }
    }

    //选择课程
    private void chooseCourse() {
        // Every course is listed, unlike classes, which are filtered by relation.
        if (courseEntityList != null && courseEntityList.size() > 0) {
            List<ListItemObject> list = new ArrayList<>(courseEntityList.size());
            for (int i = 0; i < courseEntityList.size(); i++) {
                list.add(new ListItemObject(i, courseEntityList.get(i).getCourse(), courseEntityList.get(i)));
            }
            BasicSingleDialog dialog = new BasicSingleDialog(mActivity, list, listItemObject -> {
                if (listItemObject != null) {
                    CourseEntity temp = (CourseEntity) listItemObject.object;
                    tvCourse.setText(temp.getCourse());
                    // The id and the entity are both set on the payload: toPublish checks course,
                    // and saveTemplate reads the course id from it.
                    mPublishBean.courseid = temp.id;
                    mPublishBean.course = temp;
                    AppSharPre.put(mActivity, SP_KEY_TEACHER_WORK_COURSE, new Gson().toJson(temp));
                }
            });
            dialog.setTitle("请选择课程");
            dialog.show();
        } else {
            mViewModel.toGetCourses();
            AppToast.showToast("数据暂无学科数据，请稍后重试");
        }
    }

    //保存模板
    private void saveTemplate() {
        // A template needs a course and non-empty content; content is the trimmed text kept by the
        // watcher. Both a non-success code and onError show the same failure toast.
        if (mPublishBean.course == null) {
            AppToast.showToast("请选择学科");
            return;
        }
        String content = mPublishBean.content;
        if (content == null || content.isEmpty()) {
            AppToast.showToast("请输入内容");
            return;
        }
        new WorkForTeacherBiz().saveTemplate(content, mPublishBean.course.getId(), new ResultCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean result) {
                if (result.getCode() == Code.SUCCESS) {
                    AppToast.showToast(getString(R.string.basic_save_success));
                } else {
                    AppToast.showToast(getString(R.string.basic_save_file));
                }
            }

            @Override
            public void onError(String errorMsg) {
                AppToast.showToast(getString(R.string.basic_save_file));
            }
        });
    }

    private void clear() {
        // Setting the text to "" fires the watcher, which writes empty content into the new bean
        // and the draft. The switch itself is not touched, so issubmit is taken from its current
        // state.
        mPublishBean = new WorkPublishBean();
        tvClass.setText("请添加");
        tvCourse.setText("请添加");
        tvContent.setText("");
        imagePath.clear();
        mAudioPlaying.setParameter(null, 0);
        mAudioPlaying.setVisibility(View.GONE);
        imageView1.reset();
        imageView2.reset();
        imageView3.reset();
        if (switchView.isChecked()) {
            mPublishBean.issubmit = 1;
        }
    }

    //展示图片
    private void showImage(List<String> path) {
        // Each path goes into the first empty slot; paths beyond the free slots are skipped, which
        // choosePic's setMaxTotal normally prevents.
        for (String p : path) {
            if (imageView1.isEmpty())
                imageView1.setImagePath(p);
            else if (imageView2.isEmpty())
                imageView2.setImagePath(p);
            else if (imageView3.isEmpty())
                imageView3.setImagePath(p);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera and picker results both arrive as the "select_result" list; the paths are
        // appended to imagePath, then placed into the free slots.
        if (requestCode == REQ_CODE_CHOOSE_PIC && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                ArrayList<String> paths = data.getStringArrayListExtra("select_result");
                imagePath.addAll(paths);
                showImage(paths);
            }
        } else if (requestCode == REQ_CODE_TEMPLATE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                WorkTemplateInfo templateInfo = data.getParcelableExtra("data");
                if (templateInfo != null) {
                    // Setting the text fires the watcher, so the template content also reaches the
                    // payload and the draft.
                    tvContent.setText(templateInfo.content);
                }
            }
        } else if (requestCode == REQ_CODE_CHOOSE_AUDIO && data != null) {
            mPublishBean.audioPath = data.getStringExtra("audio_path");
            mPublishBean.audioDuration = data.getIntExtra("audio_time", 0);

            mAudioPlaying.setVisibility(View.VISIBLE);
            mAudioPlaying.setParameter(mPublishBean.audioPath, mPublishBean.audioDuration);
            AppSharPre.put(mActivity, SP_KEY_TEACHER_WORK_AUDIO_URL, mPublishBean.audioPath);
            AppSharPre.put(mActivity, SP_KEY_TEACHER_WORK_AUDIO_DURATION, mPublishBean.audioDuration);
        }
    }

    @Override
    public void onDestroy() {
        // Frees the audio player and cancels any uploads still in flight before the fragment is
        // torn down.
        mAudioPlaying.callRelease();
        imageView1.cancelUpload();
        imageView2.cancelUpload();
        imageView3.cancelUpload();
        super.onDestroy();
    }
}
