/*
 * Shows a teacher a paged list of each student's growth-manual status for one semester, filtered
 * either by class or by a searched student name, both read from the host activity's intent.
 * onViewCreated reads the intent, builds the adapter and views, then loads the first page.
 * Pull-to-refresh, load-more, the tips retry and setSemester all go back through loadData. Each
 * successful response updates the committed and total counters, advances mCurrentPage, and
 * replaces or appends rows in mList, which TeacherAdapter shares. It then rebuilds the letter side
 * bar. Row clicks and the count label open other activities that carry the semester and class ids.
 */
package net.allerex.zaomeng.growth;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseFragment;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.compoent_basic.view.SideBar;
import net.allerex.zaomeng.growth.adapter.TeacherAdapter;
import net.allerex.zaomeng.growth.bean.GrowthMyStudentStatusResponse;
import net.allerex.zaomeng.growth.bean.GrowthStatusInfo;
import net.allerex.zaomeng.growth.data.GrowthBiz;

/**
 * Describe: 老师身份
 */

public class GrowthTeacherFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Records requested per call, sent as "size".
     */
    private static final int PAGE_SIZE = 16;

    /**
     * 1-based page for the next request. It is reset to 1 on refresh and set to the server's
     * current page plus one after each success, so load-more asks for the page after the last one
     * received.
     */
    private int mCurrentPage = 1;
    /**
     * Shared with TeacherAdapter: the fragment changes it and the adapter reads it, so every
     * change must be followed by a notify through mRefreshView.
     */
    private List<GrowthStatusInfo> mList = new ArrayList<>();
    private int semesterId = 0;
    private int classId = 0;
    private String className = "";
    /**
     * When non-null, requests filter by this name instead of by class id, and the count header is
     * hidden.
     */
    private String searchName = null;
    private GrowthBiz mGrowthBiz;
    private LinearLayout llCount;
    private TextView tvClass;
    private TextView tvCount;
    private BasicSwipeRefreshView mRefreshView;
    private RecyclerView mRecyclerView;
    private TeacherAdapter mAdapter;
    private BasicTipsView mTipsView;
    private SideBar sideBar;
    /**
     * Committed count and total students from the last response; the count label's click passes
     * both and their difference to GrowthCommitActivity.
     */
    private int ccommintCount = 0;
    private int cstuCount = 0;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.growth_teacher_fragment, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A "student_name" extra switches to name search. Semester and class ids fall back to the
        // logged-in user's values when their extras are absent, while className stays null without
        // its extra.
        searchName = mActivity.getIntent().getStringExtra("student_name");
        semesterId = mActivity.getIntent().getIntExtra("semester_Id", getLoginUser().getSemesterId());
        classId = mActivity.getIntent().getIntExtra("class_id", getLoginUser().getClassId());
        className = mActivity.getIntent().getStringExtra("class_name");
        mGrowthBiz = new GrowthBiz();
        // The fragment itself handles row clicks. The extra listener toggles a row's expandable
        // flag, and the clicked view's tag must hold that row's position in mList.
        mAdapter = new TeacherAdapter(mList, this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int position = (int) v.getTag();
                mList.get(position).expandable = !mList.get(position).expandable;
                mRefreshView.notifyDataSetChanged();
            }
        });
        // Must run before loadData, whose callbacks use mRefreshView, mTipsView and llCount.
        initView(view);
        loadData(true, false);
    }

    /**
     * Switching semester restarts at page 1 with the loading tips shown.
     */
    public void setSemester(int id) {
        semesterId = id;
        loadData(true, false);
    }

    /**
     * The side bar appears only when mList has more than 12 rows and at least one non-empty first
     * value. Letters are deduplicated in order of first appearance, so firsts A, A, B, null give
     * [A, B]. In every other case it is hidden.
     */
    private void setSidebarData() {
        if (mList.size() > 12) {
            ArrayList<String> list = new ArrayList<>();
            for (GrowthStatusInfo item : mList) {
                if (!StringUtils.isNull(item.first) && !list.contains(item.first)) {
                    list.add(item.first);
                }
            }
            if (list.size() > 0) {
                sideBar.setIndexText(list);
                sideBar.setVisibility(View.VISIBLE);
                return;
            }
        }
        sideBar.setVisibility(View.GONE);
    }

    private void initView(@NonNull View view) {
        llCount = (LinearLayout) view.findViewById(R.id.growth_teacher_fragment_llCount);//显示布局
        tvClass = (TextView) view.findViewById(R.id.growth_teacher_fragment_tvClass);//显示班级
        tvCount = (TextView) view.findViewById(R.id.growth_teacher_fragment_tvCount);//显示交成长册人数
        mRefreshView = (BasicSwipeRefreshView) view.findViewById(R.id.growth_teacher_fragment_SwipeRefreshView);//显示RecyclerView的父类
        mRecyclerView = (RecyclerView) view.findViewById(R.id.growth_teacher_fragment_rv);
        mTipsView = (BasicTipsView) view.findViewById(R.id.growth_teacher_fragment_tipsView);
        TextView tvTips = (TextView) view.findViewById(R.id.growth_teacher_fragment_tvTips);
        sideBar = (SideBar) view.findViewById(R.id.growth_teacher_fragment_SideBar);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        sideBar.setTextView(tvTips);
        // In search mode the intent's class name goes into tvClass and the count header is hidden.
        if (searchName == null) {
            llCount.setVisibility(View.VISIBLE);
        } else {
            tvClass.setText(className);
            llCount.setVisibility(View.GONE);
        }
        tvClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdapter.notifyItemChanged(2, true);
            }
        });
        mRefreshView.setAdapter(mAdapter, mRecyclerView);
        // Refresh reloads page 1 but keeps the list on screen (showTips true skips the loading
        // tips); load-more fetches mCurrentPage and appends.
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
        // Jumps to the first row whose first equals the touched letter. The offset of 0 pins that
        // row to the top instead of merely bringing it into view. Rows with a null first are
        // skipped.
        sideBar.setOnTouchingLetterChangedListener(letter -> {
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).first != null && mList.get(i).first.equals(letter)) {
                    mRecyclerView.scrollToPosition(i);
                    LinearLayoutManager llm = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                    llm.scrollToPositionWithOffset(i, 0);
                    break;
                }
            }
        });
        // The uncommitted count is derived here: 30 students with 18 committed sends 12.
        tvCount.setOnClickListener(v -> {
            Intent intent = new Intent(mActivity, GrowthCommitActivity.class);
            intent.putExtra("key_commit", ccommintCount);
            intent.putExtra("key_uncommit", cstuCount - ccommintCount);
            intent.putExtra("Key_select_class", false);
            intent.putExtra("key_title", className);
            intent.putExtra("semester_Id", semesterId);
            intent.putExtra("class_id", classId);
            startActivity(intent);
        });
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * isRefresh restarts at page 1 and later replaces mList; showTips true, used by
     * pull-to-refresh, suppresses the loading tips view.
     */
    private void loadData(boolean isRefresh, boolean showTips) {
        if (isRefresh) {
            mCurrentPage = 1;
            if (!showTips) {
                setTipsView(mTipsView, BasicTipsView.LOADING, mRefreshView);
            }
        }
        JsonObject params = new JsonObject();
        params.addProperty("size", PAGE_SIZE);
        params.addProperty("current", mCurrentPage);
        params.addProperty("semesterid", semesterId);
        // Name search and class filter are exclusive: only one of studentName or classid is sent.
        if (searchName != null) {
            params.addProperty("studentName", searchName);
        } else {
            params.addProperty("classid", classId);
        }
        mGrowthBiz.getStudentGrowthByStatus(params, new ResultCallback<GrowthMyStudentStatusResponse>() {
            @Override
            public void onSuccess(GrowthMyStudentStatusResponse response) {
                // Skips all UI work when the host activity is finishing, since the callback can
                // arrive after the user has left.
                if (mActivity.isFinishing()) {
                    return;
                }
                if (response.getCode() == Code.SUCCESS) {
                    if (response.data != null && response.data.studentGrowhManuals != null) {
                        setText(response.data);
                        // The next page comes from the server's page, so current 2 makes the next
                        // request ask for 3.
                        mCurrentPage = response.data.studentGrowhManuals.current + 1;
                        if (!response.data.studentGrowhManuals.next) {
                            mRefreshView.setTextInLastPage();
                        }
                        if (response.data.studentGrowhManuals.records != null && response.data.studentGrowhManuals.records.size() > 0) {
                            // A refresh replaces the rows and expands the first one; get(0) is
                            // reached only after the non-empty check above. Load-more appends.
                            if (isRefresh) {
                                mList.clear();
                                mList.addAll(response.data.studentGrowhManuals.records);
                                mList.get(0).expandable = true;
                            } else {
                                mList.addAll(response.data.studentGrowhManuals.records);
                            }
                            mRefreshView.notifyDataSetChanged();
                            // Type 3 makes setTips skip the toast on load-more.
                            setTips(isRefresh, 3, "");
                            setSidebarData();
                        } else {
                            // mList is not cleared on an empty result. Load-more only shows a
                            // toast, and refresh passes the empty state to the tips view.
                            setTips(isRefresh, 1, getString(R.string.basic_data_empty_msg));//空布局
                        }
                    } else {
                        setTips(isRefresh, 1, getString(R.string.basic_data_empty_msg));
                    }
                } else {
                    setTips(isRefresh, 0, getString(R.string.basic_loaded_error_msg));//错误布局
                }
            }

            @Override
            public void onError(String errorMsg) {
                if (!mActivity.isFinishing()) {
                    setTips(isRefresh, 0, getString(R.string.basic_loaded_error_msg));
                }
            }
        });
    }

    /**
     * Stores the counters used by the count label's click and formats them as committed then
     * total. tvClass is overwritten only when records exist, so otherwise the earlier text, such
     * as the intent's class name, stays.
     */
    private void setText(GrowthMyStudentStatusResponse.GrowthMyStudentStatusBean bean) {
        ccommintCount = bean.ccommintCount;
        cstuCount = bean.cstuCount;
        if (bean.studentGrowhManuals != null && bean.studentGrowhManuals.records != null) {
            if (bean.studentGrowhManuals.records.size() > 0) {
                tvClass.setText(bean.studentGrowhManuals.records.get(0).className);
            }
        }
        final String count = getString(R.string.growth_count_person, bean.ccommintCount, bean.cstuCount);
        tvCount.setText(count);
    }

    /**
     * Always stops the refresh indicator first. On refresh the tips view takes the given type and
     * its retry reloads page 1; on load-more, errors and empty results become toasts.
     */
    private void setTips(boolean isRefresh, int type, String message) {
        mRefreshView.onRefreshComplete();
        if (isRefresh) {
            setTipsView(mTipsView, type, mRefreshView, llCount);
            mTipsView.setOnTipsClickListener(() -> {
                setTipsView(mTipsView, BasicTipsView.LOADING, mRefreshView, llCount);
                loadData(true, false);
            });
        } else {
            if (type != 3) AppToast.showToast(message);
        }
    }

    /**
     * The tag must be the row position. The detail screen gets the row's own classid and growth
     * id, not the fragment's classId.
     */
    @Override
    public void onClick(View v) {
        final int position = (int) v.getTag();
        GrowthStatusInfo growthStatusInfo = mList.get(position);
        Intent intent = new Intent(mActivity, GrowthStudentActivity.class);
        intent.putExtra("title", growthStatusInfo.stuName);
        intent.putExtra("semester_Id", semesterId);
        intent.putExtra("class_id", growthStatusInfo.classid);
        intent.putExtra("growth_id", growthStatusInfo.id);
        startActivity(intent);
    }
}
