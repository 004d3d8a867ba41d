/*
 * Shows who sent a receipt for one notice and which option they chose, one page at a time from
 * NoticeBiz.getReceiptList. onCreate requires the NoticeInfo extra, closing at once without it. It
 * then builds the option menu from the "choiceList" extra behind an "all" entry and starts the
 * first load. mCurrentPage and mChoice are the state each request is built from: refresh, an
 * option pick and a tips-view retry start again at page 1, and load-more asks for the page after
 * the last one returned.
 */
package net.allerex.zaomeng.component_notice;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicDropDownMenu;
import net.allerex.zaomeng.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.component_notice.adapter.StatisticsAdapter;
import net.allerex.zaomeng.component_notice.bean.ChoiceInfo;
import net.allerex.zaomeng.component_notice.bean.NoticeInfo;
import net.allerex.zaomeng.component_notice.bean.NoticeReceiptListResp;
import net.allerex.zaomeng.component_notice.bean.ReceiptStudentInfo;
import net.allerex.zaomeng.component_notice.data.NoticeBiz;

/**
 * The receipts of a notice, page by page: who replied with which option. The drop-down shows
 * every option with its count (extra "choiceList") and limits the list to one option.
 */
public class NoticeStatisticsActivity extends BaseActivity implements BasicSwipeRefreshView.MyRefreshListener {
    /**
     * Sent as the "size" of every page request.
     */
    private static final int PAGE_SIZE = 16;
    private BasicSwipeRefreshView mRefreshView;
    private BasicTipsView mTipsView;
    private StatisticsAdapter mAdapter;
    /**
     * Shared with StatisticsAdapter and only cleared or appended to, never replaced.
     */
    private List<ReceiptStudentInfo> mList = new ArrayList<>();
    /**
     * Entry 0 is always the locally built "all" item, so menu positions line up with this list.
     */
    private List<ChoiceInfo> mChoiceList = new ArrayList<>();
    private NoticeBiz mNoticeBiz = new NoticeBiz();
    /**
     * Its id is the noticeId sent with every request.
     */
    private NoticeInfo mNoticeInfo;
    /**
     * Next page to request; a reply for page 2 sets it to 3.
     */
    private int mCurrentPage = 1;
    /**
     * The option picked in the drop-down; null for all.
     */
    private ChoiceInfo mChoice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_statistics_activity);
        mNoticeInfo = getIntent().getParcelableExtra(NoticeActivity.KEY_NOTICE_INFO);
        // Every request reads mNoticeInfo.id, so the screen cannot work without it and closes
        // before any view is wired.
        if (mNoticeInfo == null) {
            finish();
            return;
        }
        BasicToolBar toolBar = findViewById(R.id.notice_statistics_activity_toolbar);
        toolBar.setTitle(getString(R.string.notice_receipt_statistics));
        setOrChangeTranslucentColor(toolBar.getMyToolBar(), null);
        mRefreshView = findViewById(R.id.notice_statistics_activity_refreshView);
        mTipsView = findViewById(R.id.notice_statistics_activity_tipsView);
        RecyclerView recyclerView = findViewById(R.id.notice_statistics_activity_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRefreshView.showDirivderDecoration(true);
        mAdapter = new StatisticsAdapter(mList);
        mRefreshView.setAdapter(mAdapter, recyclerView);
        mRefreshView.setMyRefreshListener(this);

        // The first entry (no id) stands for every option.
        ChoiceInfo all = new ChoiceInfo();
        all.setName(getString(R.string.notice_all_choices));
        mChoiceList.add(all);
        ArrayList<ChoiceInfo> choices = getIntent().getParcelableArrayListExtra("choiceList");
        if (choices != null) {
            mChoiceList.addAll(choices);
        }
        BasicDropDownMenu dmChoice = findViewById(R.id.notice_statistics_activity_dmChoice);
        dmChoice.setMenuHint(getString(R.string.notice_all_choices));
        // Only real options show their count, for example "A(5)"; the "all" entry is recognised by
        // identity and shows its name alone.
        dmChoice.setLists(mChoiceList, object -> {
            ChoiceInfo choice = (ChoiceInfo) object;
            return choice == all ? choice.getName() : choice.getName() + "(" + choice.getCount() + ")";
        }, (parent, view, position, id) -> {
            // Position 0 maps to null so that no choiceId is sent and every receipt is listed.
            mChoice = position == 0 ? null : mChoiceList.get(position);
            setTipsView(mTipsView, BasicTipsView.LOADING, mRefreshView);
            loadData(true);
        });
        setTipsView(mTipsView, BasicTipsView.LOADING, mRefreshView);
        loadData(true);
    }

    /**
     * Builds the query from mCurrentPage and mChoice and applies the reply. A refresh replaces the
     * list and a load-more appends to it.
     */
    private void loadData(boolean isRefresh) {
        if (isRefresh) {
            mCurrentPage = 1;
        }
        JsonObject param = new JsonObject();
        param.addProperty("noticeId", mNoticeInfo.id);
        // The option filter is omitted entirely rather than sent empty when "all" is picked.
        if (mChoice != null) {
            param.addProperty("choiceId", mChoice.getId());
        }
        param.addProperty("current", mCurrentPage);
        param.addProperty("size", PAGE_SIZE);
        mNoticeBiz.getReceiptList(param, new ResultCallback<NoticeReceiptListResp>() {
            @Override
            public void onSuccess(NoticeReceiptListResp response) {
                // Prevents the reply from updating views after the screen starts closing.
                if (mActivity.isFinishing()) {
                    return;
                }
                if (response.getCode() == Code.SUCCESS && response.getData() != null) {
                    if (isRefresh) {
                        mList.clear();
                    }
                    if (response.getData().getRecords() != null) {
                        mList.addAll(response.getData().getRecords());
                    }
                    // Takes the page number from the server, not from a local counter.
                    mCurrentPage = response.getData().getCurrent() + 1;
                    if (!response.getData().isNext()) {
                        mRefreshView.setTextInLastPage();
                    }
                    mRefreshView.notifyDataSetChanged();
                    // Status 1 is passed for an empty list and 3 for one with rows; a load-more
                    // with status 3 shows no toast.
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
     * A refresh reports through the tips view; load-more only toasts what is not content.
     */
    private void setTips(boolean isRefresh, int status, String msg) {
        // Stops the swipe spinner for both kinds of load before any tips or toast are shown.
        mRefreshView.onRefreshComplete();
        if (isRefresh) {
            setTipsView(mTipsView, status, mRefreshView);
            // Retrying from the tips view starts over at page 1 with the current option.
            mTipsView.setOnTipsClickListener(() -> {
                setTipsView(mTipsView, BasicTipsView.LOADING, mRefreshView);
                loadData(true);
            });
        } else if (status != 3) {
            // A failed load-more leaves the rows already shown in place and only toasts.
            AppToast.showToast(msg);
        }
    }

    @Override
    public void onRefresh() {
        loadData(true);
    }

    @Override
    public void OnLoadMore() {
        // Asks for mCurrentPage, the page after the last successful reply.
        loadData(false);
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used; NoticeBiz is called directly.
        return null;
    }
}
