/*
 * Shows a teacher's paged score list, filtered by class, course, semester and exam that are picked
 * from four drop-down menus. The class, course and semester menus are filled at once from local
 * services, and each pick writes its id into a shared field and reloads page one. The exam menu is
 * filled only after the exam list request returns, and it holds only exams of the current
 * semester. loadData sends all four ids and the current page to ScoreBiz, replaces or appends rows
 * in mList (which the adapter shares), and reports the outcome through setTips; swipe-down reloads
 * page one quietly, while load-more asks for the next page.
 */
package net.allerex.zaomeng.score;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseFragment;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.CourseEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.SemesterEntity;
import net.allerex.zaomeng.compoent_basic.data.db.service.ClassService;
import net.allerex.zaomeng.compoent_basic.data.db.service.CourseService;
import net.allerex.zaomeng.compoent_basic.data.db.service.SemesterService;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicDropDownMenu;
import net.allerex.zaomeng.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.score.adapter.ScoreTeacherAdapter;
import net.allerex.zaomeng.score.bean.ScoreExamInfo;
import net.allerex.zaomeng.score.bean.ScoreExamResponse;
import net.allerex.zaomeng.score.bean.ScoreItemInfo;
import net.allerex.zaomeng.score.bean.ScoreItemResponse;
import net.allerex.zaomeng.score.data.ScoreBiz;

/**
 * 描述:页面-成绩(教师端)
 */

public class ScoreFragmentTeacher extends BaseFragment {

    private BasicSwipeRefreshView mRefreshView;
    private RecyclerView mRecyclerView;
    private BasicTipsView mTipsView;
    private BasicDropDownMenu dmClass, dmCourse, dmSemester, dmExamType;

    /**
     * Rows asked for per page; sent as size in every score request.
     */
    private static final int PAGE_SIZE = 16;

    /**
     * Page to ask for next: reset to 1 on refresh and set to the server's current page plus one
     * after a non-empty page, so a response with current 2 makes the next load-more ask for page
     * 3.
     */
    private int mCurrentPage = 1;
    //列表数据
    private List<ScoreItemInfo> mList = new ArrayList<>();
    //考试数据
    private List<ScoreExamInfo> mExamList = new ArrayList<>();


    private ScoreBiz mScoreBiz;
    private ScoreTeacherAdapter mAdapter;

    //班级 科目 考试 学期
    private int classId = 0, courseId = 0, examId = 0, semesterId = 0;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent view; the fragment framework attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.score_fragment_teacher, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mScoreBiz = new ScoreBiz();
        // The adapter wraps mList itself, so loadData changes rows by mutating this same list and
        // then notifying the refresh view.
        mAdapter = new ScoreTeacherAdapter(mList);
        initView(view);

    }

    private void initView(@NonNull View view) {
        mRefreshView = view.findViewById(R.id.score_fragment_teacher_swipeRefreshView);
        mRecyclerView = view.findViewById(R.id.score_fragment_teacher_recyclerView);
        mTipsView = view.findViewById(R.id.score_fragment_teacher_tipsView);
        dmClass = view.findViewById(R.id.score_fragment_teacher_dmClass);
        dmCourse = view.findViewById(R.id.score_fragment_teacher_dmCourse);
        dmSemester = view.findViewById(R.id.score_fragment_teacher_dmSemester);
        dmExamType = view.findViewById(R.id.score_fragment_teacher_dmType);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));//设置布局管理器
        mRefreshView.setAdapter(mAdapter, mRecyclerView);
        dmClass.setMenuTitle(getString(R.string.basic_class));
        dmCourse.setMenuTitle(getString(R.string.basic_subject));
        dmSemester.setMenuTitle(getString(R.string.score_semester));
        dmExamType.setMenuTitle(getString(R.string.score_examination));
        // The exam menu starts with an empty hint; initExamType fills it once exams for the chosen
        // semester are known.
        dmExamType.setMenuHint("");
        // Pull-down refresh passes isSilent true because the swipe spinner already shows progress,
        // so the full-page loading tip is skipped; load-more keeps mCurrentPage and appends the
        // next page.
        mRefreshView.setMyRefreshListener(new BasicSwipeRefreshView.MyRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true, true);
            }

            @Override
            public void OnLoadMore() {
                loadData(false, false);
            }
        });
        // The semester is chosen before loadScoreExam because initExamType filters exams by
        // semesterId, and loadData will not send a request until the class, course and semester
        // ids are set.
        initClass();
        initCourse();
        initSemester();
        loadScoreExam(true);

    }

    /**
     * 初始班级
     */
    private void initClass() {
        // Defaults to the first class; with no classes, classId stays 0, so loadData returns early
        // and tapping the menu only shows a toast.
        List<ClassesEntity> courseClass = ClassService.getInstance().getCourseClass();
        if (courseClass != null && courseClass.size() > 0) {
            dmClass.setMenuHint(courseClass.get(0).getClassname());
            classId = (int) courseClass.get(0).getId();
            dmClass.setLists(courseClass, item -> ((ClassesEntity) item).getClassname(), (parent, view, position, id) -> {
                classId = (int) courseClass.get(position).getId();
                dmClass.setMenuHint(courseClass.get(position).getClassname());
                loadData(true, false);
            });
        } else {
            dmClass.setMenuHint("");
            dmClass.setOnMenuClickListen(view -> AppToast.showToast(getString(R.string.basic_no_class)));
        }
    }


    /**
     * 初始课程
     */
    private void initCourse() {
        // Same pattern as the class menu: the first course is the default, and an empty list
        // leaves courseId at 0, which stops loadData.
        List<CourseEntity> dataList = CourseService.getInstance().getDataList();
        if (dataList != null && dataList.size() > 0) {
            dmCourse.setMenuHint(dataList.get(0).getCourse());
            courseId = (int) dataList.get(0).getId();
            dmCourse.setLists(dataList, item -> ((CourseEntity) item).getCourse(), (parent, view, position, id) -> {
                dmCourse.setMenuHint(dataList.get(position).getCourse());
                courseId = (int) dataList.get(position).getId();
                loadData(true, false);
            });
        } else {
            dmCourse.setMenuHint("");
            dmCourse.setOnMenuClickListen(view -> AppToast.showToast(R.string.score_no_subject));
        }
    }


    /**
     * 初始学期
     */
    private void initSemester() {
        List<SemesterEntity> dataList = SemesterService.getInstance().getDataList();
        if (dataList != null && dataList.size() > 0) {
            SemesterEntity entity = dataList.get(0);
            // Prefers the semester whose id equals the login user's semester and falls back to the
            // first entry; with ids 3, 5 and 8 and a user semester of 5, the menu starts on 5. If
            // several entries match, the last one wins.
            for (SemesterEntity info : dataList)
                if (getLoginUser().getSemesterId() == info.id)
                    entity = info;
            semesterId = (int) entity.id;
            dmSemester.setMenuHint(entity.name);
            dmSemester.setLists(dataList, item -> ((SemesterEntity) item).name, (parent, view, position, id) -> {
                semesterId = (int) dataList.get(position).getId();
                dmSemester.setMenuHint(dataList.get(position).name);
                // The exam menu is rebuilt for the new semester before reloading, so the request
                // carries an exam of that semester, or 0 if it has none.
                initExamType();
                loadData(true, false);
            });
        } else {
            dmSemester.setMenuHint("");
            dmSemester.setOnMenuClickListen(view -> AppToast.showToast(R.string.score_no_semester));
        }
    }


    /**
     * 考试类型
     */
    private void initExamType() {
        // Filters the cached exam list down to the current semester; the first match becomes the
        // default examId.
        List<ScoreExamInfo> list = new ArrayList<>();
        for (ScoreExamInfo info : mExamList) {
            if (info.semesterId == semesterId) {
                list.add(info);
            }
        }
        if (list.size() > 0) {
            dmExamType.setMenuHint(list.get(0).name);
            examId = list.get(0).id;
            dmExamType.setLists(list, item -> ((ScoreExamInfo) item).name, (parent, view, position, id) -> {
                examId = list.get(position).id;
                dmExamType.setMenuHint(list.get(position).name);
                loadData(true, false);
            });
        } else {
            // With no matching exams, examId goes back to 0 and the menu entries are replaced by
            // the empty list, so a tap only shows a toast.
            examId = 0;
            dmExamType.setMenuHint("");
            dmExamType.setLists(list);
            dmExamType.setOnMenuClickListen(view -> AppToast.showToast(R.string.basic_data_empty_msg));
        }
    }


    /**
     * 加载考试列表
     */
    private void loadScoreExam(boolean getScore) {
        JsonObject job = new JsonObject();
        // The exam list is fetched once; filtering by semester happens locally in initExamType, so
        // changing semester needs no new request.
        job.addProperty("size", 0);
        job.addProperty("current", 0);
        job.addProperty("semesterId", 0);
        mScoreBiz.getExamList(job, new ResultCallback<ScoreExamResponse>() {
            @Override
            public void onSuccess(ScoreExamResponse response) {
                // The response may arrive after the activity has begun finishing; the views are
                // then left untouched.
                if (mActivity.isFinishing())
                    return;
                // A failed or empty response leaves mExamList empty and the exam menu with its
                // empty hint.
                if (response.getCode() == Code.SUCCESS && response.getData() != null && response.getData().size() > 0) {
                    mExamList.addAll(response.getData());
                    initExamType();
                }
                // Scores load after the exam request whether it succeeds or fails, so a missing
                // exam list only means examId stays 0.
                if (getScore)
                    loadData(true, false);
            }

            @Override
            public void onError(String string) {
                if (!mActivity.isFinishing() && getScore)
                    loadData(true, false);
            }
        });
    }


    /**
     * 加载数据
     */
    private void loadData(boolean isRefresh, boolean isSilent) {
        // Class, course and semester are required, while examId may be 0. A swipe refresh that
        // cannot start still has its spinner stopped here, or it would keep spinning.
        if (semesterId == 0 || classId == 0 || courseId == 0) {
            if (mRefreshView.isRefreshing())
                mRefreshView.setRefreshing(false);
            return;
        }
        if (isRefresh) {
            mCurrentPage = 1;
            if (!isSilent)
                setTipsView(mTipsView, BasicTipsView.LOADING, mRefreshView);
        }
        JsonObject job = new JsonObject();
        job.addProperty("size", PAGE_SIZE);
        job.addProperty("current", mCurrentPage);
        job.addProperty("classId", classId);
        job.addProperty("courseId", courseId);
        job.addProperty("examId", examId);
        job.addProperty("semesterId", semesterId);
        mScoreBiz.getScoreList(job, new ResultCallback<ScoreItemResponse>() {
            @Override
            public void onSuccess(ScoreItemResponse response) {
                if (mActivity.isFinishing())
                    return;
                if (response.getCode() == Code.SUCCESS) {
                    if (response.data != null && response.data.records != null && response.data.records.size() > 0) {
                        // The page number comes from the response: after current 1, the next load
                        // asks for 2. When next is false, the footer shows the last-page text.
                        mCurrentPage = response.data.current + 1;
                        if (!response.data.next) {
                            mRefreshView.setTextInLastPage();
                        }
                        // A refresh replaces the rows and a load-more appends to them; only a
                        // non-empty page changes mList.
                        if (isRefresh)
                            mList.clear();
                        mList.addAll(response.data.records);
                        mRefreshView.notifyDataSetChanged();
                        // Type 3 is passed on success, 1 with the empty message and 0 with the
                        // error message; setTips forwards the type to the tips view.
                        setTips(isRefresh, 3, "");
                    } else {
                        setTips(isRefresh, 1, getString(R.string.basic_data_empty_msg));
                    }
                } else {
                    setTips(isRefresh, 0, getString(R.string.basic_loaded_error_msg));
                }
            }

            @Override
            public void onError(String string) {
                if (!mActivity.isFinishing()) {
                    setTips(isRefresh, 0, getString(R.string.basic_loaded_error_msg));
                }
            }
        });
    }


    /**
     * 页面状态
     *
     * @param isRefresh 是否刷新
     * @param type      类型
     * @param msg       消息
     */
    private void setTips(boolean isRefresh, int type, String msg) {
        // Always ends the spinner or load-more state first. Refresh outcomes go to the full-page
        // tips view, whose click retries page one with the loading tip shown; load-more outcomes
        // only toast, and a success (type 3) shows nothing.
        mRefreshView.onRefreshComplete();
        if (isRefresh) {
            setTipsView(mTipsView, type, mRefreshView);
            mTipsView.setOnTipsClickListener(() -> {
                setTipsView(mTipsView, BasicTipsView.LOADING, mRefreshView);
                loadData(true, false);
            });
        } else {
            if (type != 3)
                AppToast.showToast(msg);
        }
    }

    /**
     * The page calls ScoreBiz directly and supplies no presenter.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

}
