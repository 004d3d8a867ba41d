/*
 * Shows a paged, pull-to-refresh list of notices for one notice type, read from the fragment
 * arguments. Pages are fetched through NoticeBiz and appended to mList, which the adapter renders.
 * The date and title filters live in searchDate and searchTitle and are sent with every request,
 * and changing either restarts from page 1. mCurrentPage is shared by all loads: a refresh resets
 * it to 1, and each successful page sets it to the server's current page plus one, so load-more
 * continues from there. Screens opened from items report back through onActivityResult, and an OK
 * result is passed to the host activity and triggers a full reload.
 */
package net.allerex.zaomeng.component_notice;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseFragment;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.bean.ListItemObject;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.message.MessageManager;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicDropDownMenu;
import net.allerex.zaomeng.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.compoent_basic.view.ItemSelectPopupWindow;
import net.allerex.zaomeng.component_notice.adapter.NoticeListAdapter;
import net.allerex.zaomeng.component_notice.bean.NoticeInfo;
import net.allerex.zaomeng.component_notice.bean.NoticeListResponse;
import net.allerex.zaomeng.component_notice.bean.NoticeSysListResponse;
import net.allerex.zaomeng.component_notice.data.NoticeBiz;

//公告列表Fragment，根据参数KEY_NOTICE_TYPE区分公告类型：我的公告、我的发布、其他公告、系统公告。
public class NoticeFragmentList extends BaseFragment {
    /**
     * Sent as "size" with every list request, for both the system and the normal endpoint.
     */
    private static final int PAGE_SIZE = 16;
    /**
     * Request code for the edit screen, but onActivityResult does not look at request codes, so it
     * is handled the same as codes 0 and 1.
     */
    private static final int CODE_EDIT = 11;
    private int mNoticeType;
    BasicSwipeRefreshView mRefreshView;
    private RecyclerView mRecyclerView;
    /**
     * Handed to the adapter at construction and never reassigned here; the code changes it in
     * place (clear, addAll, remove) and then notifies the refresh view.
     */
    List<NoticeInfo> mList = new ArrayList<>();
    private NoticeListAdapter mAdapter;
    private LinearLayout llContent;
    private BasicTipsView mTipsView;
    /**
     * 1-based page number for the next request; it is only advanced by a successful response, so a
     * failed load-more retries the same page.
     */
    private int mCurrentPage = 1;
    private BasicDropDownMenu dmDate;
    private LinearLayout llSearch;
    private EditText etSearch;
    private ImageView ivSearch;
    private TextView btnRead;

    /**
     * Null means no filter; chooseDate fills in a "yyyy-MM-dd" text, and the "all dates" button
     * sets it back to null.
     */
    private String searchDate = null;
    private String searchTitle = null;
    private NoticeBiz mNoticeBiz;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.notice_list_fragment, container, false);
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used; data comes straight from NoticeBiz.
        return null;
    }

    private void initView(@NonNull View view) {
        llContent = view.findViewById(R.id.notice_list_fragment_llContent);
        llSearch = view.findViewById(R.id.notice_list_fragment_llSearch);
        etSearch = view.findViewById(R.id.notice_list_fragment_etSearch);
        ivSearch = view.findViewById(R.id.notice_list_fragment_ivSearch);
        dmDate = view.findViewById(R.id.notice_list_fragment_dmDate);
        btnRead = view.findViewById(R.id.notice_list_fragment_btnRead);
        mRefreshView = view.findViewById(R.id.notice_list_fragment_refreshView);
        mRecyclerView = view.findViewById(R.id.notice_list_fragment_recyclerView);
        mTipsView = view.findViewById(R.id.notice_list_fragment_tipsView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRefreshView.showDirivderDecoration(true);
        // The adapter's second argument is true only for the mine type, so mNoticeType must
        // already be set; that is why onViewCreated reads the arguments before calling initView.
        mAdapter = new NoticeListAdapter(mList, mNoticeType == NoticeActivity.NOTICE_TYPE_MINE, mNoticeType, this::onItemClick, this::onSystemNoticeClick, this::onMyPublishNoticeMenuClick);
        mRefreshView.setAdapter(mAdapter, mRecyclerView);
        btnRead.setOnClickListener(v -> setReaded());
        dmDate.setOnMenuClickListen(v -> chooseDate());
        ivSearch.setOnClickListener(v -> onSearch());
        // Pull-down refresh reloads page 1 quietly, so the loading tips view is not shown over the
        // refresh spinner; load-more asks for mCurrentPage and keeps the existing rows.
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

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mNoticeBiz = new NoticeBiz();
        Bundle bundle = getArguments();
        // Falls back to the mine type when the key is absent.
        mNoticeType = bundle.getInt("KEY_NOTICE_TYPE", NoticeActivity.NOTICE_TYPE_MINE);
        initView(view);
        // The first load is a full refresh that shows the loading tips view.
        loadData(true, false);
    }

    private void chooseDate() {
        // The picker opens on today's date; Date.getYear counts from 1900, and getMonth is
        // 0-based, which matches the picker's month argument.
        Date date = new Date();
        DatePickerDialog dialog
                = new DatePickerDialog(mActivity, (view, year, month, dayOfMonth) -> {
            // The picker's month is 0-based, so month 2 and day 5 become "-03-05", both
            // zero-padded to two digits.
            String txt = year + "-" + String.format("%02d", month + 1) + "-" + String.format("%02d", dayOfMonth);
            // Picking the date that is already set does nothing, so no extra request is sent.
            if (!txt.equals(searchDate)) {
                searchDate = txt;
                dmDate.setMenuHint(searchDate);
                loadData(true,false);
            }
        }, date.getYear() + 1900, date.getMonth(), date.getDate());
        // The "all dates" button is only added on API 21 and later; it clears the filter and
        // reloads only if a date was set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.basic_all_date), (dialog2, which) -> {
                if (!StringUtils.isEmpty(searchDate)) {
                    searchDate = null;
                    dmDate.setMenuHint(getString(R.string.basic_pick_date));
                    loadData(true,false);
                }

            });
        }
        dialog.show();
    }

    private void onSearch() {
        String oldTitle = searchTitle;
        searchTitle = etSearch.getText().toString().trim();
        // An empty query still overwrites searchTitle with an empty string. It reloads only if a
        // title was set before, and later loads send that empty title.
        if (!searchTitle.isEmpty() || !StringUtils.isEmpty(oldTitle)) {
            loadData(true, false);
        }
    }

    private void setReaded() {
        // On success, every loaded notice is marked with readStatus "1" locally instead of
        // reloading, the button is hidden, the system-notice count is zeroed and MessageManager is
        // asked to refresh the message count; only rows already in mList are touched.
        mNoticeBiz.editAkeySet(new ResultCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean result) {
                if (result.getCode() == Code.SUCCESS) {
                    for (NoticeInfo info : mList) {
                        info.readStatus = "1";
                    }
                    mRefreshView.notifyDataSetChanged();
                    btnRead.setVisibility(View.GONE);
                    mAdapter.setSystemNoticeCount(0);
                    MessageManager.getInstance().updateMessageNum();
                } else {
                    AppToast.showToast(R.string.notice_tips_readed_fail);
                }
            }

            @Override
            public void onError(String msg) {
                AppToast.showToast(R.string.notice_tips_readed_fail);
            }
        });
    }

    private void onSystemNoticeClick(View view) {
        Intent intent = new Intent(mActivity, NoticeSystemActivity.class);
        // Request code 1; onActivityResult reloads on any OK result, whatever the code.
        startActivityForResult(intent, 1);
    }

    private void onItemClick(View view) {
        // The adapter stores the NoticeInfo as the tag of the clicked view; a view with no tag is
        // ignored.
        NoticeInfo noticeInfo = (NoticeInfo) view.getTag();
        if (noticeInfo != null) {
            Intent intent = new Intent(mActivity, NoticeDetailsActivity.class);
            intent.putExtra("key_notice_info", noticeInfo);
            intent.putExtra("KEY_NOTICE_TYPE", mNoticeType);
            // key_show_read is true for the my-publish and other types, and false for mine and
            // system.
            if (mNoticeType == NoticeActivity.NOTICE_TYPE_MY_PUBLISH || mNoticeType == NoticeActivity.NOTICE_TYPE_OTHER) {
                intent.putExtra("key_show_read", true);
            } else {
                intent.putExtra("key_show_read", false);
            }
            startActivityForResult(intent, 0);
        }
    }

    private void onMyPublishNoticeMenuClick(View view) {
        NoticeInfo noticeInfo = (NoticeInfo) view.getTag();
        if (noticeInfo != null) {
            List<ListItemObject> list = new ArrayList<>();
            list.add(new ListItemObject(0, getString(R.string.notice_update)));
            list.add(new ListItemObject(1, getString(R.string.notice_delete)));
            new ItemSelectPopupWindow.Builder(mActivity)
                    .setList(list)
                    .setShowTitle(false)
                    .setShowCancel(true)
                    .setListener((popupWindow, itemObject) -> {
                        popupWindow.dismiss();
                        if (itemObject.index == 0) { // 编辑
                            // Only a notice whose receiptId is 0 opens the editor; any other value
                            // shows the cannot-modify toast.
                            if (noticeInfo.receiptId == 0) {
                                Intent intent = new Intent(mActivity, NoticeEditActivity.class);
                                intent.putExtra("key_notice_info", noticeInfo);
                                startActivityForResult(intent, CODE_EDIT);
                            } else {
                                AppToast.showToast(R.string.notice_tips_cannot_modify);
                            }
                        } else if (itemObject.index == 1) { // 删除
                            deleteNotice(noticeInfo);
                        }
                    }).show(view);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so an OK result from the detail, system or edit screen
        // all lead to the same reload.
        if (resultCode == Activity.RESULT_OK) {
            // 子页面返回成功后通知宿主并刷新列表
            getActivity().setResult(Activity.RESULT_OK);
            reloadDate();
        }
    }

    private void deleteNotice(NoticeInfo info) {
        new AlertDialog.Builder(mActivity)
                .setTitle(getString(R.string.basic_dialog_title_txt))
                .setMessage(getString(R.string.notice_notice_del_tips))
                .setNegativeButton(getString(R.string.basic_cancel), null)
                .setPositiveButton(getString(R.string.basic_ok), (dialogInterface, i) -> mNoticeBiz.deleteNotice(info.id, new ResultCallback<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean result) {
                        if (result.getCode() == Code.SUCCESS) {
                            AppToast.showToast(R.string.basic_delete_success);
                            // The row is removed locally without a reload, so mCurrentPage keeps
                            // pointing at the next server page.
                            mList.remove(info);
                            mRefreshView.notifyDataSetChanged();
                        } else {
                            AppToast.showToast(R.string.basic_delete_fail);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        AppToast.showToast(R.string.basic_delete_fail);
                    }
                })).create().show();
    }

    /**
     * isRefresh restarts from page 1 and makes a successful response replace mList instead of
     * extending it; isQuiet only suppresses the loading tips view. Each outcome, success, empty or
     * error, ends in setTips, which stops the refresh or load-more state.
     */
    private void loadData(boolean isRefresh, boolean isQuiet) {
        if (isRefresh) {
            mCurrentPage = 1;
            if (!isQuiet) {
                setTipsView(mTipsView, BasicTipsView.LOADING, llContent);
            }
        }
        JsonObject paramJson = new JsonObject();
        paramJson.addProperty("size", PAGE_SIZE);
        paramJson.addProperty("current", mCurrentPage);
        // Gson's addProperty stores a null filter as a JSON null member rather than leaving it
        // out.
        paramJson.addProperty("sendTime", searchDate);
        paramJson.addProperty("title", searchTitle);
        // System notices use their own endpoint and response type and send no queryType; every
        // other type sends its type number as queryType.
        if (mNoticeType == NoticeActivity.NOTICE_TYPE_SYSTEM) {
            mNoticeBiz.getSysNoticeAppParam(paramJson, new ResultCallback<NoticeSysListResponse>() {
                @Override
                public void onSuccess(NoticeSysListResponse result) {
                    // Responses arriving after the host activity has started finishing are dropped
                    // without touching views.
                    if (mActivity.isFinishing()) {
                        return;
                    }
                    if (result.getCode() == Code.SUCCESS) {
                        // An empty or missing records list counts as no data here. On load-more
                        // this shows the empty-data toast, keeps the list and leaves mCurrentPage
                        // unchanged.
                        if (result.data != null && result.data.records != null && result.data.records.size() > 0) {
                            // For example, a response reporting current 2 makes the next load-more
                            // ask for page 3.
                            mCurrentPage = result.data.current + 1;
                            if (!result.data.next) {
                                mRefreshView.setTextInLastPage();
                            }
                            if (isRefresh) {
                                mList.clear();
                            }
                            mList.addAll(result.data.records);
                            mRefreshView.notifyDataSetChanged();
                            // Status 3 is what this code passes once data has arrived; setTips
                            // shows no toast for it.
                            setTips(isRefresh, 3, "");
                        } else {
                            setTips(isRefresh, 1, getString(R.string.basic_data_empty_msg));
                        }
                    } else {
                        setTips(isRefresh, 0, getString(R.string.basic_loaded_error_msg));
                    }
                }

                @Override
                public void onError(String msg) {
                    if (mActivity.isFinishing()) {
                        return;
                    }
                    setTips(isRefresh, 0, getString(R.string.basic_loaded_error_msg));
                }
            });
        } else {
            paramJson.addProperty("queryType", mNoticeType);
            mNoticeBiz.getByNoticeAppParam(paramJson, new ResultCallback<NoticeListResponse>() {
                @Override
                public void onSuccess(NoticeListResponse result) {
                    if (mActivity.isFinishing()) {
                        return;
                    }
                    if (result.getCode() == Code.SUCCESS) {
                        // Unlike the system branch, the page number and header update happen as
                        // soon as notices is present, even if its records are null, and a non-null
                        // but empty records list still takes the data path with status 3.
                        if (result.data != null && result.data.notices != null) {
                            mCurrentPage = result.data.notices.current + 1;
                            if (!result.data.notices.next) {
                                mRefreshView.setTextInLastPage();
                            }
                            // Updates the system-notice entry and the read-all button from every
                            // page's response, not just the first.
                            setDate(result);
                            if (result.data.notices.records != null) {
                                if (isRefresh) {
                                    mList.clear();
                                }
                                mList.addAll(result.data.notices.records);
                                mRefreshView.notifyDataSetChanged();
                                setTips(isRefresh, 3, "");
                            } else {
                                setTips(isRefresh, 1, getString(R.string.basic_data_empty_msg));
                            }
                        } else {
                            setTips(isRefresh, 1, getString(R.string.basic_data_empty_msg));
                        }
                    } else {
                        setTips(isRefresh, 0, getString(R.string.basic_loaded_error_msg));
                    }
                }

                @Override
                public void onError(String msg) {
                    if (mActivity.isFinishing()) {
                        return;
                    }
                    setTips(isRefresh, 0, getString(R.string.basic_loaded_error_msg));
                }
            });
        }
    }

    private void setDate(NoticeListResponse result) {
        // sysFlag switches the system-notice entry on or off, sysReadCount feeds its count, and
        // flag decides whether the read-all button is visible.
        mAdapter.setSystemNoticeShow(result.data.sysFlag);
        mAdapter.setSystemNoticeCount(result.data.sysReadCount);
        mRefreshView.notifyDataSetChanged();
        if (result.data.flag) {
            btnRead.setVisibility(View.VISIBLE);
        } else {
            btnRead.setVisibility(View.GONE);
        }
    }

    private void setTips(boolean isRefresh, int status, String msg) {
        // Called first on every outcome so the swipe spinner or load-more footer always stops.
        mRefreshView.onRefreshComplete();
        if (isRefresh) {
            // On a refresh, the status replaces the content with the tips view, and tapping it
            // retries a full load; on load-more, empty or error states only show a toast and the
            // list is kept.
            setTipsView(mTipsView, status, llContent);
            // The retry listener is set again on every refresh result; it shows the loading state
            // itself and then reloads page 1.
            mTipsView.setOnTipsClickListener(() -> {
                setTipsView(mTipsView, BasicTipsView.LOADING, llContent);
                loadData(true, false);
            });
        } else {
            if (status != 3) {
                AppToast.showToast(msg);
            }
        }
    }

    /**
     * Public entry point used by onActivityResult and by the teacher host fragment; it is a full,
     * non-quiet reload from page 1.
     */
    public void reloadDate() {
        loadData(true, false);
    }
}
