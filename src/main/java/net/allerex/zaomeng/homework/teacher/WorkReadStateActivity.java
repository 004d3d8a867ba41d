/*
 * Shows which students have read a homework and which have not, with two tabs sharing one list,
 * one adapter and one page counter. onCreate reads the homework and the starting tab from the
 * intent, builds the toolbar, list and tabs, then starts the first load. Pull-to-refresh,
 * load-more, switching tabs and tapping the tips view all go through loadData. Each request
 * remembers the tab it was sent for, and a reply is dropped if that tab is no longer selected, so
 * a late reply never fills the other tab. setTips ends the refresh animation and shows the
 * outcome.
 */
package net.allerex.zaomeng.homework.teacher;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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
import net.allerex.zaomeng.homework.R;
import net.allerex.zaomeng.homework.adapter.WorkReadAdapter;
import net.allerex.zaomeng.homework.bean.TeacherWorkInfo;
import net.allerex.zaomeng.homework.bean.response.WorkReadStateResponse;
import net.allerex.zaomeng.homework.data.WorkBiz;

/**
 * 作业阅读情况：已读、未读两个标签，同一个列表按标签加载
 */
public class WorkReadStateActivity extends BaseActivity {
    /**
     * true opens the read tab, false the unread one.
     */
    public static final String KEY_OF_READ = "key_of_read";
    /**
     * Rows asked for per request; the server's next flag, not this size, decides when the last
     * page is reached.
     */
    private static final int PAGE_SIZE = 16;

    private TabLayout mTabLayout;
    private BasicSwipeRefreshView mRefreshView;
    private BasicTipsView mTipsView;
    private WorkReadAdapter mAdapter;
    /**
     * The adapter is built over this list, which is only cleared and appended in place and then
     * announced with notifyDataSetChanged.
     */
    private List<WorkReadStateResponse.WorkReadStateInfo> mList = new ArrayList<>();
    private TeacherWorkInfo workInfo;
    private WorkBiz biz;
    /**
     * Tab position 0 maps to 1 and position 1 maps to 0; the same value is sent to the server as
     * the list state.
     */
    private int mState;          //1 已读，0 未读
    /**
     * Next page to request: reset to 1 on refresh, and after a non-empty reply set to that reply's
     * current + 1, so a reply with current 2 makes the next load-more ask for page 3.
     */
    private int mCurrentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homework_activity_read_state);
        // The caller must supply this extra; workInfo is dereferenced below for the tab counts and
        // in every request.
        workInfo = getIntent().getParcelableExtra("EXTRA_WORK_INFO");
        // When the extra is missing, the read tab opens.
        mState = getIntent().getBooleanExtra(KEY_OF_READ, true) ? 1 : 0;
        biz = new WorkBiz();

        BasicToolBar toolBar = findViewById(R.id.work_activity_read_state_toolBar);
        toolBar.setTitle(getString(R.string.homework_read_state));
        setOrChangeTranslucentColor(toolBar.getMyToolBar(), null);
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
            }
        });
        mRefreshView = findViewById(R.id.work_fragment_read_SwipeRefreshView);
        mTipsView = findViewById(R.id.work_fragment_read_tipsView);
        RecyclerView recyclerView = findViewById(R.id.work_fragment_read_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRefreshView.showDirivderDecoration(true);
        mAdapter = new WorkReadAdapter(mList);
        mRefreshView.setAdapter(mAdapter, recyclerView);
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

        mTabLayout = findViewById(R.id.work_activity_read_state_tabLayout);
        // The tab matching mState is selected as it is added, before the listener below exists, so
        // this first selection triggers no load; the load at the end of onCreate does it instead.
        mTabLayout.addTab(mTabLayout.newTab().setText(getString(R.string.homework_read_count, workInfo.getReadNum())), mState == 1);
        mTabLayout.addTab(mTabLayout.newTab().setText(getString(R.string.homework_unread_count, workInfo.getUnreadNum())), mState == 0);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mState = tab.getPosition() == 0 ? 1 : 0;
                // Old rows are cleared at once so the previous tab's students do not show under
                // the new tab while it loads.
                mList.clear();
                mRefreshView.notifyDataSetChanged();
                setTipsView(mTipsView, BasicTipsView.LOADING, mRefreshView);
                loadData(true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        setTipsView(mTipsView, BasicTipsView.LOADING, mRefreshView);
        loadData(true);
    }

    private void loadData(boolean isRefresh) {
        if (isRefresh) {
            // A refresh starts again from page 1; load-more keeps the page the last reply set.
            mCurrentPage = 1;
        }
        // The tab is captured at send time, because mState may change before the reply arrives.
        final int state = mState;
        biz.getWorkReadStateful(state, workInfo.getId(), mCurrentPage, PAGE_SIZE, new ResultCallback<WorkReadStateResponse>() {
            @Override
            public void onSuccess(WorkReadStateResponse response) {
                // A reply for the tab that is no longer selected is dropped.
                if (mActivity.isFinishing() || state != mState) return;
                if (response.getCode() == Code.SUCCESS && response.getData() != null) {
                    // The tab title gets the server's total even when this page has no rows.
                    setTabCount(state, response.getData().total);
                    if (response.getData().records != null && response.getData().records.size() > 0) {
                        // The page advances only when rows came back, so after an empty or failed
                        // page a retry asks for the same page again.
                        mCurrentPage = response.getData().current + 1;
                        // On refresh the old rows are cleared only now, after a good reply, so a
                        // failed refresh leaves them visible.
                        if (isRefresh) {
                            mList.clear();
                        }
                        mList.addAll(response.getData().records);
                        mRefreshView.notifyDataSetChanged();
                        // When next is false there are no more pages, and the list shows its
                        // last-page text.
                        if (!response.getData().next) {
                            mRefreshView.setTextInLastPage();
                        }
                        setTips(isRefresh, BasicTipsView.NORMAL, "");
                    } else {
                        // No rows: a refresh shows the empty message in the tips view, while a
                        // load-more shows it as a toast.
                        setTips(isRefresh, BasicTipsView.ERROR, getString(R.string.basic_data_empty_msg));
                    }
                } else {
                    setTips(isRefresh, BasicTipsView.ERROR, getString(R.string.basic_loaded_error));
                }
            }

            @Override
            public void onError(String error) {
                if (!mActivity.isFinishing() && state == mState) {
                    setTips(isRefresh, BasicTipsView.ERROR, getString(R.string.basic_loaded_error));
                }
            }
        });
    }

    private void setTabCount(int state, int count) {
        if (state == 1) {
            mTabLayout.getTabAt(0).setText(getString(R.string.homework_read_count, count));
        } else {
            mTabLayout.getTabAt(1).setText(getString(R.string.homework_unread_count, count));
        }
    }

    private void setTips(boolean isRefresh, int status, String msg) {
        // Runs for every outcome, so the refresh or load-more spinner always stops.
        mRefreshView.onRefreshComplete();
        if (isRefresh) {
            mTipsView.setErrorMsg(msg);
            setTipsView(mTipsView, status, mRefreshView);
            // Tapping the tips view retries from page 1 for the current tab.
            mTipsView.setOnTipsClickListener(() -> {
                setTipsView(mTipsView, BasicTipsView.LOADING, mRefreshView);
                loadData(true);
            });
        } else if (status != BasicTipsView.NORMAL) {
            AppToast.showToast(msg);
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter; requests go straight through WorkBiz.
        return null;
    }
}
