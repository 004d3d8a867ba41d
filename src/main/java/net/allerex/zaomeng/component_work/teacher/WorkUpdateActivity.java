/*
 * Lets a teacher edit an existing assignment passed in through the intent: its text, up to three
 * images, one audio recording and the online-submission flag. Edits are written straight into the
 * shared WorkInfo and the imagePath list, while three ImageUploadView slots show the images and
 * track their upload state. Any edit enables the commit button, which also marks unsaved changes
 * for the back-key confirmation. Committing waits until every slot reports its upload done, copies
 * the slot URLs into WorkInfo and hands it to the view model. The view model's LiveData result
 * comes back through onChanged, which deletes a removed server audio file only on success and
 * closes with RESULT_OK.
 */
package net.allerex.zaomeng.component_work.teacher;

import android.annotation.SuppressLint;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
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
import net.allerex.zaomeng.component_work.bean.WorkInfo;
import net.allerex.zaomeng.component_work.utils.WorkUtil;
import net.allerex.zaomeng.component_work.viewmodel.WorkUpdataViewModel;

public class WorkUpdateActivity extends BaseActivity implements View.OnClickListener,
        View.OnLongClickListener, Observer<BaseBean> {
    /**
     * The camera and the gallery picker share this request code, so onActivityResult reads a
     * select_result list for either of them.
     */
    private static final int REQ_CODE_CHOOSE_PIC = 8;
    private static final int REQ_CODE_CHOOSE_AUDIO = 9;
    /**
     * Paths of the attached images in the order they were added. choosePic and takePhoto refuse to
     * add more once it holds three, and it is the list the preview and the view model receive.
     */
    private ArrayList<String> imagePath = new ArrayList<>();
    private WorkInfo workInfo;    //传递过来需要修改的作业信息
    private WorkUpdataViewModel mViewModel;
    /**
     * Set only when the removed path is an http URL, so a locally recorded file is never queued
     * here; it stays null otherwise.
     */
    private String removedAudioPath;    //OSS audio to delete once the edit is saved

    private BasicAudioPlayView mAudioPlaying;
    private EditText tvContent;    //作业内容
    private ImageUploadView imageView1, imageView2, imageView3;    //图片控件
    private ImageView ivAdd, ivCamera, ivPhoto, ivVoice;
    private Switch switchView;
    private Button btnCommit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_activity_update);
        // ViewModelProviders.of(this) scopes the view model to this activity, so it survives
        // configuration changes.
        mViewModel = ViewModelProviders.of(this).get(WorkUpdataViewModel.class);
        // initView dereferences workInfo directly, so the launching intent must carry this extra.
        workInfo = getIntent().getParcelableExtra("EXTRA_WORK_INFO");
        // The fields are filled before the listeners are attached, so the initial setText and
        // setChecked do not fire the watchers and enable the commit button.
        initView();
        setListener();
    }

    @Override
    public void onChanged(@Nullable BaseBean result) {
        dismissDialog();
        if (result.getCode() == Code.SUCCESS) {
            if (removedAudioPath != null) {
                MyOSS.getInstance().delFile(removedAudioPath);
            }
            AppToast.showToast(R.string.basic_modify_success);
            setResult(RESULT_OK);
            finish();
        } else {
            AppToast.showToast(R.string.basic_modify_fail);
        }
    }

    private void initView() {
        BasicToolBar toolBar = findViewById(R.id.work_activity_update_toolBar);
        toolBar.setTitle("修改作业");
        setOrChangeTranslucentColor(toolBar.getMyToolBar(), null);//设置透明状态栏

        mAudioPlaying = findViewById(R.id.work_activity_update_audioPlaying);
        tvContent = findViewById(R.id.work_activity_update_etContent);
        imageView1 = findViewById(R.id.work_activity_update_iv1);
        imageView2 = findViewById(R.id.work_activity_update_iv2);
        imageView3 = findViewById(R.id.work_activity_update_iv3);
        ivAdd = findViewById(R.id.work_activity_update_ivAdd);
        ivCamera = findViewById(R.id.work_activity_update_ivCamera);
        ivPhoto = findViewById(R.id.work_activity_update_ivPhoto);
        ivVoice = findViewById(R.id.work_activity_update_ivVoice);
        switchView = findViewById(R.id.work_activity_update_switch);
        btnCommit = findViewById(R.id.work_activity_update_btnCommit);

        if (!TextUtils.isEmpty(workInfo.getAudioPath())) {
            mAudioPlaying.setParameter(workInfo.getAudioPath(), workInfo.getAudioDuration());
            mAudioPlaying.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(workInfo.getContent())) {
            tvContent.setText(workInfo.getContent());
        }
        // Only the value 1 counts as enabled; any other value leaves the switch unchecked.
        if (workInfo.getIssubmit() == 1) {
            switchView.setChecked(true);
        } else {
            switchView.setChecked(false);
        }
        // Each non-empty picture field is appended in order and empty ones are skipped. For
        // example, fields (u1, empty, u3) give the list [u1, u3], shown in slots 1 and 2.
        if (workInfo.getPicsummary1() != null && !workInfo.getPicsummary1().isEmpty()) {
            imagePath.add(workInfo.getPicsummary1());
        }
        if (workInfo.getPicsummary2() != null && !workInfo.getPicsummary2().isEmpty()) {
            imagePath.add(workInfo.getPicsummary2());
        }
        if (workInfo.getPicsummary3() != null && !workInfo.getPicsummary3().isEmpty()) {
            imagePath.add(workInfo.getPicsummary3());
        }
        showImage(imagePath);
    }

    private void setListener() {
        btnCommit.setOnClickListener(this);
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

        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    // The toggle stores 1 or 0 directly in workInfo, which toCommit later sends as
                    // is.
                    workInfo.setIssubmit(1);
                    AppToast.showToast("在线提交开启了");
                } else {
                    workInfo.setIssubmit(0);
                    AppToast.showToast("在线提交关闭了");
                }
                btnCommit.setEnabled(true);
            }
        });

        tvContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The trimmed text is stored on every keystroke, so workInfo always holds the
                // current content without a separate read at commit time.
                String s = charSequence.toString().trim();
                workInfo.setContent(s);
                btnCommit.setEnabled(true);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // The activity is both lifecycle owner and observer, so publish results are delivered only
        // while it is at least started.
        mViewModel.getLiveData().observe(this, this);
    }

    @Override
    public void onClick(View v) {
        // The three slots open the preview, add and photo both open the gallery picker, and voice
        // starts the recorder with a file name built from the current time.
        int id = v.getId();
        if (id == R.id.work_activity_update_iv1) {     //查看大图
            showBigPicture(0);
        } else if (id == R.id.work_activity_update_iv2) {     //查看大图
            showBigPicture(1);
        } else if (id == R.id.work_activity_update_iv3) {     //查看大图
            showBigPicture(2);
        } else if (id == R.id.work_activity_update_ivAdd) {   //添加图片或者拍照
            choosePic();
        } else if (id == R.id.work_activity_update_ivCamera) {
            takePhoto();
        } else if (id == R.id.work_activity_update_ivPhoto) {
            choosePic();
        } else if (id == R.id.work_activity_update_ivVoice) {
            Intent intent = new Intent(mActivity, WorkAudioRecordActivity.class);
            intent.putExtra("audio_type", "work_audio");
            intent.putExtra("audio_name", DateUtil.getCurrentTime("ymdhms"));
            startActivityForResult(intent, REQ_CODE_CHOOSE_AUDIO);
        } else if (id == R.id.work_activity_update_btnCommit) {
            toCommit();
        }
    }

    /**
     * Image slots consume the long press by returning true, so no click follows. For the audio
     * view it returns false, so the event is not marked consumed.
     */
    @Override
    public boolean onLongClick(View view) {
        int id = view.getId();
        if (id == R.id.work_activity_update_iv1) {
            showDialogForDeletePic(0);
            return true;
        } else if (id == R.id.work_activity_update_iv2) {
            showDialogForDeletePic(1);
            return true;
        } else if (id == R.id.work_activity_update_iv3) {
            showDialogForDeletePic(2);
            return true;
        } else if (id == R.id.work_activity_update_audioPlaying) {
            dialogForDeleteAudio();
            return false;
        }
        return false;
    }


    /**
     * 上传作业
     */
    private void toCommit() {
        // A null content is treated as empty text.
        String content = workInfo.getContent() != null ? workInfo.getContent().trim() : "";
        // The commit is rejected only when audio, images and text are all empty; any one of them
        // is enough.
        if (StringUtils.isEmpty(workInfo.getAudioPath())
                && imagePath.size() <= 0
                && StringUtils.isEmpty(content)) {
            AppToast.showToast("请添加作业内容");
            return;
        }
        // Slots upload on their own. Only when all three report done are their URLs copied in. If
        // any slot failed, the user must delete or retry it; otherwise an upload is still running
        // and the user is asked to wait.
        if (imageView1.isUploadDone() && imageView2.isUploadDone() && imageView3.isUploadDone()) {
            workInfo.setPicsummary1(imageView1.getImageUrl());
            workInfo.setPicsummary2(imageView2.getImageUrl());
            workInfo.setPicsummary3(imageView3.getImageUrl());
            tipsProgressDialog("正在提交...");
            mViewModel.toPublish(workInfo, imagePath);
        } else if (imageView1.isUploadFail() || imageView2.isUploadFail() || imageView3.isUploadFail()) {
            AppToast.showToast("有图片未上传成功，请删除或重新上传");
        } else {
            AppToast.showToast("正在上传图片，请稍候");
        }
    }

    /**
     * 删除语音的确认弹框
     */
    private void dialogForDeleteAudio() {
        // Removing the audio only changes local state. The server file is remembered in
        // removedAudioPath and deleted in onChanged after a successful save.
        new AlertDialog.Builder(mActivity)
                .setMessage("确定要删除录音吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    //keep the OSS audio; it is deleted once the edit is saved
                    if (StringUtils.isHttpUrl(workInfo.getAudioPath())) {
                        removedAudioPath = workInfo.getAudioPath();
                    }
                    // The empty path and zero duration make toCommit treat the audio as absent.
                    workInfo.setAudioPath("");
                    workInfo.setAudioDuration(0);
                    mAudioPlaying.setVisibility(View.GONE);
                    mAudioPlaying.callRelease();
                    btnCommit.setEnabled(true);
                }).create().show();
    }

    /**
     * 拍照
     */
    @SuppressLint("CheckResult")
    private void takePhoto() {
        // The camera permission is requested first, and the three-image limit is checked only
        // after it is granted.
        new RxPermissions(mActivity).request("android.permission.CAMERA").subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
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

    /**
     * 选择图片
     */
    private void choosePic() {
        if (imagePath.size() < 3) {
            PhotoPickerIntent intentQQ = new PhotoPickerIntent(mActivity);
            intentQQ.setSelectModel(SelectModel.MULTI);
            intentQQ.setShowCarema(true); // 是否显示拍照
            // The picker is capped at the remaining room. For example, with one image already
            // held, at most 3 - 1 = 2 can be picked.
            intentQQ.setMaxTotal(3 - imagePath.size()); // 最多选择照片数量
            startActivityForResult(intentQQ, REQ_CODE_CHOOSE_PIC);
        } else {
            AppToast.showToast(getString(R.string.basic_max_picture));
        }
    }

    /**
     * 删除图片的确认弹框
     *
     * @param position 控件索引
     */
    private void showDialogForDeletePic(final int position) {
        new AlertDialog.Builder(mActivity)
                .setMessage("确定要删除图片吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    // This local shadows the field, so the removal below goes through
                    // this.imagePath.
                    String imagePath = null;
                    if (position == 0) {
                        imagePath = imageView1.getImagePath();
                        imageView1.deleteImage();
                        imageView1.reset();
                    } else if (position == 1) {
                        imagePath = imageView2.getImagePath();
                        imageView2.deleteImage();
                        imageView2.reset();
                    } else if (position == 2) {
                        imagePath = imageView3.getImagePath();
                        imageView3.deleteImage();
                        imageView3.reset();
                    }
                    // The slot's path is looked up in the list and removed by index. For example,
                    // with [a, b, c] and b in slot 2, index 1 is removed, leaving [a, c].
                    this.imagePath.remove(this.imagePath.indexOf(imagePath));
                    btnCommit.setEnabled(true);
                }).create().show();
    }

    /**
     * Each path goes into the first empty slot. With slot 1 filled and the paths [x, y], x lands
     * in slot 2 and y in slot 3; once all three are full, any further path is not shown.
     */
    private void showImage(List<String> copy) {
        for (String path : copy) {
            if (imageView1.isEmpty()) {
                imageView1.setImagePath(path);
            } else if (imageView2.isEmpty()) {
                imageView2.setImagePath(path);
            } else if (imageView3.isEmpty()) {
                imageView3.setImagePath(path);
            }
        }
    }

    /**
     * 查看大图
     *
     * @param index 下标index 从0开始
     */
    private void showBigPicture(int index) {
        // The view at position 0 to 2 gives the index of its path in imagePath, which the preview
        // receives whole.
        ImageUploadView slot = index == 0 ? imageView1 : index == 1 ? imageView2 : imageView3;
        startActivity(WorkUtil.getPhotoPreviewIntent(mActivity, imagePath.indexOf(slot.getImagePath()), imagePath));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picked paths are appended to the list and placed into the empty slots, which begin their
        // own upload handling.
        if (requestCode == REQ_CODE_CHOOSE_PIC && resultCode == RESULT_OK && data != null) {
            ArrayList<String> select_result = data.getStringArrayListExtra("select_result");
            imagePath.addAll(select_result);
            showImage(select_result);
            btnCommit.setEnabled(true);
        } else if (requestCode == REQ_CODE_CHOOSE_AUDIO && data != null) {
            workInfo.setAudioPath(data.getStringExtra("audio_path"));
            workInfo.setAudioDuration(data.getIntExtra("audio_time", 0));
            mAudioPlaying.setParameter(workInfo.getAudioPath(), workInfo.getAudioDuration());
            mAudioPlaying.setVisibility(View.VISIBLE);
            btnCommit.setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        // The player is released before the base teardown so playback does not outlive the
        // activity.
        mAudioPlaying.callRelease();
        super.onDestroy();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is intercepted only while the commit button is enabled, which happens after any
        // edit; otherwise the default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && btnCommit.isEnabled()) {
            confirmFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 未提交返回确认框
     */
    private void confirmFinish() {
        new AlertDialog.Builder(mActivity)
                .setMessage("修改未提交，确定放弃修改吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> finish())
                .create().show();
    }
}
