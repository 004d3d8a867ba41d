/*
 * Shows a paged list of students for one homework assignment inside a tab of
 * WorkSubmitListActivity: those who submitted (type 1) or those who have not (type 0). loadData
 * requests pages of PAGE_SIZE. A refresh restarts at page 1 and replaces the list, while load-more
 * appends using the next page kept in mCurrentPage. Each non-empty result also pushes the server
 * total into the host's tab title. In the submitted list, tapping a row opens
 * WorkSubmitDetailActivity with the loaded list and the tapped position, and a RESULT_OK on return
 * reloads; in the unsubmitted list, a notify action asks the server to remind students.
 */
package net.allerex.zaomeng.homework.teacher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import net.allerex.zaomeng.compoent_basic.base.BaseFragment;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.homework.R;
import net.allerex.zaomeng.homework.adapter.WorkSubmitAdapter;
import net.allerex.zaomeng.homework.bean.TeacherWorkInfo;
import net.allerex.zaomeng.homework.bean.response.WorkSubmitListResponse;
import net.allerex.zaomeng.homework.data.WorkBiz;

public class WorkSubmitFragment extends BaseFragment {

    private static final int PAGE_SIZE = 16;
    private RecyclerView mRecyclerView;
    private WorkSubmitAdapter mAdapter;
    private BasicSwipeRefreshView mRefreshView;
    private BasicTipsView mTipsView;
    TextView tvNotify;

    private WorkBiz biz;
    private TeacherWorkInfo workInfo;
    private int mType;//1 已提交，0 未提交
    /**
     * Next page to request, starting at 1.
     */
    private int mCurrentPage = 1;
    private ArrayList<WorkSubmitListResponse.SubmitInfo> mList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.homework_fragment_submit, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both arguments are put there by WorkSubmitListActivity; type defaults to 0
        // (unsubmitted).
        workInfo = getArguments().getParcelable("EXTRA_WORK_INFO");
        mType = getArguments().getInt("type", 0);

        biz = new WorkBiz();
        mRefreshView = view.findViewById(R.id.work_fragment_submit_SwipeRefreshView);
        mTipsView = view.findViewById(R.id.work_fragment_submit_tipsView);
        mRecyclerView = view.findViewById(R.id.work_fragment_submit_rv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRefreshView.showDirivderDecoration(true);
        tvNotify = view.findViewById(R.id.work_fragment_submit_tvNotify);

        mRefreshView.setMyRefreshListener(new BasicSwipeRefreshView.MyRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }

            @Override
            public void OnLoadMore() {
                loadData(false);
            }
        });
        // Sends a reminder for this assignment and class. On success the notify view is hidden so
        // it cannot be sent again from this screen.
        tvNotify.setOnClickListener(v -> {
            //提醒学生提交作业
            biz.callStudent(workInfo.getId(), workInfo.getClassId(), new ResultCallback<BaseBean>() {
                @Override
                public void onSuccess(BaseBean response) {
                    if (response.getCode() == Code.SUCCESS) {
                        tvNotify.setVisibility(View.GONE);
                    } else {
                        AppToast.showToast(getString(R.string.basic_reminder_failed));
                    }
                }

                @Override
                public void onError(String msg) {
                    AppToast.showToast(getString(R.string.basic_reminder_failed));
                }
            });
        });
        //已提交的界面不显示提醒按钮
        if (mType == 1) {
            tvNotify.setVisibility(View.GONE);
        }

        mAdapter = new WorkSubmitAdapter(mType, mList, v -> {
            if (mType == 1) {
                // Relies on the adapter tagging each clicked row with its Integer position.
                int index = (int) v.getTag();
                Intent intent = new Intent(mActivity, WorkSubmitDetailActivity.class);
                // The detail screen receives every row loaded so far, so its next button can step
                // only through loaded pages.
                intent.putParcelableArrayListExtra("list", mList);
                intent.putExtra("index", index);
                // Request code 999 is matched in onActivityResult.
                startActivityForResult(intent, 999);
            }
        });
        mRefreshView.setAdapter(mAdapter, mRecyclerView);
        // The loading state is shown before the first request.
        setTipsView(mTipsView, BasicTipsView.LOADING, mRefreshView);
        loadData(true);
    }

    private void loadData(boolean isRefresh) {
        // Load-more reuses the stored page; e.g. after page 1 loads, mCurrentPage is 2 and the
        // next load-more asks for page 2.
        mCurrentPage = isRefresh ? 1 : mCurrentPage;
        biz.getSubmitList(mType, workInfo.getId(), mCurrentPage, PAGE_SIZE, new ResultCallback<WorkSubmitListResponse>() {
            @Override
            public void onSuccess(WorkSubmitListResponse response) {
                if (mActivity.isFinishing()) {
                    return;
                }
                if (response.getCode() == Code.SUCCESS && response.getData() != null) {
                    // Requires the fragment to be hosted by WorkSubmitListActivity; any other host
                    // fails this cast.
                    WorkSubmitListActivity mActy = (WorkSubmitListActivity) mActivity;
                    if (response.getData() != null &&
                            response.getData().records != null &&
                            response.getData().records.size() > 0) {
                        // The tab shows the server's total, not the number of rows loaded.
                        mActy.setTabCount(mType, response.getData().total);

                        // The next page comes from the page the server reports, e.g. current 3
                        // makes the next request page 4.
                        mCurrentPage = response.getData().current + 1;
                        if (!response.getData().next)
                            mRefreshView.setTextInLastPage();
                        // The list is cleared only after a successful non-empty refresh, so old
                        // rows stay visible when a refresh fails.
                        if (isRefresh)
                            mList.clear();
                        mList.addAll(response.getData().records);
                        mRefreshView.notifyDataSetChanged();
                        setTips(isRefresh, BasicTipsView.NORMAL, "");
                    } else {
                        // An empty first page hides the notify view and resets the tab count to 0.
                        // An empty later page only leads to a "no more data" toast through
                        // setTips.
                        if (isRefresh) {
                            tvNotify.setVisibility(View.GONE);
                            //为空，显示页面上的文字
                            mActy.setTabCount(mType, 0);
                        }
                        setTips(isRefresh, BasicTipsView.ERROR, getString(R.string.basic_data_no_more));
                    }
                } else {
                    setTips(isRefresh, BasicTipsView.ERROR, getString(R.string.basic_loaded_error));
                }
            }

            @Override
            public void onError(String msg) {
                if (!mActivity.isFinishing()) {
                    setTips(isRefresh, BasicTipsView.ERROR, getString(R.string.basic_loaded_error));
                }
            }
        });
    }

    /**
     * Stops the refresh indicator. A refresh shows its state in the full tips view with a retry
     * action, while a load-more only toasts non-normal states.
     */
    private void setTips(boolean isRefresh, int type, String msg) {
        mRefreshView.onRefreshComplete();
        if (isRefresh) {
            mTipsView.setErrorMsg(msg);
            setTipsView(mTipsView, type, mRefreshView);
            mTipsView.setOnTipsClickListener(() -> {
                // Retry shows the loading state again and reloads from page 1.
                WorkSubmitFragment.this.setTipsView(mTipsView, BasicTipsView.LOADING, mRefreshView);
                loadData(true);
            });
        } else {
            if (type != BasicTipsView.NORMAL) {
                AppToast.showToast(msg);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads after the detail screen reports a submitted comment.
        if (requestCode == 999 && resultCode == Activity.RESULT_OK) {
            loadData(true);
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
