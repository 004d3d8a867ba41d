/*
 * Lists the people who have or have not read one notice. It asks NoticeBiz.getReadState for one
 * page at a time and adds the records to a list shared with ReadListAdapter. onCreate reads the
 * notice id, notice type and read type from the intent, wires the swipe view and filter menu, then
 * starts the first load. A swipe refresh, a filter pick or a tap on the tips view reloads from
 * page 1, while load-more asks for the next page. Every request is built from mCurrentPage and
 * mFilter, and the remind button is re-evaluated after each successful load.
 */
package net.allerex.zaomeng.component_notice;

import android.arch.lifecycle.ViewModelProviders;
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
import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.bean.ListItemObject;
import net.allerex.zaomeng.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.DeptEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.GroupEntity;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicDropDownMenu;
import net.allerex.zaomeng.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.component_notice.adapter.ReadListAdapter;
import net.allerex.zaomeng.component_notice.bean.NoticeReadStateResponse;
import net.allerex.zaomeng.component_notice.data.NoticeBiz;
import net.allerex.zaomeng.component_notice.viewmodel.NoticeReadStatusViewModel;

/**
 * Who has read a notice (notice_read_type 1) or not yet (0), page by page, filtered by one
 * department, class or club. On the unread list of a notice the user published, the unread can be
 * reminded.
 */
public class NoticeReadStateActivity extends BaseActivity implements BasicSwipeRefreshView.MyRefreshListener {
    /**
     * Sent as the "size" of every page request.
     */
    private static final int PAGE_SIZE = 16;
    private BasicSwipeRefreshView mRefreshView;
    private BasicTipsView mTipsView;
    private BasicDropDownMenu dmFilter;
    private TextView tvRemind;
    private ReadListAdapter mAdapter;
    /**
     * Handed to ReadListAdapter in onCreate and only ever cleared or appended to, so the adapter
     * always sees the same list object.
     */
    private List<NoticeReadStateResponse.ReadInfo> mList = new ArrayList<>();
    private List<ListItemObject> mFilterList = new ArrayList<>();
    private NoticeBiz mNoticeBiz = new NoticeBiz();

    private int mNoticeId;
    private int mNoticeType;
    /**
     * 1: the read list, 0: the unread list.
     */
    private int mReadType;
    /**
     * The page the next request asks for: reset to 1 on refresh and set to the returned page plus
     * one after each successful reply.
     */
    private int mCurrentPage = 1;
    /**
     * The department, class or club picked in the filter; null for all.
     */
    private Object mFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_read_state_activity);
        mNoticeId = getIntent().getIntExtra("notice_id", 0);
        // Defaults to the publisher's own notices when the caller passes no type, which is also
        // the only type that can show the remind button.
        mNoticeType = getIntent().getIntExtra(NoticeActivity.KEY_NOTICE_TYPE, NoticeActivity.NOTICE_TYPE_MY_PUBLISH);
        // Without the extra the screen shows the read list.
        mReadType = getIntent().getIntExtra("notice_read_type", 1);

        BasicToolBar toolBar = findViewById(R.id.notice_read_state_activity_toolbar);
        toolBar.setTitle(getString(mReadType == 1 ? R.string.notice_read_list : R.string.notice_unread_list));
        setOrChangeTranslucentColor(toolBar.getMyToolBar(), null);
        dmFilter = findViewById(R.id.notice_read_state_activity_dmFilter);
        tvRemind = findViewById(R.id.notice_read_state_activity_tvRemind);
        mRefreshView = findViewById(R.id.notice_read_state_activity_refreshView);
        mTipsView = findViewById(R.id.notice_read_state_activity_tipsView);
        RecyclerView recyclerView = findViewById(R.id.notice_read_state_activity_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRefreshView.showDirivderDecoration(true);
        mAdapter = new ReadListAdapter(mList);
        mRefreshView.setAdapter(mAdapter, recyclerView);
        mRefreshView.setMyRefreshListener(this);
        // The button starts hidden or shown only by the outcome of loadData.
        tvRemind.setOnClickListener(v -> remindUnread());
        initFilter();
        // The loading tips show before the first request so an empty list is never shown while it
        // runs.
        setTipsView(mTipsView, BasicTipsView.LOADING, mRefreshView);
        loadData(true);
    }

    /**
     * The filter lists "all" first, then the departments, classes and clubs the user may send to.
     */
    private void initFilter() {
        mFilterList.add(new ListItemObject(-1, getString(R.string.notice_all_groups)));
        // The group list is read once from the view model's current value; if it holds nothing
        // yet, the menu offers only the "all" entry.
        NoticeReadStatusViewModel viewModel = ViewModelProviders.of(this).get(NoticeReadStatusViewModel.class);
        List<ListItemObject> groups = viewModel.getLiveDate().getValue();
        if (groups != null) {
            mFilterList.addAll(groups);
        }
        dmFilter.setMenuHint(getString(R.string.notice_all_groups));
        // Rows are labelled by their value; a pick stores the row's object as the filter and
        // reloads from page 1.
        dmFilter.setLists(mFilterList, object -> ((ListItemObject) object).value, (parent, view, position, id) -> {
            mFilter = mFilterList.get(position).object;
            setTipsView(mTipsView, BasicTipsView.LOADING, mRefreshView);
            loadData(true);
        });
    }

    /**
     * Builds the query from the current state and applies the reply. A refresh replaces the list
     * and a load-more appends to it, because the callback checks the same isRefresh flag.
     */
    private void loadData(boolean isRefresh) {
        if (isRefresh) {
            mCurrentPage = 1;
        }
        JsonObject param = new JsonObject();
        param.addProperty("noticeId", mNoticeId);
        param.addProperty("queryType", mNoticeType);
        param.addProperty("readStatus", mReadType);
        param.addProperty("current", mCurrentPage);
        param.addProperty("size", PAGE_SIZE);
        // At most one of deptId, classId or communityId is sent; any other filter object adds
        // none, so the query covers all groups. Clubs are matched by their community id, not their
        // entity id.
        if (mFilter instanceof DeptEntity) {
            param.addProperty("deptId", ((DeptEntity) mFilter).getId());
        } else if (mFilter instanceof ClassesEntity) {
            param.addProperty("classId", ((ClassesEntity) mFilter).getId());
        } else if (mFilter instanceof GroupEntity) {
            param.addProperty("communityId", ((GroupEntity) mFilter).getCommunityId());
        }
        mNoticeBiz.getReadState(param, new ResultCallback<NoticeReadStateResponse>() {
            @Override
            public void onSuccess(NoticeReadStateResponse response) {
                // Stops the reply from touching views once the screen is closing.
                if (mActivity.isFinishing()) {
                    return;
                }
                if (response.getCode() == Code.SUCCESS && response.data != null) {
                    if (isRefresh) {
                        mList.clear();
                    }
                    if (response.data.records != null) {
                        mList.addAll(response.data.records);
                    }
                    // Follows the server's page number rather than counting locally: a reply for
                    // page 2 makes the next load-more ask for page 3.
                    mCurrentPage = response.data.current + 1;
                    // Tells the swipe view no further pages exist when the server reports no next
                    // page.
                    if (!response.data.next) {
                        mRefreshView.setTextInLastPage();
                    }
                    mRefreshView.notifyDataSetChanged();
                    // Only the publisher reminds, and only while someone has not read.
                    boolean canRemind = mReadType == 0 && mNoticeType == NoticeActivity.NOTICE_TYPE_MY_PUBLISH
                            && mFilter == null && !mList.isEmpty();
                    // Also requires that no filter is picked, so a filtered view never offers the
                    // reminder.
                    tvRemind.setVisibility(canRemind ? View.VISIBLE : View.GONE);
                    // Status 1 is passed for an empty list and 3 when rows exist; on a load-more,
                    // 3 keeps the toast silent.
                    setTips(isRefresh, mList.isEmpty() ? 1 : 3, getString(R.string.basic_data_empty_msg));
                } else {
                    setTips(isRefresh, 0, getString(R.string.basic_loaded_error_msg));
                }
            }

            @Override
            public void onError(String msg) {
                if (!mActivity.isFinishing()) {
                    setTips(isRefresh, 0, getString(R.string.basic_loaded_error_msg));
                }
            }
        });
    }

    /**
     * Reminds everyone who has not read this notice. The button is hidden only after a successful
     * reminder, and the next successful load shows it again if the conditions still hold.
     */
    private void remindUnread() {
        mNoticeBiz.remindUnreadPerson(mNoticeId, new ResultCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean response) {
                if (response.getCode() == Code.SUCCESS) {
                    AppToast.showToast(R.string.notice_remind_success);
                    tvRemind.setVisibility(View.GONE);
                } else {
                    AppToast.showToast(R.string.basic_reminder_failed);
                }
            }

            @Override
            public void onError(String msg) {
                AppToast.showToast(R.string.basic_reminder_failed);
            }
        });
    }

    /**
     * A refresh reports through the tips view; load-more only toasts what is not content.
     */
    private void setTips(boolean isRefresh, int status, String msg) {
        // Ends the spinner for both refresh and load-more, whatever the outcome.
        mRefreshView.onRefreshComplete();
        if (isRefresh) {
            setTipsView(mTipsView, status, mRefreshView);
            // A tap on the tips view retries from page 1 with the current filter.
            mTipsView.setOnTipsClickListener(() -> {
                setTipsView(mTipsView, BasicTipsView.LOADING, mRefreshView);
                loadData(true);
            });
        } else if (status != 3) {
            // A failed or empty load-more keeps the rows already shown and only toasts.
            AppToast.showToast(msg);
        }
    }

    @Override
    public void onRefresh() {
        loadData(true);
    }

    @Override
    public void OnLoadMore() {
        // Continues from mCurrentPage, which the last successful reply set.
        loadData(false);
    }

    @Override
    protected BasePresenter createPresenter() {
        // Requests go straight through NoticeBiz, so no presenter is created.
        return null;
    }
}
