/*
 * Lists the students on one homework tab, either those who submitted (type 1) or those who did not
 * (type 0), with pull-to-refresh and paging. onViewCreated reads the WorkInfo and type from the
 * arguments, wires refresh and load-more to loadData, and starts with a refresh. loadData fetches
 * a page into mList, which the adapter shares, updates the host activity's tab count, and reports
 * the outcome through setTips. On the submitted tab, tapping a row opens WorkSubmitDetailActivity
 * with the whole list and that row's index. On the other tab, a notify view sends a reminder for
 * this work and class.
 */
package net.allerex.zaomeng.component_work.teacher;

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
import net.allerex.zaomeng.component_work.R;
import net.allerex.zaomeng.component_work.adapter.WorkSubmitAdapter;
import net.allerex.zaomeng.component_work.bean.WorkInfo;
import net.allerex.zaomeng.component_work.bean.response.WorkSubmitResponse;
import net.allerex.zaomeng.component_work.data.WorkForTeacherBiz;

public class WorkSubmitFragment extends BaseFragment {
    private BasicSwipeRefreshView mRefreshView;
    private BasicTipsView mTipsView;
    private RecyclerView mRecyclerView;
    private WorkSubmitAdapter mAdapter;
    TextView tvNotify;

    private WorkInfo workInfo;
    private WorkForTeacherBiz biz;

    /**
     * Passed to both the adapter and getSubmitList. WorkSubmitListActivity only ever sets 0 or 1.
     */
    private int mType; //0未提交   1：已提交
    /**
     * The next page to request. A refresh resets it to 1, and each non-empty page sets it to the
     * server's current page plus 1.
     */
    private int mCurrentPage = 1;
    private static final int PAGE_SIZE = 16;

    /**
     * The adapter shares this list, so it is changed in place and then the view is notified.
     */
    private ArrayList<WorkSubmitResponse.WorkSubmitInfo> mList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.work_fragment_submit, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both arguments are required. Every request reads the work id and class id from workInfo.
        workInfo = getArguments().getParcelable("EXTRA_WORK_INFO");
        mType = getArguments().getInt("type", 0);
        biz = new WorkForTeacherBiz();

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

        // Sends a reminder for this work and class. On success the view is hidden so the reminder
        // is not sent again from here.
        tvNotify.setOnClickListener(v -> {
            biz.callStudent(workInfo.getId(), workInfo.getClassid(), new ResultCallback<BaseBean>() {
                @Override
                public void onSuccess(BaseBean response) {
                    if (response.getCode() == Code.SUCCESS) {
                        tvNotify.setVisibility(View.GONE);
                    } else {
                        AppToast.showToast(getString(R.string.basic_reminder_failed));
                    }
                }

                @Override
                public void onError(String error) {
                    AppToast.showToast(getString(R.string.basic_reminder_failed));
                }
            });
        });

        // The submitted tab has no one to remind, so it never shows the reminder.
        if (mType == 1) {
            tvNotify.setVisibility(View.GONE);
        }

        mAdapter = new WorkSubmitAdapter(mType, mList, v -> {
            if (mType == 1) {
                // The row tag holds the row's position in mList. The detail screen opens at that
                // row and can step through the rows after it.
                int index = (int) v.getTag();
                Intent intent = new Intent(mActivity, WorkSubmitDetailActivity.class);
                intent.putParcelableArrayListExtra("list", mList);
                intent.putExtra("index", index);
                startActivity(intent);
            }
        });
        mRefreshView.setAdapter(mAdapter, mRecyclerView);
        setTipsView(mTipsView, BasicTipsView.LOADING, mRefreshView);

        loadData(true);
    }

    private void loadData(boolean isRefresh) {
        if (isRefresh) {
            mCurrentPage = 1;
        }
        biz.getSubmitList(mType, workInfo.getId(), mCurrentPage, PAGE_SIZE, workInfo.getClassid(), new ResultCallback<WorkSubmitResponse>() {
            @Override
            public void onSuccess(WorkSubmitResponse response) {
                if (mActivity.isFinishing()) {
                    return;
                }
                if (response.getCode() == Code.SUCCESS && response.getData() != null) {
                    // The cast means this fragment only works inside WorkSubmitListActivity.
                    WorkSubmitListActivity activity = (WorkSubmitListActivity) mActivity;
                    if (response.getData() != null && response.getData().records != null && response.getData().records.size() > 0) {
                        // The server's total replaces the count in this tab's title.
                        activity.setTabCount(mType, response.getData().total);
                        // For example, when the server returns current 2, the next load-more asks
                        // for page 3.
                        mCurrentPage = response.getData().current + 1;
                        // When the server reports no next page, the list shows its last-page text.
                        if (!response.getData().next) {
                            mRefreshView.setTextInLastPage();
                        }
                        // Old rows are cleared only after a refresh succeeds with records. A
                        // failed or empty refresh keeps the previous rows.
                        if (isRefresh) {
                            mList.clear();
                        }
                        mList.addAll(response.getData().records);
                        mRefreshView.notifyDataSetChanged();
                        setTips(isRefresh, BasicTipsView.NORMAL, "");
                    } else {
                        // An empty refresh hides the reminder and sets this tab's count to 0.
                        if (isRefresh) {
                            tvNotify.setVisibility(View.GONE);
                            activity.setTabCount(mType, 0);
                        }
                        // A refresh puts the tips view into the error state with the no-more-data
                        // text, while a load-more only shows that text as a toast.
                        setTips(isRefresh, BasicTipsView.ERROR, getString(R.string.basic_data_no_more));
                    }
                } else {
                    setTips(isRefresh, BasicTipsView.ERROR, getString(R.string.basic_loaded_error));
                }
            }

            @Override
            public void onError(String error) {
                // The failure is reported only while the activity is not finishing. It follows the
                // same tips path as a failed response code.
                if (!mActivity.isFinishing()) {
                    setTips(isRefresh, BasicTipsView.ERROR, getString(R.string.basic_loaded_error));
                }
            }
        });
    }

    /**
     * NORMAL means rows were loaded. On refresh, the tips view takes the state, and tapping it
     * returns to LOADING and reloads from page 1. On load-more, only states other than NORMAL show
     * a toast.
     */
    private void setTips(boolean isRefresh, int state, String msg) {
        // Ends the refresh or load-more indicator for every outcome before the state is shown.
        mRefreshView.onRefreshComplete();
        if (isRefresh) {
            mTipsView.setErrorMsg(msg);
            setTipsView(mTipsView, state, mRefreshView);
            // The click listener is set again on every refresh outcome and always reloads from
            // page 1.
            mTipsView.setOnTipsClickListener(() -> {
                setTipsView(mTipsView, BasicTipsView.LOADING, mRefreshView);
                loadData(true);
            });
        } else if (state != BasicTipsView.NORMAL) {
            AppToast.showToast(msg);
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        // This fragment has no presenter. It calls WorkForTeacherBiz directly.
        return null;
    }
}
