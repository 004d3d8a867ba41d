/*
 * Shows a teacher one homework: its text, audio, picture and video grid and documents, its class
 * and course, the day it was set, and its read and unread counts. The screen first draws the item
 * it was given in the Intent, then replaces it with the server's details and enables the toolbar's
 * edit action. The read and unread counts, the check-submissions button and the edit action each
 * open another screen with the current workInfo. A successful edit reloads the details and reports
 * RESULT_OK to whichever screen opened this one, so that screen can refresh its list.
 */
package net.allerex.zaomeng.homework.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.utils.DateUtil;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.homework.R;
import net.allerex.zaomeng.homework.bean.TeacherWorkInfo;
import net.allerex.zaomeng.homework.bean.WorkFileBean;
import net.allerex.zaomeng.homework.bean.response.TeacherWorkDetailsResponse;
import net.allerex.zaomeng.homework.data.WorkBiz;
import net.allerex.zaomeng.homework.view.WorkContentView;

/**
 * 老师端作业详情：内容和附件、已读未读人数，进入提交列表、阅读情况和修改
 */
public class WorkDetailForTeacherActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Matched in onActivityResult to tell a finished edit apart from any other result.
     */
    private static final int REQUEST_CODE_UPDATE_WORK = 11;

    private BasicToolBar mToolBar;
    private WorkContentView workView;
    private TextView tvClass, tvTime, tvRead, tvUnread;
    private Button btnCheck;
    private TeacherWorkInfo workInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homework_activity_detail_for_teacher);
        // The key must match the one the list screen uses when it starts this activity.
        workInfo = getIntent().getParcelableExtra("EXTRA_WORK_INFO");
        // Every later step reads workInfo, so with no extra the screen closes rather than drawing
        // empty views.
        if (workInfo == null) {
            finish();
            return;
        }
        mToolBar = findViewById(R.id.work_activity_detail_for_teacher_toolBar);
        mToolBar.setTitle(getString(R.string.homework_wb_work_detail_title));
        setOrChangeTranslucentColor(mToolBar.getMyToolBar(), null);
        workView = findViewById(R.id.work_activity_detail_for_teacher_workView);
        tvClass = findViewById(R.id.work_activity_detail_for_teacher_tvClass);
        tvTime = findViewById(R.id.work_activity_detail_for_teacher_tvTime);
        tvRead = findViewById(R.id.work_activity_detail_for_teacher_tvRead);
        tvUnread = findViewById(R.id.work_activity_detail_for_teacher_tvUnread);
        btnCheck = findViewById(R.id.work_activity_detail_for_teacher_btnCheck);
        tvRead.setOnClickListener(this);
        tvUnread.setOnClickListener(this);
        btnCheck.setOnClickListener(this);
        // Read-only display, so the shared content view offers no editing controls here.
        workView.isEditable(false);
        // Editing opens only after the details have loaded, as the edit screen shows them.
        mToolBar.setAppToolBarListener(new BasicToolBar.AppToolBarListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }

            @Override
            public void onMiddClick(View view) {
            }

            @Override
            public void onRightClick(View view) {
                // Passes workInfo as it is now, which after a successful load is the server's copy
                // rather than the list row.
                Intent intent = new Intent(mActivity, WorkUpdateActivity.class);
                intent.putExtra("EXTRA_WORK_INFO", workInfo);
                startActivityForResult(intent, REQUEST_CODE_UPDATE_WORK);
            }
        });
        // Draws the passed-in item at once so the screen is not blank while the request runs;
        // loadData then redraws it with the server's data.
        showWork();
        loadData();
    }

    private void loadData() {
        new WorkBiz().getWorkDetailsForTeacher(workInfo.getId(), new ResultCallback<TeacherWorkDetailsResponse>() {
            @Override
            public void onSuccess(TeacherWorkDetailsResponse response) {
                // The reply can arrive after the screen has closed, and then the views must not be
                // touched.
                if (mActivity.isFinishing()) return;
                if (response.getCode() == Code.SUCCESS && response.getData() != null) {
                    // Replacing workInfo means the later navigation to the submit list, the read
                    // state and the edit screen all carry the loaded details.
                    workInfo = response.getData();
                    showWork();
                    // The right title is set only here, so editing becomes available only after a
                    // successful load.
                    mToolBar.setRightTitle(getString(R.string.homework_modify));
                } else {
                    // On a failed or empty reply the screen keeps showing the passed-in data and
                    // only a toast appears.
                    AppToast.showToast(getString(R.string.basic_loaded_error));
                }
            }

            @Override
            public void onError(String message) {
                if (!mActivity.isFinishing()) AppToast.showToast(getString(R.string.basic_loaded_error));
            }
        });
    }

    private void showWork() {
        // showWork runs again after each load and each edit, so audio is stopped and old content
        // cleared first; otherwise old audio keeps playing and attachments from the previous draw
        // would stay on screen.
        workView.stopAudio();
        workView.resetContent();
        workView.setWorkContent(workInfo.getContent());
        workView.showAudioFiles(workInfo.getAudio());
        // Pictures and videos share one grid, with pictures first and videos after them.
        List<WorkFileBean> fileList = new ArrayList<>();
        fileList.addAll(workInfo.getPicsummary());
        fileList.addAll(workInfo.getVideo());
        workView.showImageOrVideoList(fileList);
        workView.showFileList(workInfo.getDocument());
        // nonNull keeps a missing class or course name from being formatted as the text "null".
        tvClass.setText(getString(R.string.homework_class_course, nonNull(workInfo.getClassName()),
                nonNull(workInfo.getCourseName())));
        // The input time is cut to a day string, which is then given to getWeekOfDate to get the
        // weekday name shown after it.
        String day = DateUtil.timeConvert(workInfo.getInputtime(), "yyyy-MM-dd");
        tvTime.setText(day + " " + DateUtil.getWeekOfDate(mActivity, day, DateUtil.WEEKDAY_TYPE1));
        tvRead.setText(getString(R.string.homework_read_count, workInfo.getReadNum()));
        tvUnread.setText(getString(R.string.homework_unread_count, workInfo.getUnreadNum()));
        // The check-submissions button appears only when isSubmit is exactly 1; any other value
        // hides it.
        btnCheck.setVisibility(workInfo.getIsSubmit() == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns the text unchanged, or "" for null.
     */
    private static String nonNull(String text) {
        return text == null ? "" : text;
    }

    @Override
    public void onClick(View v) {
        // The read and unread counts open the same screen, and KEY_OF_READ is true only when the
        // read count was tapped.
        int id = v.getId();
        if (id == R.id.work_activity_detail_for_teacher_btnCheck) {
            Intent intent = new Intent(this, WorkSubmitListActivity.class);
            intent.putExtra("EXTRA_WORK_INFO", workInfo);
            startActivity(intent);
        } else if (id == R.id.work_activity_detail_for_teacher_tvRead
                || id == R.id.work_activity_detail_for_teacher_tvUnread) {
            Intent intent = new Intent(this, WorkReadStateActivity.class);
            intent.putExtra("EXTRA_WORK_INFO", workInfo);
            intent.putExtra(WorkReadStateActivity.KEY_OF_READ, id == R.id.work_activity_detail_for_teacher_tvRead);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An edit changes the list row too, so the list reloads when this screen closes.
        if (requestCode == REQUEST_CODE_UPDATE_WORK && resultCode == RESULT_OK) {
            // Marks this screen's own result as OK so that the list that opened it reloads when it
            // is closed.
            setResult(RESULT_OK);
            // Reloads the details so the screen shows the edited homework.
            loadData();
        }
    }

    @Override
    protected void onDestroy() {
        // workView can still be null when onCreate finished early because there was no extra.
        if (workView != null) workView.stopAudio();
        super.onDestroy();
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used; all requests go straight through WorkBiz.
        return null;
    }
}
