/*
 * Shows a homework assignment to a student. The assignment arrives in the launching intent under
 * "EXTRA_WORK_INFO", and the screen closes at once if it is absent. onCreate binds the views and
 * renders the assignment. It then starts up to two network loads: the student's own submission
 * when isSubmit is 1, which then requests the teacher's comment on it, and a fresh fetch of the
 * assignment when readStatus is 0, whose success marks the work read. Changes to the shared
 * TeacherWorkInfo go back to the caller through setResult. The button opens the completion screen
 * for a result, and the toolbar can share the assignment as plain text.
 */
package net.allerex.zaomeng.homework.student;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.constant.RightConstants;
import net.allerex.zaomeng.compoent_basic.data.db.service.LoginUserSer;
import net.allerex.zaomeng.compoent_basic.data.db.service.RightService;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.message.MessageManager;
import net.allerex.zaomeng.compoent_basic.utils.DateUtil;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.homework.R;
import net.allerex.zaomeng.homework.bean.StudentWorkInfo2;
import net.allerex.zaomeng.homework.bean.TeacherWorkInfo;
import net.allerex.zaomeng.homework.bean.WorkFileBean;
import net.allerex.zaomeng.homework.bean.response.StudentWorkDetailsResponse;
import net.allerex.zaomeng.homework.bean.response.TeacherWorkDetailsResponse;
import net.allerex.zaomeng.homework.bean.response.WorkCommentResponse;
import net.allerex.zaomeng.homework.data.WorkBiz;
import net.allerex.zaomeng.homework.view.WorkContentView;

/**
 * 学生查看作业页面
 */

public class WorkDetailForStudentActivity extends BaseActivity implements View.OnClickListener {

    private BasicToolBar toolBar;
    private WorkContentView workView, myWorkView;
    private TextView tvTeacher, tvTime, tvComment;
    private LinearLayout llWork, llComment;
    private Button btnModify;

    private WorkBiz biz;
    /**
     * Matches the reply from WorkStudentCompleteActivity in onActivityResult.
     */
    private final int REQUEST_CODE_COMPLETE = 11;

    /**
     * Updated in place (readStatus, isFinished) and handed back as the activity result, so the
     * caller gets the same object with its new flags.
     */
    private TeacherWorkInfo workInfoFromTeacher;
    /**
     * Stays null until loadMyWorkDetails succeeds; onClick and showMyWork both check for null.
     */
    private StudentWorkInfo2 myWork;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homework_activity_detail_for_student);

        biz = new WorkBiz();
        workInfoFromTeacher = getIntent().getParcelableExtra("EXTRA_WORK_INFO");
        // Returning here skips view binding and both network loads, so no view field is set on
        // this path.
        if (workInfoFromTeacher == null) {
            finish();
            return;
        }

        findView();
        setWork(workInfoFromTeacher);
        // Only submitted work has a submission to fetch.
        if (workInfoFromTeacher.getIsSubmit() == 1) {
            loadMyWorkDetails();//获取我的作业
        }
        // Unread work is fetched again, and only a successful fetch marks it read and reports that
        // back.
        if (workInfoFromTeacher.getReadStatus() == 0) {//收到作业消息-作业标记已读
            getWorkDetail(workInfoFromTeacher.getId(), workInfoFromTeacher.getType());
        }
    }

    /**
     * 初始化View
     */
    private void findView() {
        toolBar = findViewById(R.id.work_activity_detail_for_student_toolBar);
        toolBar.setTitle(workInfoFromTeacher.getCourseName() + "作业");
        setOrChangeTranslucentColor(toolBar.getMyToolBar(), null);
        workView = findViewById(R.id.work_activity_detail_for_student_tvContent);
        tvComment = findViewById(R.id.work_activity_detail_for_student_tvComment);
        myWorkView = findViewById(R.id.work_activity_detail_for_student_tvMyContent);
        tvTeacher = findViewById(R.id.work_activity_detail_for_student_tvTeacher);
        tvTime = findViewById(R.id.work_activity_detail_for_student_tvTime);
        llWork = findViewById(R.id.work_activity_detail_for_student_llWork);
        llComment = findViewById(R.id.work_activity_detail_for_student_llComment);

        btnModify = findViewById(R.id.work_activity_detail_for_student_btnModify);
        btnModify.setOnClickListener(this);
        // The right-hand title appears only when the user holds this right, but the listener below
        // calls sendWork on a right click either way.
        if (RightService.getInstance().hasRight(RightConstants.Common.XSZYZF.toString())) {
            toolBar.setRightTitle(getString(R.string.homework_text_1));
        }
        toolBar.setAppToolBarListener(new BasicToolBar.AppToolBarListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }

            @Override
            public void onMiddClick(View view) {

            }

            @Override
            public void onRightClick(View view) {
                sendWork();
            }
        });
        // Both content views are display-only on this screen.
        workView.isEditable(false);
        myWorkView.isEditable(false);
    }

    /**
     * 设置作业的参数
     */
    private void setWork(TeacherWorkInfo data) {
        if (data == null) return;
        // setWork can run twice, first from the intent and then from getWorkDetail, so earlier
        // content is cleared before filling.
        workView.resetContent();
        workView.setWorkContent(data.getContent());
        // Audio and documents are shown only when their lists are non-empty. Pictures and videos
        // are merged into one list, pictures first, and passed even when empty.
        if (data.getAudio().size() > 0) {
            workView.showAudioFiles(data.getAudio());
        }

        List<WorkFileBean> fileList = new ArrayList<>();
        fileList.addAll(data.getPicsummary());
        fileList.addAll(data.getVideo());
        workView.showImageOrVideoList(fileList);
        if (data.getDocument().size() > 0) {
            workView.showFileList(data.getDocument());
        }
        tvTeacher.setText(data.getTeacherName());
        // The formatted date string is also the input for the weekday lookup, and the label reads
        // as the date, a space, then the weekday.
        String yearMonth = DateUtil.timeConvert(data.getInputtime(), "yyyy-MM-dd");
        String week = DateUtil.getWeekOfDate(mActivity, yearMonth, DateUtil.WEEKDAY_TYPE1);
        tvTime.setText(yearMonth + " " + week);

        // Unsubmitted work hides the button, and nothing in this class makes it visible again.
        if (data.getIsSubmit() != 1) {
            btnModify.setVisibility(View.GONE);
        }
    }

    /**
     * 发送
     */
    private void sendWork() {
        // The shared text is the login name with a forwarding note, the teacher, date and weekday,
        // the course, then the content. Null content becomes an empty string.
        String user = LoginUserSer.getInstance().get().getLoginName();
        String yearMonth = DateUtil.timeConvert(workInfoFromTeacher.getInputtime(), "yyyy-MM-dd");
        String week = DateUtil.getWeekOfDate(mActivity, yearMonth, DateUtil.WEEKDAY_TYPE1);
        String content = workInfoFromTeacher.getContent() != null ? workInfoFromTeacher.getContent() : "";
        content = user + "转发了作业\n发布老师：" + workInfoFromTeacher.getTeacherName() + "\n"
                + yearMonth + " " + week + "\n" + workInfoFromTeacher.getCourseName()
                + "作业：\n" + content;

        // An implicit ACTION_SEND of type text/plain lets the system offer any app that accepts
        // shared text.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        intent.setType("text/plain");
        startActivity(intent);
    }

    /**
     * 获取老师对作业的评价
     */
    private void getComment(int workId) {
        biz.getWorkComment(workId, new ResultCallback<WorkCommentResponse>() {

            @Override
            public void onSuccess(WorkCommentResponse response) {
                // The comment section stays hidden unless the code is SUCCESS and data is present;
                // errors are ignored.
                if (response.getCode() == Code.SUCCESS && response.data != null) {
                    llComment.setVisibility(View.VISIBLE);
                    tvComment.setText(response.data.getContent());
                }
            }

            @Override
            public void onError(String errorMessage) {

            }
        });
    }

    /**
     * 获取作业详情
     */
    private void getWorkDetail(int workId, int type) {
        biz.getWorkDetailsForTeacher(workId, new ResultCallback<TeacherWorkDetailsResponse>() {
            @Override
            public void onSuccess(TeacherWorkDetailsResponse response) {
                // Guards against updating views after the user has left the screen.
                if (mActivity.isFinishing()) return;
                if (response.getCode() == Code.SUCCESS) {
                    setWork(response.getData());
                    Intent i = new Intent();
                    // Marks the shared object read before putting it in the result intent, then
                    // asks MessageManager to update its message count.
                    workInfoFromTeacher.setReadStatus(1);
                    i.putExtra("EXTRA_WORK_INFO", workInfoFromTeacher);
                    //有数据改变status为1,返回页面刷新数据
                    setResult(Activity.RESULT_OK, i);
                    MessageManager.getInstance().updateMessageNum();
                } else {
                    AppToast.showToast(getString(R.string.basic_loaded_error));
                }
            }

            @Override
            public void onError(String errorMessage) {
                if (!mActivity.isFinishing()) AppToast.showToast(getString(R.string.basic_loaded_error));
            }
        });
    }

    /**
     * 获取我的作业
     */
    private void loadMyWorkDetails() {
        // Runs from onCreate for submitted work and again after the completion screen reports
        // success.
        biz.getSubmitWorkForStudent(workInfoFromTeacher.getId(), new ResultCallback<StudentWorkDetailsResponse>() {

            @Override
            public void onSuccess(StudentWorkDetailsResponse response) {
                if (mActivity.isFinishing()) return;
                if (response.getCode() == Code.SUCCESS && response.getData() != null) {
                    // The comment request is chained here because it needs the submission's id.
                    myWork = response.getData();
                    showMyWork();
                    getComment(myWork.getId());//获取评价
                }
            }

            @Override
            public void onError(String errorMessage) {

            }
        });
    }

    /**
     * 展示我的作业详情
     */
    private void showMyWork() {
        if (myWork == null) return;
        llWork.setVisibility(View.VISIBLE);
        // An updateStatus of 1 picks one pair of button and state labels; any other value picks
        // the other pair.
        if (myWork.getUpdateStatus() == 1) {
            btnModify.setText(getString(R.string.homework_text_2));
            myWorkView.setWorkState(getString(R.string.homework_text_3));
        } else {
            btnModify.setText(getString(R.string.homework_text_4));
            myWorkView.setWorkState(getString(R.string.homework_text_5));
        }
        myWorkView.setWorkContent(myWork.getContent());
        // Unlike setWork, audio is passed without an empty check, and no document list is shown
        // for the submission.
        myWorkView.showAudioFiles(myWork.getAudio());
        List<WorkFileBean> fileList = new ArrayList<>();
        fileList.addAll(myWork.getPicsummary());
        fileList.addAll(myWork.getVideo());
        myWorkView.showImageOrVideoList(fileList);
    }

    @Override
    public void onClick(View view) {
        // Passes the assignment and, if one was loaded, the existing submission. Audio in both
        // views is stopped so playback does not continue behind the new screen.
        if (view.getId() == R.id.work_activity_detail_for_student_btnModify) {
            //去完成作业
            Intent i = new Intent(mActivity, WorkStudentCompleteActivity.class);
            if (myWork != null) i.putExtra("MY_WORK_INFO", myWork);
            i.putExtra("EXTRA_WORK_INFO", workInfoFromTeacher);
            startActivityForResult(i, REQUEST_CODE_COMPLETE);
            workView.stopAudio();
            myWorkView.stopAudio();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful completion sets isFinished to 1, replaces the result with the updated
        // object and reloads the submission to show its new state.
        if (requestCode == REQUEST_CODE_COMPLETE && resultCode == Activity.RESULT_OK) {
            workInfoFromTeacher.setIsFinished(1);
            Intent i = new Intent();
            i.putExtra("EXTRA_WORK_INFO", workInfoFromTeacher);
            setResult(Activity.RESULT_OK, i);
            loadMyWorkDetails();
        }
    }

    @Override
    protected void onDestroy() {
        // views are not bound when onCreate finished early without work info
        if (workView != null) workView.stopAudio();
        if (myWorkView != null) myWorkView.stopAudio();
        super.onDestroy();
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used; network calls go straight through WorkBiz.
        return null;
    }

}
