/*
 * Shows a student's homework records as a paged, pull-to-refresh list, optionally filtered by date
 * and course, and lets the student mark every record read. Every load goes through loadData, which
 * builds a JSON page request from the current page, selected date, login class and chosen course.
 * The reply passes through a sequence-checked wrapper into mResultCallback, which replaces or
 * appends list items and updates the tips view or shows a toast. Filter changes, tips-view taps, a
 * result from the detail screen and EventBus push events each start a refresh that resets paging
 * to page 1. The fragment registers with EventBus in onCreate and unregisters in onDestroy.
 */
package net.allerex.zaomeng.component_work.student;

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
import net.allerex.zaomeng.component_work.R;
import net.allerex.zaomeng.component_work.WorkActivity;
import net.allerex.zaomeng.component_work.adapter.WorkStudentAdapter;
import net.allerex.zaomeng.component_work.bean.WorkInfo;
import net.allerex.zaomeng.component_work.bean.response.WorkRecordResponse;
import net.allerex.zaomeng.component_work.data.WorkForTeacherBiz;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>作业记录</p>
 */
public class WorkFragmentForStudentRecord extends BaseFragment {

    /**
     * Records asked for per page, sent as "size".
     */
    private final static int PAGE_SIZE=8;
    /**
     * Links onActivityResult to the detail screen that list item clicks open.
     */
    private static final int REQUEST_CODE_DETAILS=12;

    private LinearLayout llOption;
    private BasicDropDownMenu dmDate;
    private BasicDropDownMenu dmClass;
    private TextView tvRead;

    private BasicSwipeRefreshView mRefreshView;
    private RecyclerView mRecyclerView;
    private BasicTipsView mTipsView;
    /**
     * Shared with the adapter and changed in place with clear, addAll and set, so the adapter sees
     * updates without being rebuilt.
     */
    private List<WorkInfo> mList=new ArrayList<>();
    private WorkStudentAdapter mAdapter;

    private WorkForTeacherBiz biz;
    private int mWorkType=WorkActivity.WORK_TYPE_TODAY;
    /**
     * Next page to request: reset to 1 on refresh, then set to the server's current page plus one
     * after each non-empty reply, so a reply for page 2 makes the next load-more ask for page 3.
     */
    private int mCurrentPage=1;
    private boolean isRefresh=true;
    /**
     * Raised on every refresh; each request's callbacks capture the value at send time and drop
     * the reply once it no longer matches.
     */
    private int mRefreshSeq;
    /**
     * Date filter as year-MM-dd; while null or empty, no "inputtime" is sent.
     */
    private String mSelectedDate;
    /**
     * Null until a course is picked; the "全部" entry has id 0, so choosing it sends courseid 0
     * rather than leaving the field out.
     */
    private CourseEntity currentCourseEntity;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.work_fragment_student_today,null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so push events reach updatePushNotice for the
        // fragment's whole life, not only while its view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        biz=new WorkForTeacherBiz();
        // If "work_type" is absent, the type defaults to WORK_TYPE_TODAY.
        mWorkType=getArguments().getInt("work_type",WorkActivity.WORK_TYPE_TODAY);
        initView(view);
        // The loading state covers the list until the first reply reaches setTips.
        setTipsView(mTipsView,BasicTipsView.LOADING, mRefreshView);
        loadData(true);
    }

    private void initView(@NonNull View view) {
        llOption=view.findViewById(R.id.work_fragment_student_today_llOption);
        dmDate=view.findViewById(R.id.work_fragment_student_today_dmDate);
        dmClass=view.findViewById(R.id.work_fragment_student_today_dmClass);
        tvRead=view.findViewById(R.id.work_fragment_student_today_tvRead);
        mRefreshView=view.findViewById(R.id.work_fragment_student_today_SwipeRefreshView);
        mRecyclerView=view.findViewById(R.id.work_fragment_student_today_recyclerView);
        mTipsView=view.findViewById(R.id.work_fragment_student_today_tipsView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter=new WorkStudentAdapter(mList, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Expects the adapter to tag each clickable item view with its Integer list
                // position.
                int pos=(int)view.getTag();
                Intent intent=new Intent(mActivity, WorkDetailForStudentActivity.class);
                // The detail screen returns the updated record under the same key, which
                // onActivityResult reads back.
                intent.putExtra("EXTRA_WORK_INFO",(Parcelable) mList.get(pos));
                startActivityForResult(intent,REQUEST_CODE_DETAILS);
            }
        });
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
        mRefreshView.setAdapter(mAdapter,mRecyclerView);

        // WORK_TYPE_TODAY hides the date and course filters. Only other types set up the course
        // menu.
        if (mWorkType==WorkActivity.WORK_TYPE_TODAY){
            llOption.setVisibility(View.GONE);
        }else {
            llOption.setVisibility(View.VISIBLE);
            setCourseData();
        }
        // The date listener is attached for every type, though its container is hidden for
        // WORK_TYPE_TODAY.
        dmDate.setOnMenuClickListen(view1 -> chooseDate());
    }

    private void setCourseData(){
        List<CourseEntity> dataList = CourseService.getInstance().getDataList();
        if(dataList !=null&& dataList.size()>0) {
            // A synthetic "全部" entry is put at index 0, so the positions the menu reports line up
            // with dataList indexes in the selection callback.
            CourseEntity course = new CourseEntity();
            course.setId(0L);
            course.setCourse("全部");
            dataList.add(0, course);
            dmClass.setLists(dataList, o -> ((CourseEntity) o).getCourse(), (view, view1, i, l) -> {
                currentCourseEntity=dataList.get(i);
                dmClass.setMenuHint(currentCourseEntity.getCourse());
                setTipsView(mTipsView,BasicTipsView.LOADING, mRefreshView);
                loadData(true);
            });
        }else {
            // With no courses, tapping the menu only shows a toast and no course filter can be
            // set.
            dmClass.setOnMenuClickListen(view -> AppToast.showToast("没有学科"));
        }
    }

    private void chooseDate() {
        Date date=new Date();
        // Date.getYear counts from 1900 and getMonth from 0, so the dialog opens on today's date.
        DatePickerDialog datePickerDialog = new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener(){
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The picker's month is zero-based; month 0 and day 5 give "-01-05" after the +1
                // and two-digit padding.
                String dateStr = year + "-" + String.format("%02d",month + 1) + "-" + String.format("%02d",dayOfMonth);
                // Picking the date already selected does nothing, so there is no repeat reload.
                if(!dateStr.equals(mSelectedDate)) {
                    mSelectedDate=dateStr;
                    dmDate.setMenuHint(dateStr);
                    setTipsView(mTipsView,BasicTipsView.LOADING, mRefreshView);
                    loadData(true);
                }
            }
        },date.getYear()+1900,date.getMonth(),date.getDate());
        //显示清除按钮
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            datePickerDialog.setButton(DatePickerDialog.BUTTON_NEUTRAL,"所有日期", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //清除日期
                    if(!StringUtils.isEmpty(mSelectedDate)) {
                        mSelectedDate=null;
                        dmDate.setMenuHint("所有日期");
                        setTipsView(mTipsView,BasicTipsView.LOADING, mRefreshView);
                        loadData(true);
                    }
                }
            });
        }
        datePickerDialog.setTitle("选择日期");
        datePickerDialog.show();
    }
    private void loadData(boolean isRefresh){
        // The callback reads this field to decide whether to clear the list and whether results go
        // to the tips view or to a toast. Each response sets it to its own request's mode, and
        // responses to requests issued before the latest refresh are dropped.
        this.isRefresh=isRefresh;
        // A refresh restarts at page 1 and bumps the sequence, which makes every reply still in
        // flight stale.
        if (isRefresh){
            mCurrentPage=1;
            mRefreshSeq++;
        }
        // Load-more keeps the current sequence, so its reply is kept unless a refresh starts
        // first.
        final int seq=mRefreshSeq;
        JsonObject request = new JsonObject();
        request.addProperty("current", mCurrentPage);
        request.addProperty("size", PAGE_SIZE);
        if (!StringUtils.isEmpty(mSelectedDate))
            request.addProperty("inputtime",mSelectedDate);
        // The login user's class id is sent with every request, whatever the filters.
        request.addProperty("classid", getLoginUser().getClassId());
        if (currentCourseEntity!=null)
            request.addProperty("courseid", currentCourseEntity.getId());
        // Only WORK_TYPE_TODAY and WORK_TYPE_OTHER issue a request. Any other value loads nothing.
        ResultCallback<WorkRecordResponse> callback=new ResultCallback<WorkRecordResponse>() {
            @Override
            public void onSuccess(WorkRecordResponse response) {
                // Drops a reply from before the latest refresh, so an old page cannot replace or
                // add to newer results.
                if (seq!=mRefreshSeq)
                    return;
                WorkFragmentForStudentRecord.this.isRefresh=isRefresh;
                mResultCallback.onSuccess(response);
            }

            @Override
            public void onError(String errorMsg) {
                if (seq!=mRefreshSeq)
                    return;
                WorkFragmentForStudentRecord.this.isRefresh=isRefresh;
                mResultCallback.onError(errorMsg);
            }
        };
        if (mWorkType==WorkActivity.WORK_TYPE_TODAY){
            biz.getRecordForTeacher(request, callback);
        }else if (mWorkType==WorkActivity.WORK_TYPE_OTHER){
            biz.getRecordForBygone(request, callback);
        }
    }

    ResultCallback<WorkRecordResponse> mResultCallback=new ResultCallback<WorkRecordResponse>() {
        @Override
        public void onSuccess(WorkRecordResponse response) {
            // Replies that arrive while the host activity is finishing are ignored, so views are
            // not touched.
            if (mActivity.isFinishing())
                return;
            if(response.getCode()==Code.SUCCESS){
                if(response.getData()!=null&&response.getData().records!=null&&response.getData().records.size()>0){
                    mCurrentPage=response.getData().current+1;
                    // When the server reports no next page, the refresh view shows its last-page
                    // text.
                    if(!response.getData().next)
                        mRefreshView.setTextInLastPage();
                    // The list is cleared only after a refresh returns records, so a refresh that
                    // returns none leaves the old items in mList behind the error tips.
                    if(isRefresh)
                        mList.clear();
                    mList.addAll(response.getData().records);
                    mRefreshView.notifyDataSetChanged();

                    // NORMAL on a load-more shows no toast.
                    setTips(isRefresh,BasicTipsView.NORMAL,"");
                    //更新已读未读情况
                    checkRead();
                }else {
                    // An empty page leaves mCurrentPage unchanged, so the next load-more asks for
                    // the same page again.
                    setTips(isRefresh,BasicTipsView.ERROR,"暂无数据");
                }
            }else {
                setTips(isRefresh,BasicTipsView.ERROR,"无法获取数据");
            }
        }

        @Override
        public void onError(String errorMsg) {
            if (mActivity.isFinishing())
                return;
            setTips(isRefresh,BasicTipsView.ERROR,"无法获取数据");
        }
    };
    /**
     * 更新是否已读状态
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result that carries data changes the list.
        if (requestCode==REQUEST_CODE_DETAILS&&resultCode== Activity.RESULT_OK&&data!=null){
            WorkInfo work = data.getParcelableExtra("EXTRA_WORK_INFO");
            if (work!=null){
                // indexOf relies on WorkInfo.equals; if nothing matches, the list is left as it is
                // but the read button is still rechecked and the list reloaded.
                int index = mList.indexOf(work);
                if (index>=0)
                    mList.set(index,work);
                checkRead();
                mRefreshView.notifyDataSetChanged();
                // After the local patch, a refresh from page 1 replaces the list with server data.
                loadData(true);
            }
        }
    }
    /**根据是否已读状态显示或隐藏已读按钮*/
    private void checkRead() {
        // The button stays visible if any record has readstatus 0, and is hidden when the list is
        // empty.
        tvRead.setVisibility(View.GONE);
        for(WorkInfo work:mList){
            if (work.getReadstatus()==0) {
                tvRead.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * 统一处理返回结果
     * @param isFirstTime 是否是第一页
     * @param state 状态
     * @param msg 信息
     */
    private void setTips(boolean isFirstTime, int state, String msg){
        // Ends the refresh or load-more spinner first, whatever the outcome.
        mRefreshView.onRefreshComplete();
        // First-page outcomes go to the tips view, and tapping it retries from page 1; later pages
        // only toast on failure.
        if (isFirstTime){
            mTipsView.setErrorMsg(msg);
            setTipsView(mTipsView,state,mRefreshView);
            mTipsView.setOnTipsClickListener(()->{
                setTipsView(mTipsView,BasicTipsView.LOADING, mRefreshView);
                loadData(true);
            });
        }else if (state!=BasicTipsView.NORMAL){
            AppToast.showToast(msg);
        }
    }

    /**收到作业推送事件时刷新列表*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updatePushNotice(PushWorkEvent event){
        // MAIN thread mode means loadData and the view changes it starts run on the main thread.
        loadData(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected BasePresenter createPresenter() {
        // The fragment uses no presenter and calls WorkForTeacherBiz directly.
        return null;
    }

    //设置全部已读
    private void submitRead() {
        // The current work type is passed so the server marks read the same kind of records this
        // list shows.
        biz.readAll(mWorkType, new ResultCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean response) {
                if (response.getCode()==Code.SUCCESS){
                    // Refreshes the app's unread message count after the server accepts the
                    // change.
                    MessageManager.getInstance().updateMessageNum();
                    tvRead.setVisibility(View.GONE);
                    // Marks the loaded records read locally instead of reloading; records on pages
                    // not yet loaded arrive with their state from the server.
                    for (WorkInfo studentWork:mList){
                        studentWork.setReadstatus(1);
                    }
                    mRefreshView.notifyDataSetChanged();
                }else {
                    AppToast.showToast("设置已读失败");
                }
            }

            @Override
            public void onError(String errorMsg) {
                AppToast.showToast("设置为已读失败");
            }
        });
    }
    /**
     * Carries no data; posting it on the default EventBus makes this fragment refresh through
     * updatePushNotice.
     */
    public static class PushWorkEvent{}
}
