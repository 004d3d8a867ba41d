/*
 * Shows one homework assignment to a student and lets them open the completion screen, share the
 * assignment as text, or view its pictures full size. The assignment comes from the launching
 * intent and is rendered by setWork. If it is unread, it is fetched again and re-rendered. If it
 * was submitted, the student's own answer is fetched into myWork and shown by showMyWork. The
 * fields workInfoFromTeacher and myWork hold the state that the click handlers, the completion
 * round trip in onActivityResult and the result sent to the caller all read.
 */
package net.allerex.zaomeng.component_work.student;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.data.db.service.LoginUserSer;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.message.MessageManager;
import net.allerex.zaomeng.compoent_basic.oss.OSSUtils;
import net.allerex.zaomeng.compoent_basic.utils.DateUtil;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicAudioPlayView;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.component_work.R;
import net.allerex.zaomeng.component_work.bean.StudentWorkInfo;
import net.allerex.zaomeng.component_work.bean.WorkInfo;
import net.allerex.zaomeng.component_work.bean.response.WorkDetailsResponse;
import net.allerex.zaomeng.component_work.bean.response.WorkSubmitDetailsResponse;
import net.allerex.zaomeng.component_work.data.WorkForTeacherBiz;
import net.allerex.zaomeng.component_work.utils.WorkUtil;

public class WorkDetailForStudentActivity extends BaseActivity implements View.OnClickListener {
    private BasicToolBar toolBar;
    private TextView tvContent, tvTeacher, tvTime, tvMyContent, tvIsFinish;
    private BasicAudioPlayView audioPlayView, myAudioPlaying;
    /**
     * Both network calls go through this object: the assignment detail fetch and the fetch of the
     * student's submission.
     */
    private WorkForTeacherBiz biz;
    private WorkInfo workInfoFromTeacher;//教师发布的作业详情
    /**
     * Stays null until loadMyWorkDetails succeeds with data, or until the completion screen
     * returns a result; the button and student-picture handlers read it.
     */
    private StudentWorkInfo myWork;
    private LinearLayout llWork;
    private ImageView iv1, iv2, iv3, ivMy1, ivMy2, ivMy3;
    private Button btnModify;
    /**
     * onActivityResult checks this code so it only handles results from
     * WorkStudentCompleteActivity.
     */
    private final int REQUEST_CODE_COMPLETE = 11;//学生完成作业的请求码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_activity_detail_for_student);
        biz = new WorkForTeacherBiz();

        // The activity cannot work without an assignment, so a missing extra closes it at once,
        // before any view is looked up.
        workInfoFromTeacher = getIntent().getParcelableExtra("EXTRA_WORK_INFO");
        if (workInfoFromTeacher == null) {
            finish();
            return;
        }

        // findView must run before setWork because setWork writes into the views it finds, and
        // findView reads workInfoFromTeacher for the toolbar title, so the null check has to come
        // first.
        findView();
        setWork(workInfoFromTeacher);//把收到的作业显示到控件
        if (workInfoFromTeacher.getIssubmit() == 1) {//已提交作业，就加载提交的作业数据
            loadMyWorkDetails();
        }

        if (workInfoFromTeacher.getReadstatus() == 0) {//未读，就获取一次作业详情
            getWorkDetail(workInfoFromTeacher.getId(), workInfoFromTeacher.getType());
        }
    }

    private void findView() {
        toolBar = findViewById(R.id.work_activity_detail_for_student_toolBar);
        toolBar.setTitle(workInfoFromTeacher.getCourseName() + "作业");
        setOrChangeTranslucentColor(toolBar.getMyToolBar(), null);
        tvContent = findViewById(R.id.work_activity_detail_for_student_tvContent);
        tvMyContent = findViewById(R.id.work_activity_detail_for_student_tvMyContent);
        tvTeacher = findViewById(R.id.work_activity_detail_for_student_tvTeacher);
        tvIsFinish = findViewById(R.id.work_activity_detail_for_student_tvIsFinish);
        tvTime = findViewById(R.id.work_activity_detail_for_student_tvTime);
        audioPlayView = findViewById(R.id.work_activity_detail_for_student_audioPlaying);
        myAudioPlaying = findViewById(R.id.work_activity_detail_for_student_myAudioPlaying);
        llWork = findViewById(R.id.work_activity_detail_for_student_llWork);
        iv1 = findViewById(R.id.work_activity_detail_for_student_iv1);
        iv2 = findViewById(R.id.work_activity_detail_for_student_iv2);
        iv3 = findViewById(R.id.work_activity_detail_for_student_iv3);
        ivMy1 = findViewById(R.id.work_activity_detail_for_student_ivMy1);
        ivMy2 = findViewById(R.id.work_activity_detail_for_student_ivMy2);
        ivMy3 = findViewById(R.id.work_activity_detail_for_student_ivMy3);
        btnModify = findViewById(R.id.work_activity_detail_for_student_btnModify);
        btnModify.setOnClickListener(this);

        iv1.setOnClickListener(this);
        iv2.setOnClickListener(this);
        iv3.setOnClickListener(this);
        ivMy1.setOnClickListener(this);
        ivMy2.setOnClickListener(this);
        ivMy3.setOnClickListener(this);

        // The right toolbar action shares the assignment through sendWork; the left action just
        // closes the screen.
        toolBar.setRightTitle("转发");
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
    }

    /**
     * Called once with the intent's data and again with fetched data, so every optional part sets
     * its visibility in both branches. A null argument leaves the views as they are.
     */
    private void setWork(WorkInfo workInfo) {
        if (workInfo == null) {
            return;
        }

        tvContent.setText(workInfo.getContent());
        tvTeacher.setText(workInfo.getTeacher());
        // The input time is turned into a yyyy-MM-dd string first, because getWeekOfDate takes
        // that string to compute the weekday shown after it.
        String evaluateTime = DateUtil.timeConvert(workInfo.getInputtime(), "yyyy-MM-dd");
        String week = DateUtil.getWeekOfDate(mActivity, evaluateTime, DateUtil.WEEKDAY_TYPE1);
        tvTime.setText(evaluateTime + " " + week);

        if (workInfo.getIssubmit() != 1) {//没提交就不显示修改按钮
            btnModify.setVisibility(View.GONE);
        }

        if (!StringUtils.isNull(workInfo.getAudioPath())) {
            audioPlayView.setVisibility(View.VISIBLE);
            audioPlayView.setParameter(workInfo.getAudioPath(), workInfo.getAudioDuration());
        } else {
            audioPlayView.setVisibility(View.GONE);
        }

        if (workInfo.getPicsummary1() != null && !workInfo.getPicsummary1().isEmpty()) {
            iv1.setVisibility(View.VISIBLE);
            // URLs under the OSS image path get an image-processing query that asks the service
            // for a copy whose longer side is 160 px, which keeps thumbnails small. Any other URL
            // is loaded as it is.
            if (workInfo.getPicsummary1().startsWith(OSSUtils.ALI_IMAGE_PATH)) {
                Glide.with(mContext).load(workInfo.getPicsummary1() + "?x-oss-process=image/resize,l_160").into(iv1);
            } else
                Glide.with(mActivity).load(workInfo.getPicsummary1()).into(iv1);
        } else iv1.setVisibility(View.GONE);

        if (workInfo.getPicsummary2() != null && !workInfo.getPicsummary2().isEmpty()) {
            iv2.setVisibility(View.VISIBLE);
            if (workInfo.getPicsummary2().startsWith(OSSUtils.ALI_IMAGE_PATH)) {
                Glide.with(mContext).load(workInfo.getPicsummary2() + "?x-oss-process=image/resize,l_160").into(iv2);
            } else
                Glide.with(mActivity).load(workInfo.getPicsummary2()).into(iv2);
        } else iv2.setVisibility(View.GONE);

        if (workInfo.getPicsummary3() != null && !workInfo.getPicsummary3().isEmpty()) {
            iv3.setVisibility(View.VISIBLE);
            if (workInfo.getPicsummary3().startsWith(OSSUtils.ALI_IMAGE_PATH)) {
                Glide.with(mContext).load(workInfo.getPicsummary3() + "?x-oss-process=image/resize,l_160").into(iv3);
            } else
                Glide.with(mActivity).load(workInfo.getPicsummary3()).into(iv3);
        } else iv3.setVisibility(View.GONE);
    }

    /**
     * 转发作业
     */
    private void sendWork() {
        // The share text has one part per line: the sharer's login name, the teacher, the date
        // with its weekday, then the course and content. A null content becomes an empty string so
        // the word null never shows.
        String loginName = LoginUserSer.getInstance().get().getLoginName();
        String currentDate = DateUtil.timeConvert(workInfoFromTeacher.getInputtime(), "yyyy-MM-dd");
        String week = DateUtil.getWeekOfDate(mActivity, currentDate, DateUtil.WEEKDAY_TYPE1);
        String content = workInfoFromTeacher.getContent() != null ? workInfoFromTeacher.getContent() : "";
        String text = loginName + "转发了作业" + "\n" + "发布老师：" + workInfoFromTeacher.getTeacher() + "\n"
                + currentDate + " " + week + "\n" +
                workInfoFromTeacher.getCourseName() + "作业：" + "\n" + content;
        Intent intent = new Intent();
        // A plain ACTION_SEND with a text/plain type lets the system offer any app that accepts
        // shared text.
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setType("text/plain");
        startActivity(intent);
    }

    /**
     * 获取作业详情
     */
    private void getWorkDetail(int workId, int type) {
        biz.getWorkDetailsForTeacher(workId, type, new ResultCallback<WorkDetailsResponse>() {
            @Override
            public void onSuccess(WorkDetailsResponse response) {
                // The callback can arrive after the user has left, so a finishing activity skips
                // all view and result updates.
                if (mActivity.isFinishing())
                    return;

                if (response.getCode() == Code.SUCCESS) {
                    // The fetched assignment replaces what the intent showed, and RESULT_OK tells
                    // the caller that the item changed. The result carries the object from the
                    // launching intent, not response.getData(), and the message count is refreshed
                    // afterwards.
                    setWork(response.getData());
                    Intent intent = new Intent();
                    intent.putExtra("EXTRA_WORK_INFO", workInfoFromTeacher);
                    setResult(RESULT_OK, intent);
                    MessageManager.getInstance().updateMessageNum();
                } else {
                    AppToast.showToast("无法获取作业");
                }
            }

            @Override
            public void onError(String msg) {
                if (mActivity.isFinishing())
                    return;
                AppToast.showToast("无法获取作业");
            }
        });
    }

    /**
     * 加载学生自己提交的作业
     */
    private void loadMyWorkDetails() {
        biz.getSubmitWorkForStudent(workInfoFromTeacher.getId(), new ResultCallback<WorkSubmitDetailsResponse>() {
            @Override
            public void onSuccess(WorkSubmitDetailsResponse response) {
                if (mActivity.isFinishing())
                    return;

                // Only a successful response with data replaces myWork, so a failed or empty reply
                // leaves the student section as it was.
                if (response.getCode() == Code.SUCCESS && response.getData() != null) {
                    myWork = response.getData();
                    showMyWork();
                }
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    /**
     * The student section stays hidden until there is a submission, which is why the parent
     * container is made visible here and not in the layout.
     */
    private void showMyWork() {
        if (myWork == null)
            return;

        llWork.setVisibility(View.VISIBLE);//先显示容纳“我的作业”的父容器
        if (!StringUtils.isNull(myWork.getAudioPath())) {
            myAudioPlaying.setVisibility(View.VISIBLE);
            myAudioPlaying.setParameter(myWork.getAudioPath(), myWork.getAudioDuration());
        } else {
            myAudioPlaying.setVisibility(View.GONE);
        }

        tvMyContent.setText(myWork.getContent());
        if (myWork.getPicsummary1() != null && !myWork.getPicsummary1().isEmpty()) {
            ivMy1.setVisibility(View.VISIBLE);
            if (myWork.getPicsummary1().startsWith(OSSUtils.ALI_IMAGE_PATH))
                Glide.with(mContext).load(myWork.getPicsummary1() + "?x-oss-process=image/resize,l_160").into(ivMy1);
            else Glide.with(mActivity).load(myWork.getPicsummary1()).into(ivMy1);
        } else ivMy1.setVisibility(View.GONE);

        if (myWork.getPicsummary2() != null && !myWork.getPicsummary2().isEmpty()) {
            ivMy2.setVisibility(View.VISIBLE);
            if (myWork.getPicsummary2().startsWith(OSSUtils.ALI_IMAGE_PATH))
                Glide.with(mContext).load(myWork.getPicsummary2() + "?x-oss-process=image/resize,l_160").into(ivMy2);
            else Glide.with(mActivity).load(myWork.getPicsummary2()).into(ivMy2);
        } else ivMy2.setVisibility(View.GONE);

        if (myWork.getPicsummary3() != null && !myWork.getPicsummary3().isEmpty()) {
            ivMy3.setVisibility(View.VISIBLE);
            if (myWork.getPicsummary3().startsWith(OSSUtils.ALI_IMAGE_PATH))
                Glide.with(mContext).load(myWork.getPicsummary3() + "?x-oss-process=image/resize,l_160").into(ivMy3);
            else Glide.with(mActivity).load(myWork.getPicsummary3()).into(ivMy3);
        } else ivMy3.setVisibility(View.GONE);

        // The bak1 value decides both the status line and the button label, so the same button is
        // used either to redo or to edit the submission.
        if ("update".equals(myWork.getBak1())) {//老师修改了作业，需要再次完成
            tvIsFinish.setText("老师修改了作业,请再次完成。");
            btnModify.setText("完成作业");
        } else {
            tvIsFinish.setText("已完成");
            btnModify.setText("修改作业");
        }
    }

    /**
     * 展示教师发布的大的图片
     *
     * @param index
     */
    private void showBigPictureForTeacherWork(int index) {
        // Pictures are collected in slot order 1..3, and empty slots are skipped. The slot index
        // given by onClick is mapped to that picture's position in the list.
        ArrayList<String> list = new ArrayList<>();
        if (!StringUtils.isNull(workInfoFromTeacher.getPicsummary1())) {
            list.add(workInfoFromTeacher.getPicsummary1());
        }
        if (!StringUtils.isNull(workInfoFromTeacher.getPicsummary2())) {
            if (index == 1) index = list.size();
            list.add(workInfoFromTeacher.getPicsummary2());
        }
        if (!StringUtils.isNull(workInfoFromTeacher.getPicsummary3())) {
            if (index == 2) index = list.size();
            list.add(workInfoFromTeacher.getPicsummary3());
        }
        Intent intent = WorkUtil.getPhotoPreviewIntent(mActivity, index, list);
        startActivity(intent);
    }

    /**
     * 展示学生发布的大的图片
     *
     * @param index
     */
    private void showBigPictureForStudentWork(int index) {
        // Uses the same slot-to-position mapping as the teacher pictures. For example, if slot 1
        // is empty and slots 2 and 3 are filled, tapping ivMy3 passes index 2. Slot 2 is added at
        // position 0, so list.size() is 1 when slot 3 is checked, index becomes 1, and the preview
        // opens on the second entry of a two-item list.
        ArrayList<String> list = new ArrayList<>();
        if (!StringUtils.isNull(myWork.getPicsummary1())) {
            list.add(myWork.getPicsummary1());
        }
        if (!StringUtils.isNull(myWork.getPicsummary2())) {
            if (index == 1) index = list.size();
            list.add(myWork.getPicsummary2());
        }
        if (!StringUtils.isNull(myWork.getPicsummary3())) {
            if (index == 2) index = list.size();
            list.add(myWork.getPicsummary3());
        }
        Intent intent = WorkUtil.getPhotoPreviewIntent(mActivity, index, list);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The completion screen always gets the assignment. It gets the student's submission only
        // when one was loaded, so on a first completion the MY_WORK_INFO extra is absent.
        if (id == R.id.work_activity_detail_for_student_btnModify) {//完成(修改)
            Intent intent = new Intent(mActivity, WorkStudentCompleteActivity.class);
            if (myWork != null) {
                intent.putExtra("MY_WORK_INFO", myWork);
            }
            intent.putExtra("EXTRA_WORK_INFO", workInfoFromTeacher);
            startActivityForResult(intent, REQUEST_CODE_COMPLETE);
        } else if (id == R.id.work_activity_detail_for_student_iv1) {
            // Each picture view passes its fixed slot number, 0 to 2; the preview method turns
            // that into a position in the list of filled slots.
            showBigPictureForTeacherWork(0);
        } else if (id == R.id.work_activity_detail_for_student_iv2) {
            showBigPictureForTeacherWork(1);
        } else if (id == R.id.work_activity_detail_for_student_iv3) {
            showBigPictureForTeacherWork(2);
        } else if (id == R.id.work_activity_detail_for_student_ivMy1) {
            showBigPictureForStudentWork(0);
        } else if (id == R.id.work_activity_detail_for_student_ivMy2) {
            showBigPictureForStudentWork(1);
        } else if (id == R.id.work_activity_detail_for_student_ivMy3) {
            showBigPictureForStudentWork(2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Sets RESULT_OK again with the updated assignment, so the caller can show the new state
        // even if this screen closes straight away.
        if (requestCode == REQUEST_CODE_COMPLETE && resultCode == RESULT_OK) {//作业完成了
            workInfoFromTeacher.setIsFinished(1);//已提交
            Intent intent = new Intent();
            intent.putExtra("EXTRA_WORK_INFO", workInfoFromTeacher);
            setResult(RESULT_OK, intent);

            // The returned submission is shown at once, and loadMyWorkDetails then replaces it
            // with the server copy when that request succeeds.
            myWork = data.getParcelableExtra("EXTRA_WORK_INFO");
            showMyWork();
            loadMyWorkDetails();
        }
    }

    @Override
    protected void onDestroy() {
        // The views are null when onCreate finished early for lack of an assignment, so both
        // players are checked before release. Releasing them before super.onDestroy stops playback
        // while the activity is still intact.
        if (myAudioPlaying != null) myAudioPlaying.callRelease();
        if (audioPlayView != null) audioPlayView.callRelease();
        super.onDestroy();
    }

    @Override
    protected BasePresenter createPresenter() {
        // This screen makes its network calls through biz directly and has no presenter.
        return null;
    }
}
