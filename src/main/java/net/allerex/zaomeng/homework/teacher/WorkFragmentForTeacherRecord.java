/*
 * Lists the homework a teacher has set, a page at a time, with a date filter and a class filter.
 * Every change of filter, every pull-to-refresh, a retry from the tips view, an OK result from the
 * details screen and a publish flagged by the host activity all call loadData(true), which
 * restarts at page 1. Load-more calls loadData(false) and appends. Replies are dropped when a
 * newer refresh has started since the request was sent, so a slow answer for an old filter cannot
 * overwrite the rows for the current one. mList is the same list the adapter shows, so it is
 * changed in place and then followed by notifyDataSetChanged.
 */
package net.allerex.zaomeng.homework.teacher;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseFragment;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.zaomeng.compoent_basic.data.db.service.ClassService;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicDropDownMenu;
import net.allerex.zaomeng.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.homework.R;
import net.allerex.zaomeng.homework.WorkActivity;
import net.allerex.zaomeng.homework.adapter.WorkRecordAdapter;
import net.allerex.zaomeng.homework.bean.TeacherWorkInfo;
import net.allerex.zaomeng.homework.bean.response.TeacherWorkListResponse;
import net.allerex.zaomeng.homework.data.WorkBiz;

/**
 * 老师 已布置的作业，可按日期和班级筛选
 */
public class WorkFragmentForTeacherRecord extends BaseFragment {
    /**
     * Sent as the page size of every request.
     */
    private static final int PAGE_SIZE = 8;
    /**
     * Matched against the RESULT_OK that the details screen sets after an edit.
     */
    private static final int REQUEST_CODE_DETAILS = 11;

    private WorkBiz biz;
    private BasicSwipeRefreshView mRefreshView;
    private BasicDropDownMenu dmDate, dmClass;
    private BasicTipsView mTipsView;
    private WorkRecordAdapter mAdapter;
    /**
     * The adapter is given this same instance, so it must be changed in place and never
     * reassigned.
     */
    private List<TeacherWorkInfo> mList = new ArrayList<>();

    /**
     * The next page to request. A refresh resets it to 1 and each successful page sets it to the
     * server's current page plus 1.
     */
    private int mCurrentPage = 1;
    private int mRefreshSeq = 0;           //raised on each refresh; replies to older requests are dropped
    private String mSelectedDate;          //选择的日期
    private ClassesEntity mClassesEntity;  //选择的班级，id 0 为全部
    /**
     * setUserVisibleHint can be called before onViewCreated has run, while the views are still
     * null; this flag keeps a refresh from running before then.
     */
    private boolean isCreate = false;

    /**
     * The pager shows this page after a publish: the publish page asked for a refresh.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isCreate) {
            // Assumes the host activity is a WorkActivity; the cast fails for any other host.
            WorkActivity activity = (WorkActivity) mActivity;
            if (activity.getRequestRefresh()) {
                // The flag is cleared before loading so that a single publish causes only one
                // refresh.
                activity.setRequestRefresh(false);
                setTipsView(mTipsView, BasicTipsView.LOADING, mRefreshView);
                loadData(true);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.homework_fragment_teacher_record, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isCreate = true;
        biz = new WorkBiz();
        mRefreshView = view.findViewById(R.id.work_fragment_teacher_record_SwipeRefreshView);
        dmDate = view.findViewById(R.id.work_fragment_teacher_record_dmDate);
        dmClass = view.findViewById(R.id.work_fragment_teacher_record_dmClass);
        mTipsView = view.findViewById(R.id.work_fragment_teacher_record_tipsView);
        RecyclerView recyclerView = view.findViewById(R.id.work_fragment_teacher_record_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

        // Each row's view carries its position in the tag, which indexes mList to pick the item
        // passed to the details screen.
        mAdapter = new WorkRecordAdapter(mActivity, mList, v -> {
            int position = (int) v.getTag();
            Intent intent = new Intent(mActivity, WorkDetailForTeacherActivity.class);
            intent.putExtra("EXTRA_WORK_INFO", (Parcelable) mList.get(position));
            startActivityForResult(intent, REQUEST_CODE_DETAILS);
        });
        // Pulling down restarts at page 1, while scrolling to the end requests mCurrentPage and
        // appends the result.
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
        mRefreshView.setAdapter(mAdapter, recyclerView);
        dmDate.setOnMenuClickListen(v -> chooseDate());
        setClassData();

        // A publish made before this page was first created is in the first load anyway.
        ((WorkActivity) mActivity).setRequestRefresh(false);
        setTipsView(mTipsView, BasicTipsView.LOADING, mRefreshView);
        loadData(true);
    }

    /**
     * 班级筛选：任课班级，最前面是"全部"
     */
    private void setClassData() {
        // The "全部" entry is put in front at index 0 with id 0, and loadData sends classId only for
        // ids above 0, so choosing it removes the class filter.
        List<ClassesEntity> classes = ClassService.getInstance().getCourseClass();
        if (classes != null && classes.size() > 0) {
            ClassesEntity all = new ClassesEntity();
            all.setId(0L);
            all.setClassname(getString(R.string.basic_all_class));
            classes.add(0, all);
            dmClass.setLists(classes, o -> ((ClassesEntity) o).getClassname(), (parent, view, position, id) -> {
                ClassesEntity entity = classes.get(position);
                // Choosing the class that is already selected does not start a reload.
                if (mClassesEntity != null && mClassesEntity.getId() == entity.getId()) {
                    return;
                }
                mClassesEntity = entity;
                setTipsView(mTipsView, BasicTipsView.LOADING, mRefreshView);
                loadData(true);
            });
        } else {
            // With no classes there is no menu at all; tapping only shows a toast and no class
            // filter is ever applied.
            dmClass.setOnMenuClickListen(v -> AppToast.showToast(getString(R.string.basic_no_class)));
        }
    }

    private void chooseDate() {
        Date date = new Date();
        DatePickerDialog dialog = new DatePickerDialog(mActivity, (view, year, month, dayOfMonth) -> {
            // The picker's month is zero-based, so 1 is added, and both the month and the day are
            // padded to two digits; month 8 and day 3 become "09" and "03".
            String day = year + "-" + String.format("%02d", month + 1) + "-" + String.format("%02d", dayOfMonth);
            // Choosing the date that is already set does nothing.
            if (!day.equals(mSelectedDate)) {
                mSelectedDate = day;
                dmDate.setMenuHint(day);
                setTipsView(mTipsView, BasicTipsView.LOADING, mRefreshView);
                loadData(true);
            }
        }, date.getYear() + 1900, date.getMonth(), date.getDate());
        // The neutral button always resets the hint to all dates, but it reloads only when a date
        // filter was actually set.
        dialog.setButton(DatePickerDialog.BUTTON_NEUTRAL, getString(R.string.basic_all_date), (d, which) -> {
            dmDate.setMenuHint(getString(R.string.basic_all_date));
            if (!StringUtils.isEmpty(mSelectedDate)) {
                mSelectedDate = null;
                setTipsView(mTipsView, BasicTipsView.LOADING, mRefreshView);
                loadData(true);
            }
        });
        dialog.setTitle(getString(R.string.basic_choose_date));
        dialog.show();
    }

    private void loadData(boolean fromRefresh) {
        if (fromRefresh) {
            // A refresh restarts paging and raises the sequence number, so replies to any requests
            // already in flight are ignored.
            mCurrentPage = 1;
            mRefreshSeq++;
        }
        // Captured here so that each reply can check whether it still belongs to the latest
        // refresh.
        final int seq = mRefreshSeq;
        JsonObject object = new JsonObject();
        object.addProperty("current", mCurrentPage);
        object.addProperty("size", PAGE_SIZE);
        // The date and the class are added only when they are set, so an unfiltered request
        // carries just current and size.
        if (!StringUtils.isEmpty(mSelectedDate)) {
            object.addProperty("inputtime", mSelectedDate);
        }
        if (mClassesEntity != null && mClassesEntity.getId() > 0) {
            object.addProperty("classId", mClassesEntity.getId());
        }
        biz.getRecordForTeacher(object, new ResultCallback<TeacherWorkListResponse>() {
            @Override
            public void onSuccess(TeacherWorkListResponse response) {
                if (mActivity.isFinishing()) return;
                // A reply from before the latest refresh is dropped without touching the list or
                // the tips.
                if (seq != mRefreshSeq) return;
                if (response.getCode() == Code.SUCCESS) {
                    if (response.getData() != null && response.getData().records != null
                            && response.getData().records.size() > 0) {
                        // The next page is taken from the server's current page rather than
                        // counted locally.
                        mCurrentPage = response.getData().current + 1;
                        // When the reply says there is no next page, the footer switches to its
                        // last-page text.
                        if (!response.getData().next) {
                            mRefreshView.setTextInLastPage();
                        }
                        // The old rows are cleared only once a refresh has succeeded, so a failed
                        // refresh leaves the previous list on screen.
                        if (fromRefresh) {
                            mList.clear();
                        }
                        mList.addAll(response.getData().records);
                        mRefreshView.notifyDataSetChanged();
                        setTips(fromRefresh, BasicTipsView.NORMAL, "");
                    } else {
                        // An empty page clears the list only on a refresh; on load-more the rows
                        // stay and setTips just shows the empty message as a toast.
                        if (fromRefresh) {
                            mList.clear();
                            mRefreshView.notifyDataSetChanged();
                        }
                        setTips(fromRefresh, BasicTipsView.ERROR, getString(R.string.basic_data_empty_msg));
                    }
                } else {
                    // A non-success code is reported like a network error, and the current rows
                    // stay.
                    setTips(fromRefresh, BasicTipsView.ERROR, getString(R.string.basic_loaded_error));
                }
            }

            @Override
            public void onError(String message) {
                if (mActivity.isFinishing()) return;
                if (seq != mRefreshSeq) return;
                setTips(fromRefresh, BasicTipsView.ERROR, getString(R.string.basic_loaded_error));
            }
        });
    }

    /**
     * Always stops the refresh or load-more spinner. A refresh result is shown in the tips view
     * with a retry that refreshes again; a load-more result shows only a toast, and only when the
     * status is not NORMAL.
     */
    private void setTips(boolean isRefresh, int status, String msg) {
        mRefreshView.onRefreshComplete();
        if (isRefresh) {
            mTipsView.setErrorMsg(msg);
            setTipsView(mTipsView, status, mRefreshView);
            // The retry listener is set again on every refresh result, each time restarting from
            // page 1.
            mTipsView.setOnTipsClickListener(() -> {
                setTipsView(mTipsView, BasicTipsView.LOADING, mRefreshView);
                loadData(true);
            });
        } else if (status != BasicTipsView.NORMAL) {
            AppToast.showToast(msg);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The details screen returns OK after an edit, so the list reloads to show the changed
        // row.
        if (requestCode == REQUEST_CODE_DETAILS && resultCode == Activity.RESULT_OK) {
            loadData(true);
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used; requests go straight through WorkBiz.
        return null;
    }
}
