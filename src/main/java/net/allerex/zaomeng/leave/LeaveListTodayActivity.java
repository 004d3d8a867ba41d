/*
 * Shows today's leave records with state A as a paged list with pull-to-refresh and load-more,
 * plus a header holding today's count. onCreate reads the person type, builds the views, then
 * fires the count request and the first page load independently. loadData sends the paging and
 * filter fields, and its callback either replaces or appends to mList, which the adapter shares,
 * then advances mCurrentPage from the server's page number. setTips sends the outcome to the
 * full-screen tips view on a refresh, or to a toast on load-more. A RESULT_OK from a child screen
 * reloads both requests and passes RESULT_OK on to this screen's caller.
 */
package net.allerex.zaomeng.leave;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.constant.RightConstants;
import net.allerex.zaomeng.compoent_basic.data.db.service.RightService;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.utils.DateUtil;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.leave.adapter.LeaveListAdapter;
import net.allerex.zaomeng.leave.bean.LeaveCountBean;
import net.allerex.zaomeng.leave.bean.LeaveDetailsStudentPageResponse;
import net.allerex.zaomeng.leave.bean.LeaveListItemInfo;
import net.allerex.zaomeng.leave.data.LeaveBiz;
import net.allerex.zaomeng.leave.utils.LeaveUtil;

/**
 * @desc 今日请假列表页面
 */
public class LeaveListTodayActivity extends BaseActivity {
    /**
     * Used only for list requests; getTodayCount creates its own LeaveBiz.
     */
    private LeaveBiz mLeaveBiz;
    /**
     * Next page to request: reset to 1 on refresh and set to the server's current + 1 after a
     * non-empty page, so failed or empty loads leave it unchanged and the next scroll retries the
     * same page.
     */
    private int mCurrentPage = 1;
    private static final int PAGE_SIZE = 16;

    private RecyclerView mRecyclerView;

    private LeaveListAdapter mAdapter;
    private BasicTipsView mTipsView;
    private BasicSwipeRefreshView mRefreshView;
    /**
     * The adapter holds this same list instance, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<LeaveListItemInfo> mList = new ArrayList<>();
    /**
     * Either "T" or "P" picks the toolbar title, whether showAll is sent, and which of the two
     * click listeners acts.
     */
    private String personType;

    /**
     * Filled by getTodayCount with the count plus "人"; if that request fails, the earlier text
     * stays.
     */
    private TextView tvTodayCount;

    @Override
    protected BasePresenter createPresenter() {
        // No presenter; requests go straight through LeaveBiz.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leave_list_today_activity);
        mLeaveBiz = new LeaveBiz();
        personType = getIntent().getStringExtra("key_person_type");
        // A missing extra falls back to "T", so the later personType.equals calls never run on
        // null.
        if (personType == null) personType = "T";
        initView();
        getTodayCount();
        loadData(true, false);
    }

    private void initView() {
        BasicToolBar toolBar = findViewById(R.id.leave_list_activity_toolBar);
        setOrChangeTranslucentColor(toolBar.getMyToolBar(), null);
        toolBar.setRightTitle(getString(R.string.leave_more));
        // A person type other than "T" or "P" leaves the toolbar title unset.
        if (personType.equals("T"))
            toolBar.setTitle(getString(R.string.leave_today1));
        else if (personType.equals("P"))
            toolBar.setTitle(getString(R.string.leave_today2));
        mTipsView = findViewById(R.id.leave_list_activity_tipsView);
        mRefreshView = findViewById(R.id.leave_list_activity_refreshView);
        mRecyclerView = findViewById(R.id.leave_list_activity_recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        TextView tvWeek = findViewById(R.id.leave_list_activity_tvWeek);
        TextView tvDate = findViewById(R.id.leave_list_activity_tvDate);
        tvTodayCount = findViewById(R.id.leave_list_activity_tvTodayCount);
        // The adapter gets the shared mList and the two listeners below, which read the
        // LeaveListItemInfo from the clicked view's tag.
        mAdapter = new LeaveListAdapter(mActivity, mList, personType, LeaveListActivity.State.A, mItemClickListener, mAvatarClickListener);
        mRefreshView.setAdapter(mAdapter, mRecyclerView);
        mRefreshView.showDirivderDecoration(true);
        tvDate.setText(DateUtil.getToday());
        tvWeek.setText(DateUtil.getWeekOfDate(mActivity, new Date(System.currentTimeMillis()), 1));
        toolBar.setAppToolBarListener(new BasicToolBar.AppToolBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onMiddClick(View v) {

            }

            // Opens the full list with state F under request code 0, so its result comes back
            // through onActivityResult.
            @Override
            public void onRightClick(View v) {
                Intent intent=new Intent(mActivity,LeaveListActivity.class);
                intent.putExtra("key_person_type",personType);
                intent.putExtra("key_approve_state", LeaveListActivity.State.F);
                startActivityForResult(intent,0);
            }
        });

        // Swipe refresh reloads page 1 without the loading tips view, because the swipe indicator
        // already shows progress; load-more appends the next page.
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
    }

    /**
     * isRefresh chooses between replacing the list from page 1 and appending the page in
     * mCurrentPage; swipe only suppresses the loading tips view.
     */
    private void loadData(boolean isRefresh, boolean swipe) {
        if (isRefresh) {
            mCurrentPage = 1;
            if (!swipe) setTipsView(mTipsView, BasicTipsView.LOADING, mRefreshView);
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("size", PAGE_SIZE);
        jsonObject.addProperty("current", mCurrentPage);
        jsonObject.addProperty("type", personType);
        // Today's date and state A are the same filters getTodayCount uses.
        jsonObject.addProperty("queryDate", DateUtil.getToday());
        jsonObject.addProperty("state", LeaveListActivity.State.A.toString());
        // Only "P" sends showAll, set from whether the user holds the QJXSSY right; "T" requests
        // omit the field.
        if (personType.equals("P")) {
            boolean hasRight = RightService.getInstance().hasRight(RightConstants.Common.QJXSSY.toString());
            jsonObject.addProperty("showAll", hasRight);
        }
        mLeaveBiz.getLeaveList(jsonObject, new ResultCallback<LeaveDetailsStudentPageResponse>() {
            @Override
            public void onSuccess(LeaveDetailsStudentPageResponse response) {
                // A response that arrives while the activity is finishing does not touch the
                // views.
                if (mActivity.isFinishing()) return;
                if (response.getCode() == Code.SUCCESS) {
                    // A missing or empty records list counts as EMPTY and leaves the current rows
                    // in place, even on refresh.
                    if (response.getData() != null && response.getData().records != null && response.getData().records.size() > 0) {
                        // For example, a response with current = 2 makes the next load-more ask
                        // for page 3.
                        mCurrentPage = response.getData().current + 1;
                        if (!response.getData().next)
                            mRefreshView.setTextInLastPage();
                        // The list is cleared only after a non-empty refresh response, so old rows
                        // survive a refresh that fails.
                        if (isRefresh)
                            mList.clear();
                        mList.addAll(response.getData().records);
                        mRefreshView.notifyDataSetChanged();
                        setTips(isRefresh, BasicTipsView.NORMAL, "");
                    } else
                        setTips(isRefresh, BasicTipsView.EMPTY, getString(R.string.basic_data_empty_msg));
                } else
                    setTips(isRefresh, BasicTipsView.ERROR, getString(R.string.basic_loaded_error_msg));
            }

            @Override
            public void onError(String error) {
                if (mActivity.isFinishing()) return;
                setTips(isRefresh, BasicTipsView.ERROR, getString(R.string.basic_loaded_error_msg));
            }
        });
    }

    //state 0：加载失败，1：无数据，2：加载中，3：加载成功
    private void setTips(boolean isRefresh, int state, String msg) {
        // The refresh or load-more spinner is stopped whatever the outcome.
        mRefreshView.onRefreshComplete();
        // On a refresh the state goes to the tips view, and tapping it retries from page 1. On
        // load-more, only a state other than 3 shows msg as a toast. For example, a network error
        // while loading more toasts the load-error text and keeps the list as it is.
        if (isRefresh) {
            setTipsView(mTipsView, state, mRefreshView);
            mTipsView.setOnTipsClickListener(() -> {
                setTipsView(mTipsView, BasicTipsView.LOADING, mRefreshView);
                loadData(true, false);
            });
        } else if (state != 3)
            AppToast.showToast(msg);
    }

    /**
     * Asks for the number of today's state A records with the same type and showAll rules as
     * loadData, but without paging. Errors are ignored and the label is left unchanged.
     */
    private void getTodayCount(){
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("type", personType);
        jsonObject.addProperty("state", LeaveListActivity.State.A.toString());
        jsonObject.addProperty("queryDate", DateUtil.getToday());
        if (personType.equals("P")) {
            boolean hasRight = RightService.getInstance().hasRight(RightConstants.Common.QJXSSY.toString());
            jsonObject.addProperty("showAll", hasRight);
        }
        LeaveBiz leaveBiz = new LeaveBiz();
        leaveBiz.getCount(jsonObject, new ResultCallback<LeaveCountBean>() {
            @Override
            public void onSuccess(LeaveCountBean response) {
                if (response.getCode() == Code.SUCCESS) {
                    tvTodayCount.setText(response.getData() + "人");
                }
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * Only "T" opens the teacher detail screen, passing the tagged item and state A under request
     * code 0; with "P" an item click does nothing.
     */
    private View.OnClickListener mItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LeaveListItemInfo item = (LeaveListItemInfo) v.getTag();
            if (item != null) {
                if (personType.equals("T")) {
                    Intent intent = new Intent(mActivity, LeaveTeacherDetailsActivity.class);
                    intent.putExtra("leave_Info", item);
                    intent.putExtra("key_approve_state", LeaveListActivity.State.A);
                    startActivityForResult(intent, 0);
                }
            }
        }
    };

    /**
     * Only "P" reacts to avatar taps, passing the tagged item's identity id to
     * LeaveUtil.toUserImDetail.
     */
    private View.OnClickListener mAvatarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (personType.equals("P")) {
                LeaveListItemInfo item = (LeaveListItemInfo) v.getTag();
                if (item != null) {
                    LeaveUtil.toUserImDetail(item.getIdentityId());
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code counts. A RESULT_OK from the detail or full-list screen refreshes the
        // count and page 1 and passes RESULT_OK on to the caller.
        if (resultCode == RESULT_OK) {
            getTodayCount();
            loadData(true, false);
            setResult(RESULT_OK);
        }
    }
}
