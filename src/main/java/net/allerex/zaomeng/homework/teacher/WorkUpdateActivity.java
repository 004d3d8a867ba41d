/*
 * Lets a teacher edit an existing homework entry. It reads the work from the launching intent and
 * fills a WorkContentView with its text and attachments. Each attachment kind is enabled by the
 * user's rights and capped by counts fetched from the server. Toolbar actions start camera,
 * picker, recorder or document-chooser activities with request codes, and onActivityResult feeds
 * what they return back into the view. On commit the attachments are joined into strings by
 * WorkUtil and sent through WorkBiz with the content, id and submit flag. Pressing back while the
 * view reports loading asks for confirmation first.
 */
package net.allerex.zaomeng.homework.teacher;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;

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
import net.allerex.zaomeng.homework.bean.TeacherWorkInfo;
import net.allerex.zaomeng.homework.bean.WorkFileBean;
import net.allerex.zaomeng.homework.bean.parameter.TeacherEditBean;
import net.allerex.zaomeng.homework.bean.response.AttaCountResponse;
import net.allerex.zaomeng.homework.data.WorkBiz;
import net.allerex.zaomeng.homework.utils.UriUtil;
import net.allerex.zaomeng.homework.utils.WorkUtil;
import net.allerex.zaomeng.homework.view.WorkContentView;
import net.allerex.zaomeng.homework.view.listener.OnContentbarListener;

/**
 * 家庭作业允许编辑
 */
public class WorkUpdateActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes for startActivityForResult, matched in onActivityResult; camera capture and
     * gallery picking share this code, so both results are read as a string list under
     * "select_result".
     */
    private static final int REQ_CODE_CHOOSE_PIC = 8;

    private static final int REQ_CODE_CHOOSE_AUDIO = 9;

    private static final int REQ_CODE_CHOOSE_FILE = 10;

    private static final int REQ_CODE_CHOOSE_VIDEO = 11;

    /**
     * Work being edited, taken from the intent extra. initView uses it without a null check, so
     * the launcher must supply it. The switch changes its isSubmit flag in place, and toCommit
     * reads that flag again.
     */
    private TeacherWorkInfo workInfo;
    private WorkContentView workView;
    private Switch switchView;
    private Button btnCommit;
    /**
     * Audio attachments are owned here rather than in the view. The list is seeded from the work,
     * grows after each recording, and is passed whole both to showAudioFiles and to
     * WorkUtil.getUrlForAudio on commit.
     */
    private List<WorkFileBean> audioList = new ArrayList<>();

    /**
     * Per-kind attachment limits. getAttaCount replaces this object with the server's values, so
     * until that reply arrives every limit check uses whatever this fresh instance holds.
     */
    private AttaCountBean countBean = new AttaCountBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homework_activity_update);
        workInfo = getIntent().getParcelableExtra("EXTRA_WORK_INFO");

        initView();
        setListener();
        // Limits are requested only after initView has found the views, because the success
        // callback writes docSize into workView.
        getAttaCount();
    }

    private void initView() {
        BasicToolBar toolBar = findViewById(R.id.work_activity_update_toolBar);
        toolBar.setTitle(getString(R.string.homework_update));
        setOrChangeTranslucentColor(toolBar.getMyToolBar(), null);
        workView = findViewById(R.id.work_activity_update_workView);
        switchView = findViewById(R.id.work_activity_update_switch);
        btnCommit = findViewById(R.id.work_activity_update_btnCommit);

        workView.isEditable(true);
        // An isSubmit of 1 turns the switch on; any other value leaves it off.
        if (workInfo.getIsSubmit() == 1) {
            switchView.setChecked(true);
        } else {
            switchView.setChecked(false);
        }
        // Audio goes through the field list so that later recordings are appended to the same list
        // the view shows.
        audioList.addAll(workInfo.getAudio());
        workView.setWorkContent(workInfo.getContent());
        workView.showAudioFiles(audioList);
        // Pictures and videos share one grid, with all pictures placed before all videos.
        final List<WorkFileBean> imgList = new ArrayList<>();
        imgList.addAll(workInfo.getPicsummary());
        imgList.addAll(workInfo.getVideo());
        workView.showImageOrVideoList(imgList);
        workView.showFileList(workInfo.getDocument());

        // Each toolbar option is enabled only when the current user holds the matching right code.
        boolean enablePic = RightService.getInstance().hasRight(RightConstants.Common.XSZYTP.toString());
        boolean enableVoice = RightService.getInstance().hasRight(RightConstants.Common.XSZYYP.toString());
        boolean enableVedio = RightService.getInstance().hasRight(RightConstants.Common.XSZYSP.toString());
        boolean enableFile = RightService.getInstance().hasRight(RightConstants.Common.XSZYFJ.toString());
        workView.right(enablePic, enableVoice, enableVedio, enableFile);
    }

    private void setListener() {
        btnCommit.setOnClickListener(this);
        workView.setOnToolbarListener(new OnContentbarListener() {

            @Override
            public void onPhoto(View view) {
                choosePic();
            }

            @Override
            public void onVideo(View view) {
                // A new video is allowed only while the view holds fewer than videoNum. For
                // example, with videoNum 1 and one video already shown, a toast reports the limit
                // of 1 instead.
                if (workView.getVideoSize() < countBean.videoNum) {
                    startActivityForResult(new Intent(mActivity, WorkVideoRecordActivity.class),
                            REQ_CODE_CHOOSE_VIDEO);
                } else {
                    AppToast.showToast(getString(R.string.homework_max_vedio, countBean.videoNum));
                }
            }

            @Override
            public void onCamera(View view) {
                takePhoto();
            }

            @Override
            public void onAudio(View view) {
                audio();
            }

            @Override
            public void onFile(View view) {
                getFile();
            }

            @Override
            public void onBack() {

            }
        });

        // Only the local flag changes here; it reaches the server only when the work is committed.
        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    workInfo.setIsSubmit(1);
                    AppToast.showToast(getString(R.string.homework_text_25));
                } else {
                    workInfo.setIsSubmit(0);
                    AppToast.showToast(getString(R.string.homework_text_26));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.work_activity_update_btnCommit) {
            toCommit();
        }
    }

    private void getFile() {
        if (workView.getFileSize() < countBean.docNum) {
            // Opens a generic chooser for any openable document. The returned content URI is
            // resolved to a file path in onActivityResult.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(intent, REQ_CODE_CHOOSE_FILE);
        } else {
            AppToast.showToast(getString(R.string.homework_max_annex, countBean.docNum));
        }
    }

    @SuppressLint("CheckResult")
    private void takePhoto() {
        // Camera permission is requested first, and the picture limit is checked only once it is
        // granted; a denial shows a no-permission toast.
        new RxPermissions(mActivity)
                .request(Manifest.permission.CAMERA)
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

    private void choosePic() {
        if (workView.getImageSize() < countBean.pictureNum) {
            PhotoPickerIntent intent = new PhotoPickerIntent(mActivity);
            intent.setSelectModel(SelectModel.MULTI);
            intent.setShowCarema(true);
            // The picker may return at most the remaining slots. For example, pictureNum 9 with 4
            // images shown allows 5 more.
            intent.setMaxTotal(countBean.pictureNum - workView.getImageSize());
            startActivityForResult(intent, REQ_CODE_CHOOSE_PIC);
        } else {
            AppToast.showToast(getString(R.string.basic_max_picture2, countBean.pictureNum));
        }
    }

    private void audio() {
        if (workView.getAudioSize() < countBean.audioNum) {
            Intent intent1 = new Intent(mActivity, WorkAudioRecordActivity.class);
            intent1.putExtra("audio_type", "work_audio");
            // The recording is named from the current time formatted by DateUtil.
            intent1.putExtra("audio_name", DateUtil.getCurrentTime("ymdhms"));
            startActivityForResult(intent1, REQ_CODE_CHOOSE_AUDIO);
        } else {
            AppToast.showToast(getString(R.string.homework_max_audio, countBean.audioNum));
        }
    }

    private void toCommit() {
        TeacherEditBean parameterBean = new TeacherEditBean();
        String audio = WorkUtil.getUrlForAudio(audioList);
        String document = WorkUtil.getUrl(workView.getFileLists());
        String picsummary = WorkUtil.getUrl(workView.getImageLists());
        String vedio = WorkUtil.getUrl(workView.getVideoLists());

        // Rejects a work that has no text and no attachment of any kind. Text is tested with
        // StringUtils.isEmpty, and each attachment kind by whether its joined string is empty.
        if (StringUtils.isEmpty(workView.getContent()) && audio.isEmpty() &&
                document.isEmpty() && vedio.isEmpty() && picsummary.isEmpty()) {
            AppToast.showToast(R.string.homework_text_12);
            return;
        }
        // Commit is refused while the view is still loading, so nothing is sent while that is in
        // progress.
        if (workView.isLoading()) {
            AppToast.showToast(R.string.homework_text_14);
            return;
        }
        // Audio comes from the field list, while documents, pictures and videos come from the
        // view.
        parameterBean.content = workView.getContent();
        parameterBean.audio = audio;
        parameterBean.document = document;
        parameterBean.video = vedio;
        parameterBean.picsummary = picsummary;
        parameterBean.id = workInfo.getId();
        // This reflects the switch's latest position, because the listener writes it into
        // workInfo.
        parameterBean.isSubmit = workInfo.getIsSubmit();

        // The progress dialog is dismissed in both callbacks, whatever the outcome.
        tipsProgressDialog(getString(R.string.basic_submitting));
        WorkBiz biz = new WorkBiz();
        biz.updateWorkForTeacher(parameterBean, new ResultCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                dismissDialog();
                if (bean.getCode()==Code.SUCCESS) {
                    AppToast.showToast(getString(R.string.basic_publish_success));
                    AppToast.showToast(R.string.basic_modify_success);
                    // RESULT_OK tells the calling screen that the work was changed.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    AppToast.showToast(R.string.basic_modify_fail);
                }
            }

            @Override
            public void onError(String error) {
                dismissDialog();
                AppToast.showToast(R.string.basic_modify_fail);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picture results are used only with RESULT_OK and non-null data; the other branches test
        // only for non-null data.
        if (requestCode == REQ_CODE_CHOOSE_PIC && resultCode==RESULT_OK && data != null) {
            ArrayList<String> selectedPhotos = data.getStringArrayListExtra("select_result");
            workView.addImage(selectedPhotos);
        } else if (requestCode == REQ_CODE_CHOOSE_VIDEO && data != null) {
            String url = data.getStringExtra("video_url_flag");
            workView.addVideo(url,1);
        } else if (requestCode == REQ_CODE_CHOOSE_AUDIO && data != null) {
            // A recording becomes a WorkFileBean holding the path and duration, which is 0 when
            // the extra is missing, with from set to 1. It is added to the field list, and the
            // whole list is then shown again.
            WorkFileBean audioFileBean = new WorkFileBean(".mp3");
            audioFileBean.setUrl(data.getStringExtra("audio_path"));
            audioFileBean.setDuration(data.getIntExtra("audio_time",0));
            audioFileBean.setFrom(1);
            audioList.add(audioFileBean);
            workView.showAudioFiles(audioList);
        } else if (requestCode == REQ_CODE_CHOOSE_FILE && data != null) {
            // A URI that UriUtil cannot turn into a path is rejected with a toast.
            String path = UriUtil.getPathByUri(mActivity, data.getData());
            if (path == null) {
                AppToast.showToast(R.string.homework_text_15);
            } else {
                File file = new File(path);
                // Only file names containing a dot are accepted. For example, report.pdf is added,
                // but a name with no dot is refused with a toast.
                if (file.getName().contains(".")) {
                    workView.addFile(file.getAbsolutePath());
                } else {
                    AppToast.showToast(R.string.homework_text_16);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops any audio the view is playing before the activity is torn down.
        workView.stopAudio();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is intercepted only while the view is loading; otherwise the default handling
        // closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && workView.isLoading()) {
            confirmFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void confirmFinish() {
        new AlertDialog.Builder(mActivity)
                .setMessage(R.string.homework_text_17)
                .setNegativeButton(getString(R.string.basic_cancel), null)
                .setPositiveButton(getString(R.string.basic_ok), (dialog, which) -> {
                    // Confirming cancels the view's pending submit before finishing; the cancel
                    // button only closes the dialog.
                    workView.cancelSubmit();
                    finish();
                })
                .create().show();
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used; network calls go directly through WorkBiz.
        return null;
    }

    private void getAttaCount() {
        WorkBiz biz = new WorkBiz();
        biz.getAttaCount(new ResultCallback<AttaCountResponse>() {
            @Override
            public void onSuccess(AttaCountResponse response) {
                // Only a success code replaces the limits and sets the view's maximum document
                // size. Errors are ignored and the earlier limits remain.
                if (response.getCode()==Code.SUCCESS) {
                    countBean = response.data;
                    workView.setMaxSize(countBean.docSize);
                }
            }

            @Override
            public void onError(String error) {

            }
        });
    }
}
