/*
 * Loads work records page by page from two WorkForTeacherBiz endpoints, getRecordForTeacher and
 * getRecordForBygone, filtered by the selected date and an optional class. Each load first
 * requests a page from the first endpoint, then a page from the second, and integrateData merges
 * the two pages into one list. Each endpoint keeps its own page number and has-next flag, which
 * are reset on refresh, on a date change and on a class change. Every result is written into one
 * shared WorkRecordResult and pushed through the LiveData.
 */
package net.allerex.zaomeng.component_work.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.component_work.bean.WorkInfo;
import net.allerex.zaomeng.component_work.bean.response.WorkRecordResponse;
import net.allerex.zaomeng.component_work.data.WorkForTeacherBiz;

public class WorkRecordViewModel extends ViewModel {
    private ClassesEntity mClassesEntity;
    private String selectedDate;
    private WorkRecordResult mResult;
    /**
     * Each request asks for 8 records, so one load can return up to 16.
     */
    private static final int PAGE_SIZE = 8;
    private MutableLiveData<WorkRecordResult> mLiveData = new MutableLiveData<>();
    private WorkForTeacherBiz biz = new WorkForTeacherBiz();
    private boolean todayNext = true;
    private boolean bygoneNext = true;
    private int todayPage = 1;
    private int bygonePage = 1;

    /**
     * Must be called before any load, because it creates the mResult object that setResult writes
     * into; each call replaces that object with a new one.
     */
    public MutableLiveData<WorkRecordResult> getLiveData() {
        mResult = new WorkRecordResult();
        return mLiveData;
    }

    public void onDateChange(String selectedDate) {
        this.selectedDate = selectedDate;
        loadDataToday(true);
    }

    public void onClassChange(ClassesEntity classesEntity) {
        this.mClassesEntity = classesEntity;
        loadDataToday(true);
    }

    public void append() {
        loadDataToday(false);
    }

    public void refresh() {
        loadDataToday(true);
    }

    private void loadDataToday(final boolean isRefresh) {
        if (isRefresh) {
            todayNext = true;
            todayPage = 1;
        } else {
            // When appending and the first endpoint has no more pages, only the bygone page is
            // loaded, and null stands in for the first endpoint's page.
            if (!todayNext) {
                loadDataBygone(isRefresh, null);
                return;
            }
        }

        JsonObject object = new JsonObject();
        object.addProperty("current", todayPage);
        object.addProperty("size", PAGE_SIZE);
        object.addProperty("inputtime", selectedDate);

        if (mClassesEntity != null) {
            object.addProperty("classid", mClassesEntity.getId());
        }

        biz.getRecordForTeacher(object, new ResultCallback<WorkRecordResponse>() {
            @Override
            public void onSuccess(WorkRecordResponse response) {
                if (response.getCode() == Code.SUCCESS && response.getData() != null) {
                    todayNext = response.getData().next;
                    // The next page number follows the server's reply, for example current 2 gives
                    // 3, rather than a local counter.
                    todayPage = response.getData().current + 1;
                    loadDataBygone(isRefresh, response.getData());
                } else {
                    setResult(isRefresh, true, -1, "无法获取数据", null);
                }
            }

            @Override
            public void onError(String errorMessage) {
                setResult(isRefresh, true, -1, "无法获取数据", null);
            }
        });
    }

    private void loadDataBygone(final boolean isRefresh, final WorkRecordResponse.WorkPageBean todayData) {
        if (isRefresh) {
            bygonePage = 1;
            bygoneNext = true;
        } else {
            if (!bygoneNext) {
                integrateData(isRefresh, todayData, null);
                return;
            }
        }

        JsonObject object = new JsonObject();
        object.addProperty("current", bygonePage);
        object.addProperty("size", PAGE_SIZE);
        object.addProperty("inputtime", selectedDate);
        if (mClassesEntity != null) {
            object.addProperty("classid", mClassesEntity.getId());
        }

        biz.getRecordForBygone(object, new ResultCallback<WorkRecordResponse>() {
            @Override
            public void onSuccess(WorkRecordResponse response) {
                if (response.getCode() == Code.SUCCESS && response.getData() != null) {
                    bygoneNext = response.getData().next;
                    bygonePage = response.getData().current + 1;
                    integrateData(isRefresh, todayData, response.getData());
                } else {
                    // If the bygone request fails, the first endpoint's counter is set back to the
                    // page just received and its flag is reopened, so the next append fetches that
                    // page again.
                    if (todayData != null) {
                        todayPage = todayData.current;
                        todayNext = true;
                    }
                    setResult(isRefresh, true, -1, "无法获取数据", null);
                }
            }

            @Override
            public void onError(String errorMessage) {
                if (todayData != null) {
                    todayPage = todayData.current;
                    todayNext = true;
                }
                setResult(isRefresh, true, -1, "无法获取数据", null);
            }
        });

    }

    private void integrateData(boolean isRefresh, WorkRecordResponse.WorkPageBean todayData, WorkRecordResponse.WorkPageBean bygoneData) {
        // Records from either page produce a success result; if both pages are empty, the result
        // has code -1, a no-more-data message and next set to false.
        if ((todayData != null && todayData.records != null && todayData.records.size() > 0)
                || (bygoneData != null && bygoneData.records != null && bygoneData.records.size() > 0)) {
            List<WorkInfo> works = new ArrayList<>();
            if (todayData != null && todayData.records != null) {
                works.addAll(todayData.records);
            }
            if (bygoneData != null && bygoneData.records != null) {
                works.addAll(bygoneData.records);
            }
            // True while either endpoint has more pages, for example false and true together still
            // allow appends.
            boolean next = (todayData != null && todayData.next) || (bygoneData != null && bygoneData.next);
            setResult(isRefresh, next, 0, "", works);
        } else {
            setResult(isRefresh, false, -1, "没有更多数据了", null);
        }
    }

    /**
     * The same mResult instance is changed and set again, so an observer holding an earlier value
     * sees that value change as well.
     */
    private void setResult(boolean isRefresh, boolean next, int code, String message, List<WorkInfo> works) {
        mResult.isRefresh = isRefresh;
        mResult.code = code;
        mResult.workList = works;
        mResult.message = message;
        mResult.next = next;
        mLiveData.setValue(mResult);
    }

    /**
     * Holder for one load's outcome: code 0 with workList on success, or -1 with a message and a
     * null list.
     */
    public static class WorkRecordResult {
        public boolean isRefresh;
        public List<WorkInfo> workList;
        public boolean next;
        public int code;
        public String message;
    }
}
