/*
 * Shows a paged, filterable list of leave requests. Two intent extras set its mode: a person type
 * (student or teacher) and an approval state. onCreate resolves both with defaults, builds the
 * views and filter menus, then loads page one. Any filter change, pull-to-refresh, retry tap or OK
 * result from a detail screen reloads from page one, while reaching the list end requests the next
 * page. Rows build up in one list shared with the adapter, and setTips shows each outcome either
 * in the full-screen tips view or as a toast.
 */
package net.allerex.zaomeng.leave;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.bean.ListItemObject;
import net.allerex.zaomeng.compoent_basic.constant.RightConstants;
import net.allerex.zaomeng.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.DeptEntity;
import net.allerex.zaomeng.compoent_basic.data.db.service.ClassService;
import net.allerex.zaomeng.compoent_basic.data.db.service.DeptService;
import net.allerex.zaomeng.compoent_basic.data.db.service.RightService;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicDropDownMenu;
import net.allerex.zaomeng.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.leave.adapter.LeaveListAdapter;
import net.allerex.zaomeng.leave.bean.LeaveDetailsStudentPageResponse;
import net.allerex.zaomeng.leave.bean.LeaveListItemInfo;
import net.allerex.zaomeng.leave.data.LeaveBiz;
import net.allerex.zaomeng.leave.utils.LeaveUtil;

/**
 * 请假列表
 *  1。教师端  待他人审批（已审批，待自己审批），请假条（我的请假条）
 *  2. 学生端 对他人审批，待他人审批（已审批，待审批），学生请假列表（更多）
 */
public class LeaveListActivity extends BaseActivity {
    private BasicTipsView mTipsView;
    private BasicSwipeRefreshView mRefreshView;
    private RecyclerView mRecyclerView;

    /**
     * Three filter menus. dmClass lists classes in student mode and departments in teacher mode.
     */
    private BasicDropDownMenu dmDate, dmClass, dmType;

    private LeaveListAdapter mAdapter;
    private LeaveBiz mLeaveBiz;

    /**
     * Rows requested per page, sent as "size".
     */
    private static final int PAGE_SIZE = 16;
    /**
     * Sent to the server as its constant name under "state". It also picks the toolbar title,
     * decides what a row tap does and whether dmClass is shown.
     */
    private State mApproveState;
    /**
     * Next page to request. Every full reload resets it to 1, and each non-empty page sets it to
     * the server's current page plus one.
     */
    private int mCurrentPage = 1;
    /**
     * Either TYPE_STUDENT or TYPE_TEACHER, fixed for the activity's life and sent as "type".
     */
    private String personType;

    //筛选条件数据
    private int leaveType = 0;
    /**
     * For this and departmentId, 0 means no filter and the parameter is left out of the request.
     * Only the matching person type's menu ever sets each one.
     */
    private int classId = 0;
    private int departmentId = 0;

    /**
     * Text in yyyy-MM-dd form from the date picker, or null for all dates. It is added as
     * "queryDate" on every request.
     */
    private String mSelectedDate;
    /**
     * The same list object is handed to the adapter, so loadData changes it in place rather than
     * replacing it.
     */
    private List<LeaveListItemInfo> mList = new ArrayList<>();

    public static final String KEY_APPROVE_STATE = "key_approve_state";
    public static final String KEY_PERSON_TYPE = "key_person_type";
    public static final String TYPE_STUDENT = "P";  //学生类型
    public static final String TYPE_TEACHER = "T";  //教师类型

    /**
     * Each constant's name is sent verbatim as the "state" parameter. The teacher detail screen
     * also receives it as a serializable extra.
     */
    public enum State {W, E, P, A,M,C,F}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leave_list_activity);
        mLeaveBiz = new LeaveBiz();
        // getSerializableExtra returns null when the extra is missing, so callers that pass no
        // state get State.A.
        mApproveState = (State) getIntent().getSerializableExtra(KEY_APPROVE_STATE);
        if (mApproveState == null) {
            mApproveState = State.A;
        }
        personType = getIntent().getStringExtra(KEY_PERSON_TYPE);
        if (personType==null){
            personType=TYPE_TEACHER;
        }
        // Order matters here. initView builds the adapter and titles from personType and
        // mApproveState, so both must be resolved first. initOption uses the menus that initView
        // looks up.
        initView();
        initOption();
        loadData(true, false);
    }

    private void initView() {
        BasicToolBar toolBar = (BasicToolBar) findViewById(R.id.leave_list_activity_toolBar);
        setOrChangeTranslucentColor(toolBar.getMyToolBar(), null);

        dmClass = (BasicDropDownMenu) findViewById(R.id.leave_list_activity_dmClass);
        dmDate = (BasicDropDownMenu) findViewById(R.id.leave_list_activity_dmDate);
        dmType = (BasicDropDownMenu) findViewById(R.id.leave_list_activity_dmType);

        mTipsView = (BasicTipsView) findViewById(R.id.leave_list_activity_tipsView);
        mRefreshView = (BasicSwipeRefreshView) findViewById(R.id.leave_list_activity_refreshView);
        mRecyclerView = (RecyclerView) findViewById(R.id.leave_list_activity_recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // Both listeners read the row's LeaveListItemInfo from the clicked view's tag, so the
        // adapter is expected to set that tag.
        mAdapter = new LeaveListAdapter(mActivity, mList,personType,mApproveState,mItemClickListener,mAvatarClickListener);
        mRefreshView.setAdapter(mAdapter, mRecyclerView);
        mRefreshView.showDirivderDecoration(true);
        dmType.setMenuHint(getString(R.string.leave_leave_type));

        // In student mode, states M and C match no case and leave the toolbar title unset. In
        // teacher mode, E and W share one title.
        if (personType.equals(TYPE_STUDENT)) {
            switch (mApproveState) {
                case E:
                    toolBar.setTitle(getString(R.string.leave_student_pending_by_me));
                    break;
                case W:
                    toolBar.setTitle(getString(R.string.leave_student_pending));
                    break;
                case P:
                    toolBar.setTitle(getString(R.string.leave_student_approved));
                    break;
                case A:
                    toolBar.setTitle(getString(R.string.leave_student_more));
                    break;
                case F:
                    toolBar.setTitle(getString(R.string.leave_student_more));
                    break;
            }
        } else if (personType.equals(TYPE_TEACHER)) {
            switch (mApproveState) {
                case E:
                    toolBar.setTitle(getString(R.string.leave_teacher_pending));
                    break;
                case W:
                    toolBar.setTitle(getString(R.string.leave_teacher_pending));
                    break;
                case P:
                    toolBar.setTitle(getString(R.string.leave_teacher_approved));
                    break;
                case A:
                    toolBar.setTitle(getString(R.string.leave_teacher_more));
                    break;
                case F:
                    toolBar.setTitle(getString(R.string.leave_teacher_more));
                    break;
                case M:
                    toolBar.setTitle(getString(R.string.leave_my_apply));
                    break;
                case C:
                    toolBar.setTitle(getString(R.string.leave_my_copy));
                    break;
            }
        }

        mRefreshView.setMyRefreshListener(new BasicSwipeRefreshView.MyRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads page one, but isRefresh keeps the loading tip from covering the swipe
                // indicator.
                loadData(true, true);
            }

            @Override
            public void OnLoadMore() {
                // Appends the next page. With hasLoadingView false, mCurrentPage is kept and
                // results are reported by toast.
                loadData(false, false);
            }
        });

    }

    /**
     * 头像的点击事件
     */
    private View.OnClickListener mAvatarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only student mode reacts to avatar taps. In teacher mode they do nothing.
            if (personType.equals(TYPE_STUDENT)){
                LeaveListItemInfo leaveInfo = (LeaveListItemInfo) v.getTag();
                if (leaveInfo != null) {
                    LeaveUtil.toUserImDetail(leaveInfo.getIdentityId());
                }
            }

        }
    };

    /**
     * 某个选项布局的点击事件
     */
    private View.OnClickListener mItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (personType.equals(TYPE_STUDENT)) {

                //LSPJ 学生请假列表（批假）
                boolean hasRight = RightService.getInstance().hasRight(RightConstants.Common.LSPJ.toString());
                //老师对学生请假的审批
                if (mApproveState == State.E && hasRight) {
                    LeaveListItemInfo leaveInfo = (LeaveListItemInfo) v.getTag();
                    if (leaveInfo != null) {
                        Intent intent = new Intent(mActivity, LeaveStudentDetailsActivity.class);
                        intent.putExtra("leave_Info", leaveInfo);
                        // Request code 0 is used for both detail screens, and onActivityResult
                        // does not check it.
                        startActivityForResult(intent,0);
                    }
                }
            }else if (personType.equals(TYPE_TEACHER)){
                LeaveListItemInfo leaveInfo = (LeaveListItemInfo) v.getTag();
                if (leaveInfo != null) {
                    Intent intent = new Intent(mActivity, LeaveTeacherDetailsActivity.class);
                    intent.putExtra("leave_Info", leaveInfo);
                    // Unlike the student screen, the teacher detail also gets the current approval
                    // state.
                    intent.putExtra(KEY_APPROVE_STATE,mApproveState);
                    startActivityForResult(intent,0);

                }
            }
        }
    };

    private void initOption() {
        final LeaveListActivity activity = this;
        dmDate.setOnMenuClickListen((View v) -> {
            activity.chooseDate();
        });
        // The entry with index 0 stands for all types. Choosing it sets leaveType to 0, which
        // loadData leaves out of the request.
        final List<ListItemObject> list = new ArrayList<>();
        list.add(new ListItemObject(0, getString(R.string.basic_all)));
        list.add(new ListItemObject(LeaveActivity.TYPE_MATTER, getString(R.string.leave_type_busy)));
        list.add(new ListItemObject(LeaveActivity.TYPE_DISEASE, getString(R.string.leave_type_sick_leave)));

        dmType.setLists(list, (Object item) -> {
            return ((ListItemObject) item).value;
        }, (AdapterView<?> parent, View view, int position, long id) -> {
            ListItemObject obj = list.get(position);

            activity.leaveType = obj.index;
            // Position 0 shows the generic "all" hint. Other positions show the entry's own text.
            if (position == 0) {
                activity.dmType.setMenuHint(getString(R.string.leave_all));
            } else {
                activity.dmType.setMenuHint(obj.value);
            }
            activity.loadData(true, false);
        });


        // The class or department menu is hidden for student state E and teacher state M.
        // Returning early skips filling it, so classId and departmentId stay 0.
        if (personType.equals(TYPE_STUDENT)&&mApproveState==State.E || personType.equals(TYPE_TEACHER)&&mApproveState==State.M){
            dmClass.setVisibility(View.GONE);
            return;
        }

        dmClass.setVisibility(View.VISIBLE);

        if (personType.equals(TYPE_STUDENT)){
            dmClass.setMenuHint(getString(R.string.basic_all_class));

            List<ClassesEntity> classList;
            // Users with this right get every class; others only get the classes from
            // getAllManageClass.
            if (RightService.getInstance().hasRight(RightConstants.Common.QJSYBJ.toString())){
                classList = ClassService.getInstance().getDataList();
            }else {
                classList = ClassService.getInstance().getAllManageClass();
            }
            if (classList!=null && classList.size()>0){
                // A synthetic entry with id 0 is inserted first, into the list the service
                // returned. Picking it sets classId to 0, which clears the class filter in
                // loadData.
                ClassesEntity classEntity = new ClassesEntity();
                classEntity.setId(0L);
                classEntity.setClassname(getString(R.string.basic_all_class));
                dmClass.setMenuHint(getString(R.string.basic_all_class));
                classList.add(0,classEntity);
                final List<ClassesEntity> menuClassList = classList;
                dmClass.setLists(menuClassList, (Object item) -> {

                    return ((ClassesEntity) item).getClassname();
                }, (AdapterView<?> parent, View view, int position, long id) -> {
                   ClassesEntity classes = menuClassList.get(position);
                    // The long id is cast to int before it is sent as "classId".
                    activity.classId = (int) classes.getId();
                    activity.dmClass.setMenuHint(classes.getClassname());

                    activity.loadData(true, false);
                });
            }else {
                // With no classes, tapping the menu only shows a toast and no filter can be
                // chosen.
                dmClass.setOnMenuClickListen(v -> AppToast.showToast(R.string.basic_no_class));
            }
        }else if (personType.equals(TYPE_TEACHER)){
            dmClass.setMenuHint(getString(R.string.basic_all_department));
            List<DeptEntity> deptList;
            if (RightService.getInstance().hasRight(RightConstants.Common.QJSYBM.toString())){
                deptList = DeptService.getInstance().getDataList();
            }else {
                deptList = DeptService.getInstance().getMyDepts();
            }
            if (deptList!=null && deptList.size()>0){
                DeptEntity deptEntity = new DeptEntity();
                deptEntity.setId(0L);
                deptEntity.setName(getString(R.string.basic_all_department));
                // The id-0 "all departments" entry is appended, so it is the last menu item.
                // Selecting it sets departmentId to 0, which removes "deptId" from the request.
                deptList.add(deptEntity);
                final List<DeptEntity> menuDeptList = deptList;
                dmClass.setLists(menuDeptList, (Object item) -> {
                    return ((DeptEntity) item).getName();
                }, (AdapterView<?> parent, View view, int position, long id) -> {
                    DeptEntity dept = menuDeptList.get(position);
                    activity.departmentId = (int) dept.getId();
                    activity.dmClass.setMenuHint(dept.getName());
                    activity.loadData(true, false);
                });
            }
        }
    }

    /**
     * 申请时间
     */
    private void chooseDate() {


        Date date = new Date();
        final LeaveListActivity activity = this;
        // The picker's month is zero-based, hence the +1, and %02d pads both parts: month index 0
        // and day 5 become "-01-05". Picking the date already selected returns without reloading.
        DatePickerDialog dialog = new DatePickerDialog(mActivity, (DatePicker view, int year, int month, int dayOfMonth) -> {
            String result = year + "-" + String.format("%02d", month + 1) + "-" + String.format("%02d", dayOfMonth);
            if (result.equals(activity.mSelectedDate)) return;
            activity.mSelectedDate = result;
            activity.dmDate.setMenuHint(result);
            loadData(true, false);
        }, date.getYear() + 1900, date.getMonth(), date.getDate());

        // Only on Lollipop and later does the dialog get a neutral button that clears the date
        // filter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.basic_all_date), (DialogInterface dialog1, int which) -> {
                // The hint is reset on every press, but the list reloads only when a date had
                // actually been selected.
                activity.dmDate.setMenuHint(activity.getString(R.string.basic_all_date));
                if (StringUtils.isEmpty(activity.mSelectedDate)) {
                    return;
                }
                activity.mSelectedDate = null;
                activity.loadData(true, false);
            });
        }

        dialog.show();
    }

    private void loadData(boolean hasLoadingView, boolean isRefresh) {

        // hasLoadingView marks a full reload: the page restarts at 1, and on success mList is
        // cleared before the new rows go in.
        if (hasLoadingView){
            mCurrentPage = 1;
            if (!isRefresh) {
                //加载中
                setTipsView(mTipsView, BasicTipsView.LOADING, mRefreshView);
            }
        }

        JsonObject params = new JsonObject();
        params.addProperty("size",PAGE_SIZE);
        params.addProperty("current",mCurrentPage);

        // Zero-valued filters are left out, so the server applies no class, department or type
        // filter for them.
        if (classId!=0){
            params.addProperty("classId",classId);
        }
        if (departmentId!=0){
            params.addProperty("deptId",departmentId);
        }

        if (leaveType!=0){
            params.addProperty("leaveType",leaveType);
        }
        params.addProperty("type",personType);
        params.addProperty("queryDate",mSelectedDate);
        params.addProperty("state",mApproveState.toString());

        // "showAll" is sent only for student lists outside state E that have no class or
        // department filter. Its value is whether the user holds the QJXSSY right.
        if (personType.equals(TYPE_STUDENT) && mApproveState != State.E && departmentId == 0 && classId == 0) {
            params.addProperty("showAll", RightService.getInstance().hasRight(RightConstants.Common.QJXSSY.toString()));
        }

        mLeaveBiz.getLeaveList(params, new ResultCallback<LeaveDetailsStudentPageResponse>() {
            @Override
            public void onSuccess(LeaveDetailsStudentPageResponse result) {
                // Results that arrive after the activity starts finishing are dropped without
                // touching the views.
                if (mActivity.isFinishing()) return;
                if (result.getCode()==Code.SUCCESS){
                    // A missing or empty records list counts as empty. mCurrentPage is then not
                    // advanced, so a later load-more asks for the same page again.
                    if (result.getData() != null && result.getData().records != null && result.getData().records.size() > 0) {
                        // Example: if the server reports current 2, the next load-more requests
                        // page 3.
                        mCurrentPage=result.getData().current+1;

                        // When the server says there is no next page, the refresh view shows its
                        // last-page text.
                        if (!result.getData().next)
                            mRefreshView.setTextInLastPage();
                        // Only full reloads clear the old rows, so a load-more appends after them.
                        if (hasLoadingView) {
                            mList.clear();
                        }
                        mList.addAll(result.getData().records);
                        mRefreshView.notifyDataSetChanged();
                        setTips(hasLoadingView,BasicTipsView.NORMAL,"");
                    }else {
                        setTips(hasLoadingView,BasicTipsView.EMPTY,getString(R.string.basic_data_empty_msg));
                    }
                }else {
                    setTips(hasLoadingView,BasicTipsView.ERROR,getString(R.string.basic_loaded_error_msg));
                }
            }

            @Override
            public void onError(String err) {
                // A network error is reported the same way as a non-success response code.
                setTips(hasLoadingView,BasicTipsView.ERROR,getString(R.string.basic_loaded_error_msg));
            }
        });
    }

    /**
     * 处理加载完成后的数据
     * @param hasLoadingView  是否有加载中的样式
     * @param tipsState    显示的状态  类型
     * @param str   弹吐司的
     */
    private void setTips(boolean hasLoadingView, int tipsState,String str) {
        // Stops the refresh or load-more indicator first, whatever the outcome.
        mRefreshView.onRefreshComplete();
        if (hasLoadingView) {
            // On a full reload the state goes into the tips view, and tapping that view retries
            // with a full reload.
            setTipsView(mTipsView, tipsState, mRefreshView);
            final LeaveListActivity activity = LeaveListActivity.this;
            mTipsView.setOnTipsClickListener(() -> {
                activity.setTipsView(activity.mTipsView, BasicTipsView.LOADING, activity.mRefreshView);
                activity.loadData(true, false);
            });
        } else {
            //加载完成不弹吐司
            if (tipsState==3){
                // A load-more result with state 3 returns without a toast. Any other state shows
                // str, e.g. the empty-data message when a later page has no rows.
                return;
            }
            AppToast.showToast(str);
        }
    }


    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used; requests go straight through mLeaveBiz.
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result from either detail screen reloads page one. It then sets this activity's
        // own result to OK so the screen that opened it can refresh as well.
        if (resultCode == Activity.RESULT_OK) {
            loadData(true,false);
            setResult(Activity.RESULT_OK);
        }
    }
}
