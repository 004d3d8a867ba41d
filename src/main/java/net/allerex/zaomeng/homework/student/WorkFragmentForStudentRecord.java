/*
 * Shows the logged-in student's class homework as a paged list, with pull-to-refresh, load-more
 * and optional date and course filters. loadData builds a JSON query from the page, the filters,
 * the user's class and the work type, and sends it through WorkBiz. The answer goes to
 * mResultCallback, which replaces or appends to mList and updates the tips view. mRefreshSeq tags
 * each request so that answers to requests made before a newer refresh are dropped. Opening a
 * detail screen, pressing "mark all read" and EventBus push events all act on the same list.
 */
package net.allerex.zaomeng.homework.student;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseFragment;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.db.entity.CourseEntity;
import net.allerex.zaomeng.compoent_basic.data.db.service.CourseService;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.message.MessageManager;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicDropDownMenu;
import net.allerex.zaomeng.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.homework.R;
import net.allerex.zaomeng.homework.WorkActivity;
import net.allerex.zaomeng.homework.adapter.WorkStudentAdapter;
import net.allerex.zaomeng.homework.bean.TeacherWorkInfo;
import net.allerex.zaomeng.homework.bean.response.TeacherWorkListResponse;
import net.allerex.zaomeng.homework.data.WorkBiz;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 学生作业列表
 */
public class WorkFragmentForStudentRecord extends BaseFragment {
    /**
     * Created in onViewCreated, and every request goes through it, so loadData can only run after
     * the view has been created.
     */
    private WorkBiz biz;
    /**
     * Sent as "size" on every request.
     */
    private static final int PAGE_SIZE = 8;
    private WorkStudentAdapter mAdapter;
    /**
     * Backing list handed to the adapter and indexed by the clicked view's tag, so every change
     * here is followed by a notify call on mRefreshView.
     */
    private List<TeacherWorkInfo> mList = new ArrayList<>();
    private BasicTipsView mTipsView;
    private BasicSwipeRefreshView mRefreshView;
    private LinearLayout llOption;
    private BasicDropDownMenu dmDate, dmClass;
    private TextView tvRead;  //一键已读
    private RecyclerView mRecyclerView;

    /**
     * Overwritten from the "work_type" argument in onViewCreated.
     */
    private int mWorkType = WorkActivity.WORK_TYPE_TODAY;         //作业类型
    /**
     * Sent as "current". It is reset to 1 on refresh and set to the server's current + 1 after a
     * non-empty page, so a response with current 3 makes the next load-more ask for page 4.
     */
    private int mCurrentPage = 1;

    /**
     * Date in year-MM-dd form built in chooseDate. Null or empty means no "inputtime" filter.
     */
    private String mSelectedDate;      //选择的日期
    /**
     * Null, or the placeholder entry with id 0, means no course filter.
     */
    private CourseEntity currentCourseEntity;
    /**
     * Read by mResultCallback to choose between clearing and appending, and between the tips view
     * and a toast.
     */
    private boolean isRefresh = true;
    /**
     * Each request captures this value and compares it when its answer arrives.
     */
    private int mRefreshSeq;           //number of refreshes so far

    /**
     * Matched in onActivityResult to handle results from the detail screen.
     */
    private static final int REQUEST_CODE_DETAILS = 12;


    /**
     * Empty marker event posted on EventBus. updatePushNotice answers it with a refresh.
     */
    public static class PushWorkEvent {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.homework_fragment_student_today, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        biz = new WorkBiz();
        // Needs non-null arguments. A missing "work_type" defaults to WORK_TYPE_TODAY.
        mWorkType = getArguments().getInt("work_type", WorkActivity.WORK_TYPE_TODAY);
        initView(view);
        // Shows the loading state before the first page-1 request.
        setTipsView(mTipsView, BasicTipsView.LOADING, mRefreshView);
        loadData(true);
    }

    private void initView(@NonNull View view) {
        llOption = view.findViewById(R.id.work_fragment_student_today_llOption);
        dmDate = view.findViewById(R.id.work_fragment_student_today_dmDate);
        dmClass = view.findViewById(R.id.work_fragment_student_today_dmClass);
        tvRead = view.findViewById(R.id.work_fragment_student_today_tvRead);
        mRefreshView = view.findViewById(R.id.work_fragment_student_today_SwipeRefreshView);
        mRecyclerView = view.findViewById(R.id.work_fragment_student_today_recyclerView);
        mTipsView = view.findViewById(R.id.work_fragment_student_today_tipsView);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new WorkStudentAdapter(mList, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's tag is cast to int and used as the position in mList.
                int index = (int) v.getTag();
                Intent intent = new Intent(mActivity, WorkDetailForStudentActivity.class);
                // The item goes out under "EXTRA_WORK_INFO", and onActivityResult reads the same
                // key back.
                intent.putExtra("EXTRA_WORK_INFO", (Parcelable) mList.get(index));
                startActivityForResult(intent, REQUEST_CODE_DETAILS);
            }
        });
        // Pull-down reloads from page 1. Load-more requests mCurrentPage under the current refresh
        // sequence.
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
        tvRead.setOnClickListener(view1 -> submitRead());
        // The adapter is attached through the refresh view, which the callbacks later notify.
        mRefreshView.setAdapter(mAdapter, mRecyclerView);

        // For WORK_TYPE_TODAY the filters are never shown, so the date and course stay unset and
        // requests stay unfiltered.
        if (mWorkType == WorkActivity.WORK_TYPE_TODAY) {   //类型1不显示筛选项
            llOption.setVisibility(View.GONE);
        } else {
            llOption.setVisibility(View.VISIBLE);
            setCourseData();
        }
        dmDate.setOnMenuClickListen(view1 -> chooseDate());
    }


    /**
     * 设置课程列表
     */
    private void setCourseData() {
        // Adds a placeholder course with id 0 at the front. loadData only sends a courseId above
        // 0, so choosing it clears the filter. For example, [A(5), B(7)] becomes [all(0), A(5),
        // B(7)]: position 0 sends no courseId, and position 2 sends 7.
        List<CourseEntity> courseEntities = CourseService.getInstance().getDataList();
        if (courseEntities != null && courseEntities.size() > 0) {
            CourseEntity courseEntity = new CourseEntity();
            courseEntity.setId(0L);
            courseEntity.setCourse(getString(R.string.homework_text_6));
            courseEntities.add(0, courseEntity);
            dmClass.setLists(courseEntities, o -> ((CourseEntity) o).getCourse(), (parent, view, position, id) -> {
                currentCourseEntity = courseEntities.get(position);
                dmClass.setMenuHint(currentCourseEntity.getCourse());
                setTipsView(mTipsView, BasicTipsView.LOADING, mRefreshView);
                loadData(true);
            });
        } else {
            // With no cached courses the menu only shows a toast, so currentCourseEntity stays
            // null.
            dmClass.setOnMenuClickListen(view -> AppToast.showToast(getString(R.string.homework_text_7)));
        }
    }

    /**
     * 选择日期
     */
    private void chooseDate() {
        // The deprecated Date getters count years from 1900 and months from 0. DatePickerDialog
        // also counts months from 0, so only the year needs + 1900.
        Date date =new Date();
        DatePickerDialog dialog = new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The picker's month counts from 0, hence + 1. Month 2 and day 7 give "-03-07"
                // after the year.
                String dateStr = year + "-" + String.format("%02d", month + 1) + "-"
                        + String.format("%02d", dayOfMonth);
                // Picking the date already selected does nothing, so no reload follows.
                if (!dateStr.equals(mSelectedDate)) {
                    mSelectedDate = dateStr;
                    dmDate.setMenuHint(dateStr);
                    setTipsView(mTipsView, BasicTipsView.LOADING, mRefreshView);
                    loadData(true);
                }
            }
        }, date.getYear()+1900, date.getMonth(), date.getDate());
        // The neutral "all dates" button is added only on API 21 and above. It reloads only when a
        // date filter was actually set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog.setButton(DatePickerDialog.BUTTON_NEUTRAL, getString(R.string.basic_all_date), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (!StringUtils.isEmpty(mSelectedDate)){
                        mSelectedDate = null;
                        dmDate.setMenuHint(getString(R.string.basic_all_date));
                        setTipsView(mTipsView, BasicTipsView.LOADING, mRefreshView);
                        loadData(true);
                    }
                }
            });
        }
        dialog.setTitle(getString(R.string.basic_choose_date));
        dialog.show();
    }


    private void loadData(boolean fromRefresh) {
        // Each request sets this field to its own mode before its response is handled. Responses
        // from requests issued before the latest refresh are dropped.
        this.isRefresh = fromRefresh;
        if (fromRefresh) {
            mCurrentPage = 1;
            mRefreshSeq++;
        }
        // A load-more still in flight when a refresh starts carries the older value. With seq 3
        // pending, a pull-down raises mRefreshSeq to 4, and the late answer fails the check and is
        // ignored.
        final int seq = mRefreshSeq;
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("current", mCurrentPage);
        jsonObject.addProperty("size", PAGE_SIZE);
        if (!StringUtils.isEmpty(mSelectedDate)) {
            jsonObject.addProperty("inputtime", mSelectedDate);
        }
        // getLoginUser comes from the base fragment. The list is always scoped to the user's
        // class.
        jsonObject.addProperty("classId", getLoginUser().getClassId());
        if (currentCourseEntity != null && currentCourseEntity.getId() > 0) {   //课程过滤
            jsonObject.addProperty("courseId", currentCourseEntity.getId());
        }
        // Only WORK_TYPE_TODAY and WORK_TYPE_OTHER send a "type". Any other work_type requests
        // without one.
        if (mWorkType == WorkActivity.WORK_TYPE_TODAY) {
            jsonObject.addProperty("type", 1);
        } else if (mWorkType == WorkActivity.WORK_TYPE_OTHER) {
            jsonObject.addProperty("type", 2);
        }
        biz.getRecordForTeacher(jsonObject, new ResultCallback<TeacherWorkListResponse>() {
            @Override
            public void onSuccess(TeacherWorkListResponse response) {
                if (seq != mRefreshSeq) return;
                // Restored per response, because a later loadData may have overwritten the field
                // between send and reply. An example is a load-more started after a refresh under
                // the same seq.
                isRefresh = fromRefresh;
                mResultCallback.onSuccess(response);
            }

            @Override
            public void onError(String s) {
                if (seq != mRefreshSeq) return;
                isRefresh = fromRefresh;
                mResultCallback.onError(s);
            }
        });
    }

    /**
     * Shared handler for all list answers. A non-empty success advances the page and fills the
     * list. An empty success reports the empty-data message. A non-success code or a transport
     * error reports the load error.
     */
    ResultCallback<TeacherWorkListResponse> mResultCallback = new ResultCallback<TeacherWorkListResponse>() {
        @Override
        public void onSuccess(TeacherWorkListResponse response) {
            // Answers that arrive once the host activity is finishing are ignored.
            if (mActivity.isFinishing()) return;
            if (response.getCode() == Code.SUCCESS) {
                if (response.getData() != null && response.getData().records != null && response.getData().records.size() > 0) {
                    mCurrentPage = response.getData().current + 1;
                    // When the server says there is no next page, the refresh view shows its
                    // last-page text.
                    if (!response.getData().next) {
                        mRefreshView.setTextInLastPage();
                    }
                    // The list is cleared only when a non-empty page arrives. An empty or failed
                    // refresh leaves the old items in mList while the tips view shows the error.
                    if (isRefresh) {
                        mList.clear();
                    }
                    mList.addAll(response.getData().records);
                    mRefreshView.notifyDataSetChanged();
                    setTips(isRefresh, BasicTipsView.NORMAL, "");
                    // The read button is recomputed after every list change.
                    checkRead();
                } else {
                    setTips(isRefresh, BasicTipsView.ERROR, getString(R.string.basic_data_empty_msg));
                }
            } else {
                setTips(isRefresh, BasicTipsView.ERROR, getString(R.string.basic_loaded_error));
            }
        }

        @Override
        public void onError(String s) {
            if (mActivity.isFinishing()) return;
            setTips(isRefresh, BasicTipsView.ERROR, getString(R.string.basic_loaded_error));
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_DETAILS && resultCode == Activity.RESULT_OK) {  //刷新列表
            if (data != null) {
                TeacherWorkInfo info = data.getParcelableExtra("EXTRA_WORK_INFO");
                if (info != null) {
                    // indexOf relies on TeacherWorkInfo.equals to find the returned item. When it
                    // matches, only that row is updated.
                    int index = mList.indexOf(info);
                    if (index != -1) {
                        mList.set(index, info);
                        mRefreshView.notifyItemChanged(index);
                    }
                    checkRead();
                }
            }
            // Runs a full page-1 reload after any successful result, whether or not the item
            // matched.
            loadData(true);
        }
    }

    /**
     * The read button shows only when at least one loaded item has readStatus 0. An empty list
     * leaves it hidden.
     */
    private void checkRead() {
        tvRead.setVisibility(View.GONE);
        for (TeacherWorkInfo item : mList) {
            if (item.getReadStatus() == 0) {
                tvRead.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * Always stops the refresh indicator first. A refresh reports through the tips view. A
     * load-more only toasts, and never for NORMAL.
     */
    private void setTips(boolean isRefresh, int status, String msg) {
        mRefreshView.onRefreshComplete();
        if (isRefresh) {
            mTipsView.setErrorMsg(msg);
            setTipsView(mTipsView, status, mRefreshView);
            // The retry listener is reinstalled each time a refresh result is shown. Tapping it
            // reloads from page 1.
            mTipsView.setOnTipsClickListener(() -> {
                setTipsView(mTipsView, BasicTipsView.LOADING, mRefreshView);
                loadData(true);
            });
        } else if (status != BasicTipsView.NORMAL) {
            AppToast.showToast(msg);
        }
    }


    /**
     * 一键已读
     */
    private void submitRead() {
        // The server call is scoped to the class id. On success, every item in mList is marked
        // read locally and the message count is updated.
        biz.readAll(getLoginUser().getClassId(), new ResultCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                if (baseBean.getCode() == Code.SUCCESS) {
                    MessageManager.getInstance().updateMessageNum();
                    tvRead.setVisibility(View.GONE);
                    for (TeacherWorkInfo info : mList) {
                        info.setReadStatus(1);
                    }
                    mRefreshView.notifyDataSetChanged();
                } else {
                    // Both a non-success code and a transport error show the same failure toast
                    // and leave the list unchanged.
                    AppToast.showToast(getString(R.string.homework_text_8));
                }
            }

            @Override
            public void onError(String errorMsg) {
                AppToast.showToast(getString(R.string.homework_text_8));
            }
        });
    }

    /**
     * 推送通知布置作业的推送
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updatePushNotice(PushWorkEvent event) {
        // Runs on the main thread because of ThreadMode.MAIN. It refreshes from page 1 without
        // switching the tips view to loading first.
        loadData(true);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter. This fragment calls WorkBiz directly.
        return null;
    }

}
