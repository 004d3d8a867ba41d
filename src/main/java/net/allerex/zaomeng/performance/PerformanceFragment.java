/*
 * Shows a paged list of performance records, optionally filtered by a class or group and by send
 * date. loadData builds the query from mCurrentPage, mClassId, mCommunityId and mSelectedDate. A
 * filter change, pull-to-refresh, retry, PushPerforEvent or edit result reloads from page 1, while
 * load-more requests the next page. Tapping a record opens PerformanceEditActivity for teachers
 * holding the edit right, and a RESULT_OK from it reloads the list. The fragment registers with
 * EventBus in onCreate and unregisters in onDestroy.
 */
package net.allerex.zaomeng.performance;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseFragment;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.bean.ListItemObject;
import net.allerex.zaomeng.compoent_basic.constant.RightConstants;
import net.allerex.zaomeng.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.GroupEntity;
import net.allerex.zaomeng.compoent_basic.data.db.service.ClassService;
import net.allerex.zaomeng.compoent_basic.data.db.service.GroupService;
import net.allerex.zaomeng.compoent_basic.data.db.service.RightService;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.utils.Utils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicDropDownMenu;
import net.allerex.zaomeng.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.performance.adapter.PerformanceAdapter;
import net.allerex.zaomeng.performance.bean.PerformanceInfo;
import net.allerex.zaomeng.performance.bean.PerformanceResponse;
import net.allerex.zaomeng.performance.data.PerformanceBiz;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 表现
 */

public class PerformanceFragment extends BaseFragment implements View.OnClickListener, BasicSwipeRefreshView.MyRefreshListener {
    /**
     * Empty marker event. Posting it on EventBus makes pushPerfor reload the list from page 1.
     */
    public static class PushPerforEvent {
    }

    private static final int PAGE_SIZE = 16;
    /**
     * Request code for the edit screen, matched in onActivityResult.
     */
    private static final int REQUEST_CODE = 11;

    private BasicTipsView mTipsView;
    private BasicSwipeRefreshView mRefreshView;
    private RecyclerView mRecyclerView;
    private BasicDropDownMenu dmDate, dmClass;

    private PerformanceAdapter mAdapter;
    /**
     * Next page to request: reset to 1 on refresh, and set to the server's current page plus one
     * after each non-empty page.
     */
    private int mCurrentPage = 1;
    /**
     * The adapter is built on this same list, so changing it and then notifying the refresh view
     * updates the display; onClick also indexes into it.
     */
    private List<PerformanceInfo> mList = new ArrayList<>();
    private PerformanceResponse lastResult;
    /**
     * Position 0 is the "all" entry, followed by classes and then groups.
     */
    private List<ListItemObject> itemObjectList;

    /**
     * 0 means no filter. Choosing one kind resets the other, so at most one is non-zero.
     */
    private int mClassId = 0, mCommunityId = 0;
    /**
     * Null means all dates; otherwise a year-MM-dd string sent as "sendTime".
     */
    private String mSelectedDate = null;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.performance_fragment, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findView(view);
        setListener();
        // The loading tip shows until the first loadData call reports back.
        setTipsView(mTipsView, BasicTipsView.LOADING, mRefreshView);
        loadData(true);
    }

    private void findView(@NonNull View view) {
        mTipsView = view.findViewById(R.id.performance_fragment_tipsView);
        dmDate = view.findViewById(R.id.performance_fragment_dmDate);
        dmClass = view.findViewById(R.id.performance_fragment_dmClass);

        mRefreshView = view.findViewById(R.id.performance_fragment_SwipeRefreshView);
        mRecyclerView = view.findViewById(R.id.performance_fragment_recyclerView);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new PerformanceAdapter(mActivity, mList, this);

        mRefreshView.setAdapter(mAdapter, mRecyclerView);
        mRefreshView.setMyRefreshListener(this);
    }

    private void setListener() {
        setClassData();

        mTipsView.setOnTipsClickListener(new BasicTipsView.OnTipsClickListener() {
            @Override
            public void reload() {
                loadData(true);
            }
        });
        dmDate.setOnMenuClickListen(new BasicDropDownMenu.OnMenuClickListen() {
            @Override
            public void onClick(View view) {
                chooseDate();
            }
        });
    }

    private void setClassData() {
        // Non-teachers get no class menu, so both filter ids stay 0.
        if (!Utils.isTeacher()) {
            dmClass.setVisibility(View.GONE);
            return;
        }
        List<ClassesEntity> classes = ClassService.getInstance().getCourseClass();
        List<GroupEntity> groups = GroupService.getInstance().getGroupByLoginId(getLoginUser().getId());
        // A null result counts as zero entries.
        int classSize = classes != null ? classes.size() : 0;
        int groupSize = groups != null ? groups.size() : 0;
        int total = classSize + groupSize;

        itemObjectList = new ArrayList<>(total + 1);
        itemObjectList.add(0, new ListItemObject(0, getString(R.string.basic_all), null));

        // The key given to ListItemObject is the loop index, one less than the list position; the
        // click handler uses the position. With 2 classes and 1 group, positions 1–2 are classes
        // and 3 is the group.
        for (int i = 0; i < total; i++) {
            ListItemObject item;
            if (i < classSize) {
                item = new ListItemObject(i, classes.get(i).getClassname(), classes.get(i));
            } else {
                item = new ListItemObject(i, groups.get(i - classSize).getName(), groups.get(i - classSize));
            }
            itemObjectList.add(item);
        }
        if (itemObjectList.size() > 0) {
            dmClass.setMenuHint(itemObjectList.get(0).value);
            dmClass.setLists(itemObjectList, new BasicDropDownMenu.GetItemText() {
                @Override
                public String getText(Object o) {
                    return ((ListItemObject) o).value;
                }
            }, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // "All" clears both filters and reloads only if one of them was set.
                    if (position == 0) {
                        if (mCommunityId != 0 || mClassId != 0) {
                            mCommunityId = 0;
                            mClassId = 0;
                            loadData(true);
                        }
                        return;
                    }
                    ListItemObject item = itemObjectList.get(position);
                    // Picking a class sets its id (narrowed to int) and clears the group,
                    // reloading only when the id changes; groups mirror this with their community
                    // id.
                    if (item.object instanceof ClassesEntity) {
                        if (mClassId != (int) ((ClassesEntity) item.object).getId()) {
                            mClassId = (int) ((ClassesEntity) item.object).getId();
                            mCommunityId = 0;
                            loadData(true);
                        }
                    } else if (item.object instanceof GroupEntity) {
                        if (mCommunityId != ((GroupEntity) item.object).getCommunityId()) {
                            mCommunityId = ((GroupEntity) item.object).getCommunityId();
                            mClassId = 0;
                            loadData(true);
                        }
                    }
                }
            });
        } else {
            dmClass.setOnMenuClickListen(new BasicDropDownMenu.OnMenuClickListen() {
                @Override
                public void onClick(View view) {
                    AppToast.showToast(R.string.performance_tips7);
                }
            });
        }
    }
    private void chooseDate() {
        Date date = new Date();
        DatePickerDialog datePickerDialog = new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // DatePicker months are 0-based, hence +1; month 0, day 5 gives "-01-05" after the
                // year.
                String selectedDate = year + "-" + String.format("%02d", (month + 1)) + "-" + String.format("%02d", day);
                // Picking the same date again does not reload.
                if (!StringUtils.isNull(mSelectedDate) && selectedDate.equals(mSelectedDate)) {//日期没变化
                    return;
                }
                mSelectedDate = selectedDate;
                dmDate.setMenuHint(selectedDate);
                loadData(true);
            }
        }, date.getYear() + 1900, date.getMonth(), date.getDate());
        // The neutral "all dates" button is added only on Lollipop and later. It clears the date
        // filter and reloads only if one was set.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            datePickerDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.basic_all_date), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (!StringUtils.isNull(mSelectedDate)) {
                        mSelectedDate = null;
                        dmDate.setMenuHint(getString(R.string.basic_all_date));
                        loadData(true);
                    }
                }
            });
        }
        datePickerDialog.setTitle(getString(R.string.basic_pick_date));
        datePickerDialog.show();
    }

    @Override
    public void onClick(View view) {
        // Taps are ignored unless the user is a teacher holding the BXXG right.
        if (!RightService.getInstance().hasRight(RightConstants.Common.BXXG.toString()) || !Utils.isTeacher()) {
            return;
        }
        // The tapped view's tag is used as the index into mList.
        int position = (int) view.getTag();
        PerformanceInfo info = mList.get(position);
        Intent intent = new Intent(mActivity, PerformanceEditActivity.class);
        intent.putExtra("EXTRA_KEY_PER", info);
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any successful edit reloads from page 1 rather than patching the row.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            refreshList();
        }
    }

    public void refreshList() {
        loadData(true);
    }

    /**
     * The refresh flag is captured by the callback and decides between replacing and appending,
     * and how errors appear.
     */
    private void loadData(boolean refresh) {
        if (refresh) {
            mCurrentPage = 1;
        }
        // Filters are added only when set, so an unfiltered query carries just size and current.
        JsonObject query = new JsonObject();
        query.addProperty("size", PAGE_SIZE);
        query.addProperty("current", mCurrentPage);
        if (mClassId != 0) {
            query.addProperty("classId", mClassId);
        }
        if (mCommunityId != 0) {
            query.addProperty("communityId", mCommunityId);
        }
        if (!StringUtils.isNull(mSelectedDate)) {
            query.addProperty("sendTime", mSelectedDate);
        }
        PerformanceBiz performanceBiz = new PerformanceBiz();
        performanceBiz.getPerformances(query, new ResultCallback<PerformanceResponse>() {
            @Override
            public void onSuccess(PerformanceResponse response) {
                if (mActivity.isFinishing()) return;
                if (response.getCode() == Code.SUCCESS) {
                    if (response.data != null && response.data.records != null && response.data.records.size() > 0) {
                        // Uses the page the server reports, so with current 2 the next load-more
                        // asks for 3.
                        mCurrentPage = response.data.current + 1;
                        // When the server says there is no next page, the last-page text is shown.
                        if (!response.data.next) {
                            mRefreshView.setTextInLastPage();
                        }
                        // The list is cleared only once a refresh returns records, so a failed or
                        // empty refresh leaves it intact.
                        if (refresh) {
                            mList.clear();
                        }
                        mList.addAll(response.data.records);
                        mRefreshView.notifyDataSetChanged();

                        // The only call with an empty text; on load-more it shows no toast.
                        setTips(refresh, 3, "");
                    } else {
                        // An empty page shows the no-more message in the tips view on refresh, or
                        // as a toast on load-more.
                        setTips(refresh, 0, getString(R.string.basic_data_no_more));
                    }
                } else {
                    setTips(refresh, 0, getString(R.string.basic_loaded_error));
                }
            }

            @Override
            public void onError(String error) {
                if (mActivity.isFinishing()) return;
                setTips(refresh, 0, getString(R.string.basic_loaded_error));
            }
        });
    }

    private void setTips(boolean refresh, int status, String text) {
        // Ends the refresh or load-more indicator in every outcome.
        mRefreshView.onRefreshComplete();
        if (refresh) {
            mTipsView.setErrorMsg(text);
            setTipsView(mTipsView, status, mRefreshView);
            // Replaces the retry listener so a retry shows the loading tip before reloading.
            mTipsView.setOnTipsClickListener(() -> {
                setTipsView(mTipsView, BasicTipsView.LOADING, mRefreshView);
                loadData(true);
            });
        } else if (status != 3) {
            AppToast.showToast(text);
        }
    }

    @Override
    public void onRefresh() {
        loadData(true);
    }

    @Override
    public void OnLoadMore() {
        loadData(false);
    }

    /**
     * Delivered on the main thread, so it can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pushPerfor(PushPerforEvent event) {
        loadData(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate to pair with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
