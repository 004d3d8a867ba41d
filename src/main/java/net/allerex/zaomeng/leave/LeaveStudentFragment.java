/*
 * Shows a paged list of student leave requests with pull-to-refresh and load-more. loadData is the
 * single loader: a refresh resets to page 1, and each request sends the page size, current page
 * and a showAll flag taken from the QJXSSY right. Results either replace or extend mList, the list
 * shared with the adapter, and mCurrentPage moves to the server's page plus one. setTips ends the
 * spinner and, for a refresh, shows the state view with a retry tap; during load-more it uses a
 * toast instead. A PushStuLeaveEvent on the EventBus, a RESULT_OK from the edit screen or a call
 * to refresh() each reload from page 1, and tapping a pending item opens LeaveStudentAddActivity
 * for it.
 */
package net.allerex.zaomeng.leave;

import android.app.Activity;
import android.content.Intent;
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
import net.allerex.zaomeng.compoent_basic.constant.RightConstants;
import net.allerex.zaomeng.compoent_basic.data.db.service.RightService;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.leave.adapter.LeaveStudentListAdapter;
import net.allerex.zaomeng.leave.bean.LeaveDetailsStudentPageResponse;
import net.allerex.zaomeng.leave.bean.LeaveListItemInfo;
import net.allerex.zaomeng.leave.data.LeaveBiz;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 学生请假列表
 */
public class LeaveStudentFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Sent as "size"; each page holds at most 16 records.
     */
    private static final int PAGE_SIZE = 16;
    /**
     * Next page to request, counting from 1; after the server returns current = 2 it becomes 3.
     */
    private int mCurrentPage = 1;
    private LeaveStudentListAdapter mAdapter;
    /**
     * The adapter holds this same instance and it is changed only in place, so replacing it would
     * leave the adapter showing stale data.
     */
    private List<LeaveListItemInfo> mList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private BasicSwipeRefreshView mRefreshView;
    private BasicTipsView mTipsView;
    private LeaveBiz mLeaveBiz;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so push events are received for the
        // fragment's whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.leave_student_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mLeaveBiz = new LeaveBiz();
        mAdapter = new LeaveStudentListAdapter(mActivity, mList, this);

        mRefreshView = view.findViewById(R.id.leave_student_fragment_SwipeRefreshView);
        mRecyclerView = view.findViewById(R.id.leave_student_fragment_recyclerView);
        mTipsView = view.findViewById(R.id.leave_student_fragment_tipsView);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRefreshView.setAdapter(mAdapter, mRecyclerView);
        mRefreshView.setMyRefreshListener(new BasicSwipeRefreshView.MyRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads page 1 without the full loading view, because the swipe
                // indicator is already showing.
                loadData(true, true);
            }

            @Override
            public void OnLoadMore() {
                // Load-more keeps mCurrentPage and appends the next page.
                loadData(false, false);
            }
        });
        // The first load shows the full loading state.
        loadData(true, false);
    }

    /**
     * isRefresh resets to page 1 and replaces the list; isOnlyFresh only suppresses the loading
     * view on a refresh.
     */
    private void loadData(boolean isRefresh, boolean isOnlyFresh) {
        if (isRefresh) {
            mCurrentPage = 1;
            if (!isOnlyFresh) {
                setTipsView(mTipsView, BasicTipsView.LOADING, mRefreshView);
            }
        }

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("size", PAGE_SIZE);
        jsonObject.addProperty("current", mCurrentPage);
        // Read on every request, so a change in the user's rights takes effect on the next load.
        boolean showAll = RightService.getInstance().hasRight(RightConstants.Common.QJXSSY.toString());
        jsonObject.addProperty("showAll", showAll);

        mLeaveBiz.getLeaveList(jsonObject, new ResultCallback<LeaveDetailsStudentPageResponse>() {
            @Override
            public void onSuccess(LeaveDetailsStudentPageResponse response) {
                // Results that arrive after the host activity starts finishing are dropped, so
                // views are not updated.
                if (mActivity.isFinishing()) return;
                if (response.getCode() == Code.SUCCESS) {
                    // A missing or empty page changes neither mList nor mCurrentPage; on a refresh
                    // the old items remain while the empty state is shown.
                    if (response.getData() != null && response.getData().records != null && response.getData().records.size() > 0) {
                        // Taken from the server's page number rather than incremented locally.
                        mCurrentPage = response.getData().current + 1;
                        if (!response.getData().next) {
                            // next == false marks the last page, so the footer shows its end text.
                            mRefreshView.setTextInLastPage();
                        }
                        if (isRefresh) {
                            mList.clear();
                            mList.addAll(response.getData().records);
                        } else {
                            mList.addAll(response.getData().records);
                        }
                        mRefreshView.notifyDataSetChanged();
                        // The tip text is not needed for the NORMAL state, so an empty string is
                        // passed.
                        setTips(isRefresh, BasicTipsView.NORMAL, "");
                    } else {
                        String emptyStr = getString(R.string.basic_data_empty_msg);
                        setTips(isRefresh, BasicTipsView.EMPTY, emptyStr);
                    }
                } else {
                    String errorStr = getString(R.string.basic_loaded_error_msg);
                    setTips(isRefresh, BasicTipsView.ERROR, errorStr);
                }
            }

            @Override
            public void onError(String msg) {
                if (mActivity.isFinishing()) return;
                String errorStr = getString(R.string.basic_loaded_error_msg);
                setTips(isRefresh, BasicTipsView.ERROR, errorStr);
            }
        });
    }

    /**
     * Always ends the refresh or load-more spinner first, whatever the outcome.
     */
    private void setTips(boolean isRefresh, int state, String tips) {
        mRefreshView.onRefreshComplete();
        if (isRefresh) {
            setTipsView(mTipsView, state, mRefreshView);
            // The retry tap is set again after every refresh result and reloads from page 1 with
            // the loading view.
            mTipsView.setOnTipsClickListener(() -> {
                setTipsView(mTipsView, BasicTipsView.LOADING, mRefreshView);
                loadData(true, false);
            });
        } else {
            // During load-more the state view is left unchanged and the message goes to a toast,
            // except for state 3.
            if (state != 3) {
                AppToast.showToast(tips);
            }
        }
    }

    /**
     * 刷新
     */
    public void refresh() {
        loadData(true, false);
    }

    @Override
    public void onClick(View v) {
        // Expects the tapped view's tag to hold the list item; a null tag does nothing.
        LeaveListItemInfo itemInfo = (LeaveListItemInfo) v.getTag();
        // Only pending requests open the edit screen; tapping any other status is ignored.
        if (itemInfo != null && itemInfo.getStatus() == LeaveActivity.STATUS_PENDING) {
            Intent intent = new Intent(mActivity, LeaveStudentAddActivity.class);
            intent.putExtra("leave_Info", itemInfo);
            // Request code 0x08 is matched in onActivityResult to reload after an edit.
            startActivityForResult(intent, 0x08);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the edit screen reports RESULT_OK; a cancelled edit leaves the list as
        // it is.
        if (requestCode == 0x08 && resultCode == Activity.RESULT_OK) {
            loadData(true, false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because loadData ends up updating views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pushLeave(PushStuLeaveEvent event) {
        loadData(true, false);
    }

    /**
     * Empty marker event; posting it anywhere reloads this list from page 1.
     */
    public static class PushStuLeaveEvent {

    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
