/*
 * Shows one student's submitted homework so a teacher can review it, and lets the teacher write,
 * save and reuse a text comment on it. The caller passes a list of submissions and a starting
 * position; the screen loads details for the entry at mIndex, renders them, then fetches any
 * existing comment into the editor. Moving to the next entry, by button or automatically when the
 * work view reports completion while auto-next is on, increments mIndex and repeats the load with
 * audio autoplay. Submitting creates a comment when none was loaded and otherwise edits the loaded
 * one by its id, then sets RESULT_OK so the caller reloads its list.
 */
package net.allerex.zaomeng.homework.teacher;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.db.entity.StudentEntity;
import net.allerex.zaomeng.compoent_basic.data.db.service.StudentService;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.image.BasicImageView;
import net.allerex.zaomeng.compoent_basic.utils.DateUtil;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.homework.R;
import net.allerex.zaomeng.homework.bean.StudentWorkInfo2;
import net.allerex.zaomeng.homework.bean.WorkCommentInfo;
import net.allerex.zaomeng.homework.bean.WorkFileBean;
import net.allerex.zaomeng.homework.bean.response.StudentWorkDetailsResponse;
import net.allerex.zaomeng.homework.bean.response.WorkCommentResponse;
import net.allerex.zaomeng.homework.bean.response.WorkSubmitListResponse;
import net.allerex.zaomeng.homework.data.WorkBiz;
import net.allerex.zaomeng.homework.view.WorkContentView;
import net.allerex.zaomeng.homework.view.listener.OnCompletionListener;

/**
 * 作业批改页面
 */
public class WorkSubmitDetailActivity extends BaseActivity implements View.OnClickListener {

    public static final String KEY_OF_WORK_ID = "key_of_work_id";

    private WorkBiz biz;
    /**
     * Details of the submission currently on screen, replaced on each successful load and read by
     * getWorkComment and submitComment.
     */
    private StudentWorkInfo2 workInfo;
    /**
     * Comment for the current submission. Null means none exists yet, which makes submitComment
     * create a comment instead of editing one.
     */
    private WorkCommentInfo commentInfo;
    /**
     * Submissions passed in by the caller; mIndex is the position of the one shown.
     */
    private ArrayList<WorkSubmitListResponse.SubmitInfo> mList = new ArrayList<>();
    private int mIndex;

    private BasicToolBar toolBar;
    private WorkContentView workView;
    private TextView tvName;
    private TextView tvDate;
    private TextView tvClass;
    private EditText etComment;
    private TextView tvLenght;
    private BasicImageView ivAvatar;
    /**
     * Toggled by the toolbar's right action. While true, the work view's completion callback
     * advances to the next submission.
     */
    private boolean isAutoNext = true;
    /**
     * Set by every editor text change and cleared after a successful submit. submitComment sends
     * nothing while it is false.
     */
    private boolean commentChange = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homework_activity_submit_detail);

        // Replaces the field's initial empty list with the caller's list. The index defaults to 0
        // when absent.
        mList = getIntent().getParcelableArrayListExtra("list");
        mIndex = getIntent().getIntExtra("index", 0);

        biz = new WorkBiz();
        initView();
        // The first load never autoplays audio; only navigation with onNext does.
        getWorkInfo(false);
    }

    private void initView() {
        toolBar = findViewById(R.id.work_activity_submit_detail_toolBar);
        toolBar.setTitle(getString(R.string.homework_wb_work_detail_title));
        toolBar.setRightTitle(getString(R.string.homework_text_33));
        toolBar.setAppToolBarListener(new BasicToolBar.AppToolBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onMiddClick(View v) {

            }

            @Override
            public void onRightClick(View v) {
                // The right title is switched so it always names the current auto-next mode.
                isAutoNext = !isAutoNext;
                if (isAutoNext) {
                    toolBar.setRightTitle(getString(R.string.homework_text_33));
                } else {
                    toolBar.setRightTitle(getString(R.string.homework_text_34));
                }
            }
        });
        setOrChangeTranslucentColor(toolBar.getMyToolBar(), null);

        workView = findViewById(R.id.work_activity_submit_detail_workView);
        tvName = findViewById(R.id.work_activity_submit_detail_tvName);
        tvClass = findViewById(R.id.work_activity_submit_detail_tvClass);
        tvDate = findViewById(R.id.work_activity_submit_detail_tvDate);
        ivAvatar = findViewById(R.id.work_activity_submit_detail_tvAvatar);
        etComment = findViewById(R.id.work_activity_submit_detail_etComment);
        tvLenght = findViewById(R.id.work_activity_submit_detail_tvLength);

        findViewById(R.id.work_activity_submit_detail_btnImportTemp).setOnClickListener(this);
        findViewById(R.id.work_activity_submit_detail_btnExportTemp).setOnClickListener(this);
        findViewById(R.id.work_activity_submit_detail_btnSubmitComment).setOnClickListener(this);
        findViewById(R.id.work_activity_submit_detail_btnNext).setOnClickListener(this);
        // The student's work is display-only here.
        workView.isEditable(false);
        workView.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion() {
                if (isAutoNext) {
                    onNext();
                }
            }
        });
        etComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                commentChange = true;
                // The counter reports the untrimmed length against the 255 limit, e.g. 260
                // characters shows "260/255" in red. The editor is not capped; submitComment
                // rejects text over 255 after trimming.
                tvLenght.setText(s.length() + "/255");
                if (s.length() > 255) {
                    tvLenght.setTextColor(Color.RED);
                } else {
                    tvLenght.setTextColor(Color.GRAY);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void onNext() {
        // On the last entry it only shows a toast and stays. For example, with 3 entries and
        // mIndex 2 nothing loads; with mIndex 1 it moves to 2 and loads with autoplay.
        if (mIndex == mList.size() - 1) {
            AppToast.showToast(R.string.homework_text_35);
        } else {
            mIndex++;
            getWorkInfo(true);
        }
    }

    private void getWorkInfo(boolean autoPlay) {
        // The request is keyed by the id of the list entry at mIndex.
        biz.getSubmitWorkDetails(mList.get(mIndex).id, new ResultCallback<StudentWorkDetailsResponse>() {
            @Override
            public void onSuccess(StudentWorkDetailsResponse response) {
                // A response that arrives after the screen started closing is dropped so no views
                // are touched.
                if (mActivity.isFinishing()) {
                    return;
                }
                if (response.getCode() == Code.SUCCESS) {
                    workInfo = response.getData();
                    // initData must run first because it fills the audio list that getAudioSize
                    // checks. getWorkComment needs the workInfo just set.
                    initData();
                    getWorkComment();
                    //播放语音
                    if (workView.getAudioSize() > 0 && autoPlay) {
                        workView.playAudio();
                    }
                } else {
                    AppToast.showToast(R.string.homework_text_36);
                }
            }

            @Override
            public void onError(String msg) {
                if (!mActivity.isFinishing()) {
                    AppToast.showToast(R.string.homework_text_36);
                }
            }
        });
    }

    private void initData() {
        // Clears the previous submission's content before the new one is shown.
        workView.resetContent();
        //作业内容
        workView.setWorkContent(workInfo.getContent());
        //语音
        workView.showAudioFiles(workInfo.getAudio());
        //图片、视频
        List<WorkFileBean> files = new ArrayList<>();
        files.addAll(workInfo.getPicsummary());
        files.addAll(workInfo.getVideo());
        workView.showImageOrVideoList(files);
        tvName.setText(workInfo.getStuName());
        String date = DateUtil.timeConvert(workInfo.getSubtime(), "yyyy-MM-dd HH:mm");
        tvDate.setText(date);
        tvClass.setText(workInfo.getClassName());

        // Looks up the avatar in the local student store by the list entry's id. The avatar is
        // only set when a local record exists.
        StudentEntity studentEntity = StudentService.getInstance().getStudent(mList.get(mIndex).id);
        if (studentEntity != null) {
            ivAvatar.setUrl(studentEntity.getPicSummary(), 28);
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.work_activity_submit_detail_btnImportTemp) {
            Intent intent = new Intent(this, WorkChooseCommentTemplateActivity.class);
            // Opens the template chooser. The chosen text comes back through onActivityResult.
            startActivityForResult(intent, CODE_CHOOSE_TEMP);
        } else if (id == R.id.work_activity_submit_detail_btnExportTemp) {
            submitCommentTemp();
        } else if (id == R.id.work_activity_submit_detail_btnSubmitComment) {
            submitComment();
        } else if (id == R.id.work_activity_submit_detail_btnNext) {
            onNext();
        }
    }

    private void getWorkComment() {
        // Cleared before the request. Until a comment arrives, or if the request fails, a submit
        // creates a new comment rather than editing the previous submission's.
        commentInfo = null;
        WorkBiz biz = new WorkBiz();
        biz.getWorkComment(workInfo.getId(), new ResultCallback<WorkCommentResponse>() {
            @Override
            public void onSuccess(WorkCommentResponse response) {
                if (response.getCode() == Code.SUCCESS && response.data != null) {
                    commentInfo = response.data;
                    // setText fires the TextWatcher, which also updates the counter and sets
                    // commentChange.
                    etComment.setText(commentInfo.getContent());
                    tvLenght.setText(commentInfo.getContent().length() + "/255");
                } else {
                    // With no comment or a failed request the editor starts empty.
                    etComment.setText("");
                    tvLenght.setText("0/255");
                }
            }

            @Override
            public void onError(String msg) {
                etComment.setText("");
                tvLenght.setText("0/255");
            }
        });
    }

    /**
     * Shared by the create and edit paths of submitComment.
     */
    private ResultCallback commentResult = new ResultCallback<WorkCommentResponse>() {
        @Override
        public void onSuccess(WorkCommentResponse response) {
            if (response.getCode() == Code.SUCCESS) {
                // RESULT_OK tells WorkSubmitFragment to reload its list when this screen closes.
                setResult(RESULT_OK);
                // Reset so that tapping submit again without edits sends nothing.
                commentChange = false;
                AppToast.showToast(getString(R.string.basic_submit_success));
                // After a create, the returned comment is kept so the next submit edits it instead
                // of creating another.
                if (response.data != null) {
                    commentInfo = response.data;
                }
            } else {
                AppToast.showToast(response.getMessage());
            }
        }

        @Override
        public void onError(String msg) {
            AppToast.showToast(getString(R.string.basic_submit_faile));
        }
    };

    private void submitComment() {
        if (!commentChange) {
            return;
        }
        // Checks run on the trimmed text, e.g. "  ok  " is sent as "ok" and whitespace-only text
        // is rejected as empty.
        String comment = etComment.getText().toString().trim();
        if (comment.isEmpty()) {
            AppToast.showToast(R.string.homework_text_37);
            return;
        }
        if (comment.length() > 255) {
            AppToast.showToast(R.string.homework_text_38);
            return;
        }
        JsonObject paramObj = new JsonObject();
        paramObj.addProperty("content", comment);
        // Create sends the login name and the submission's id; edit sends only the content and the
        // existing comment's id.
        if (commentInfo == null) {
            paramObj.addProperty("name", getLoginUser().getLoginName());
            paramObj.addProperty("stId", workInfo.getId());
            biz.saveComment(paramObj, commentResult);
        } else {
            paramObj.addProperty("id", commentInfo.getId());
            biz.editComment(paramObj, commentResult);
        }
    }

    /**
     * Saves the editor text as a reusable template. It uses the same empty and length checks as
     * submitComment but ignores commentChange.
     */
    private void submitCommentTemp() {
        String temp = etComment.getText().toString().trim();
        if (temp.isEmpty()) {
            AppToast.showToast(R.string.homework_text_37);
            return;
        }
        if (temp.length() > 255) {
            AppToast.showToast(R.string.homework_text_38);
            return;
        }
        JsonObject paramObj = new JsonObject();
        paramObj.addProperty("template", temp);
        biz.saveCommentTemplate(paramObj, new ResultCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean response) {
                if (response.getCode() == Code.SUCCESS) {
                    AppToast.showToast(getString(R.string.basic_save_success));
                } else {
                    AppToast.showToast(response.getMessage());
                }
            }

            @Override
            public void onError(String msg) {
                AppToast.showToast(getString(R.string.basic_save_file));
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops playback before the screen is torn down.
        workView.stopAudio();
        super.onDestroy();
    }

    /**
     * Request code that pairs the template chooser launch with its result.
     */
    private static final int CODE_CHOOSE_TEMP = 0x66;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (CODE_CHOOSE_TEMP == requestCode && RESULT_OK == resultCode) {
            // The chosen template replaces the editor text, and the TextWatcher marks the comment
            // as changed.
            String str = data.getStringExtra("data");
            etComment.setText(str);
        }
    }
}
