/*
 * Lists the scores returned for one exam, which is passed in as a ScoreExamInfo extra, and adds a
 * computed total row at the end. onCreate reads the extra, fills the toolbar title and exam label,
 * and starts loadData. Each load asks for the whole list in one request, using the login user's
 * class. On success, it fills mList with the scores plus the row built by getTotal. Only pull-down
 * refresh is enabled, and tapping a row opens ScoreDetailsActivity with that row.
 */
package net.allerex.zaomeng.score;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.score.adapter.ScoreListAdapter;
import net.allerex.zaomeng.score.bean.ScoreExamInfo;
import net.allerex.zaomeng.score.bean.ScoreItemInfo;
import net.allerex.zaomeng.score.bean.ScoreStudentResponse;
import net.allerex.zaomeng.score.data.ScoreBiz;

/**
 * 描述:成绩详情
 */

public class ScoreListActivity extends BaseActivity implements View.OnClickListener {

    //Key-成绩条目
    public static final String KEY_SCORE_EXAM = "KEY_ScoreExam";

    private static final int PAGE_SIZE = 16;

    private int mCurrentPage = 1;

    private BasicSwipeRefreshView mRefreshView;
    private RecyclerView mRecyclerView;
    private BasicTipsView mTipsView;

    /**
     * The exam passed in by the caller; it must be present, because onCreate reads its fields
     * right away.
     */
    private ScoreExamInfo mScoreItemInfo;
    /**
     * The last successful response body; getTotal reads its summary fields, so it must be set
     * before getTotal runs.
     */
    private ScoreStudentResponse.ScoreStudentBean mScoreStudentBean;
    private List<ScoreItemInfo> mList = new ArrayList<>();

    private ScoreBiz mScoreBiz;

    private ScoreListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.score_list_activity);
        mScoreItemInfo = getIntent().getParcelableExtra(KEY_SCORE_EXAM);
        mScoreBiz = new ScoreBiz();
        TextView tvExam = findViewById(R.id.score_list_activity_tvExam);
        mRefreshView = findViewById(R.id.score_fragment_teacher_swipeRefreshView);
        mRecyclerView = findViewById(R.id.score_fragment_teacher_recyclerView);
        mTipsView = findViewById(R.id.score_fragment_teacher_tipsView);
        BasicToolBar toolBar = findViewById(R.id.score_list_activity_toolBar);
        toolBar.setTitle(mScoreItemInfo.semesterName);
        tvExam.setText(mScoreItemInfo.examTypeName);
        setOrChangeTranslucentColor(toolBar.getMyToolBar(), null);
        // The adapter shares mList, gets the exam's bak5 value, and uses this activity as its
        // click listener, so row clicks arrive in onClick.
        mAdapter = new ScoreListAdapter(mList, mScoreItemInfo.bak5, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));//设置布局管理器
        mRefreshView.setAdapter(mAdapter, mRecyclerView);
        // Pull-down mode only; the whole list arrives in one request, so there is nothing to page
        // through.
        mRefreshView.setMode(BasicSwipeRefreshView.PULL_DOWN);
        mRefreshView.setMyRefreshListener(new BasicSwipeRefreshView.MyRefreshListener() {
            @Override
            public void onRefresh() {
                // Swipe refresh reloads silently because the spinner already shows progress.
                loadData(true, true);
            }

            @Override
            public void OnLoadMore() {

            }
        });
        loadData(true, false);
    }

    /**
     * 加载数据
     */
    private void loadData(final boolean isRefresh, boolean isSilent) {
        if (isRefresh) {
            mCurrentPage = 1;
            if (!isSilent)
                setTipsView(mTipsView, BasicTipsView.LOADING, mRefreshView);
        }
        JsonObject request = new JsonObject();
        // size and current are sent as 0, so mCurrentPage plays no part in the request.
        request.addProperty("size", 0);
        request.addProperty("current", 0);
        request.addProperty("examId", mScoreItemInfo.id);
        request.addProperty("semesterId", mScoreItemInfo.semesterId);
        // The class comes from the logged-in user, not from the exam extra.
        request.addProperty("classId", getLoginUser().getClassId());
        mScoreBiz.getStudentScoreList(request, new ResultCallback<ScoreStudentResponse>() {
            @Override
            public void onSuccess(ScoreStudentResponse response) {
                if (mActivity.isFinishing())
                    return;
                if (response.getCode() == Code.SUCCESS) {
                    if (response.data != null && response.data.scoreList != null && response.data.scoreList.size()>0) {
                        // Stored before getTotal is called, because getTotal reads countEvaluation
                        // and totalRemark from it.
                        mScoreStudentBean = response.data;
                        if (isRefresh)
                            mList.clear();
                        mList.addAll(response.data.scoreList);
                        // The total row is added last, after the scores of this response.
                        mList.add(getTotal(response.data.scoreList));
                        mRefreshView.notifyDataSetChanged();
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
     * 合计
     */
    private ScoreItemInfo getTotal(List<ScoreItemInfo> list) {
        float totalScore = 0;
        for (ScoreItemInfo info : list) {
            // Sums every score; for scores of 80 and 92.5, the total row shows 172.5.
            totalScore += info.score;
        }
        ScoreItemInfo total = new ScoreItemInfo();
        // Id -1 sets the computed row apart from the score entries sent by the server.
        total.id = -1;
        total.score = totalScore;
        total.evaluation = mScoreStudentBean.countEvaluation;
        total.course = getString(R.string.score_total);
        total.bak6 = getLoginUser().getMasterName();
        total.remark = mScoreStudentBean.totalRemark;
        // The row takes its send date from the first score; the size check guards against an empty
        // list.
        if (list.size() > 0) {
            total.sendDate = list.get(0).sendDate;
        }
        return total;
    }


    /**
     * 设置页面状态
     *
     * @param isRefresh 是否刷新
     * @param type      类型
     * @param msg       消息
     */
    private void setTips(boolean isRefresh, int type, String msg) {
        // Ends the refresh spinner first. A refresh result goes to the full-page tips view, whose
        // click reloads with the loading tip shown; any other result only toasts, unless it is a
        // success (type 3).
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

    @Override
    public void onClick(View v) {
        // The clicked view's tag must be an Integer index into mList; the row at that index is
        // passed on as KEY_SCORE_INFO.
        int tag = (int) v.getTag();
        ScoreItemInfo info = mList.get(tag);
        Intent intent = new Intent(mActivity, ScoreDetailsActivity.class);
        intent.putExtra("KEY_SCORE_INFO", info);
        startActivity(intent);
    }


    /**
     * No presenter; requests go straight through ScoreBiz.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
