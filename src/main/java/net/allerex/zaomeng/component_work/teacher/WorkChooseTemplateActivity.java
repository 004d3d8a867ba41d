/*
 * Shows a paged, filterable list of homework templates and returns the one the user taps to the
 * calling activity. loadTemplate builds each query from three pieces of shared state:
 * mCurrentPage, selectedDate and mCourseEntity. Every filter change, swipe refresh or retry goes
 * back to the first page, while scrolling to the end asks for the next one. Server replies flow
 * into mList, which the adapter displays, and setTips then ends the loading indicator and chooses
 * between the tips view and a toast. Rows can also be deleted after a confirmation or opened for
 * editing, and an edited row is swapped back in when that screen returns.
 */
package net.allerex.zaomeng.component_work.teacher;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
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
import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.db.entity.CourseEntity;
import net.allerex.zaomeng.compoent_basic.data.db.service.CourseService;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicDropDownMenu;
import net.allerex.zaomeng.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.component_work.R;
import net.allerex.zaomeng.component_work.adapter.WorkTemplateAdapter;
import net.allerex.zaomeng.component_work.bean.WorkTemplateInfo;
import net.allerex.zaomeng.component_work.bean.response.WorkTemplateResponse;
import net.allerex.zaomeng.component_work.data.WorkForTeacherBiz;

public class WorkChooseTemplateActivity extends BaseActivity {

    /**
     * Request code for WorkUpdateTemplateActivity; onActivityResult acts only on results that
     * carry it.
     */
    private static final int CODE_REQUEST_EDIT_TEMP=11;//二次编辑的code

    /**
     * Number of rows asked for per page, sent as the size parameter.
     */
    private static final int PAGE_SIZE=12;
    /**
     * Next page to request, counted from 1. A refresh resets it to 1, and each non-empty reply
     * sets it to the server's current page plus one.
     */
    private int mCurrentPage=1;
    private WorkForTeacherBiz biz;

    private RecyclerView mRecyclerView;
    private BasicSwipeRefreshView mRefreshView;
    private BasicTipsView mTipsView;
    private WorkTemplateAdapter mAdapter;
    /**
     * Backing list shared with mAdapter; each change to it is followed by a notify call on
     * mRefreshView so the rows redraw.
     */
    private List<WorkTemplateInfo> mList=new ArrayList<>();
    private BasicDropDownMenu dmDate;
    /**
     * Starts empty and is reset to empty by the all-dates button; otherwise it holds a yyyy-MM-dd
     * string. It is sent as createTime in every query.
     */
    private String selectedDate="";
    /**
     * Subject list from CourseService, with an extra first entry added in initView; drop-down
     * positions index straight into it.
     */
    private List<CourseEntity> mCourseClass;
    /**
     * Selected subject filter. It stays null until the user picks one, and while it is null no
     * courseid is sent.
     */
    private CourseEntity mCourseEntity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_activity_template);
        biz=new WorkForTeacherBiz();
        initView();
        // LOADING is set before every full load, here and on a retry tap from the tips view.
        // setTips later switches it to NORMAL on content or ERROR on error.
        setTipsView(mTipsView,BasicTipsView.LOADING,mRefreshView);
        loadTemplate(true);
    }

    private void initView(){
        BasicToolBar toolBar=findViewById(R.id.work_activity_template_toolBar);
        toolBar.setTitle(getString(R.string.work_Template));
        setOrChangeTranslucentColor(toolBar.getMyToolBar(),null);

        mRefreshView=findViewById(R.id.work_activity_template_SwipeRefreshView);
        mRecyclerView=findViewById(R.id.work_activity_template_recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRefreshView.showDirivderDecoration(true);
        mTipsView=findViewById(R.id.work_activity_template_tipsView);
        dmDate=findViewById(R.id.work_activity_template_dmDate);
        BasicDropDownMenu dmTemplate=findViewById(R.id.work_activity_template_dmTemplate);

        dmDate.setOnMenuClickListen(new BasicDropDownMenu.OnMenuClickListen() {
            @Override
            public void onClick(View view) {
                chooseDate();
            }
        });
        mRefreshView.setMyRefreshListener(new BasicSwipeRefreshView.MyRefreshListener() {
            @Override
            public void onRefresh() {
                loadTemplate(true);
            }

            @Override
            public void OnLoadMore() {
                loadTemplate(false);
            }
        });
        // The subject drop-down is filled only when at least one course exists; otherwise tapping
        // it just shows a toast.
        mCourseClass=CourseService.getInstance().getDataList();
        if (mCourseClass!=null && mCourseClass.size()>0){
            // This entry has id 0 and is put at position 0 so that drop-down positions line up
            // with mCourseClass. Picking it sends courseid 0 rather than leaving the parameter
            // out.
            CourseEntity entity=new CourseEntity();
            entity.setId(0L);
            entity.setCourse("所有学科");
            mCourseClass.add(0,entity);
            dmTemplate.setLists(mCourseClass, new BasicDropDownMenu.GetItemText() {
                @Override
                public String getText(Object in) {
                    CourseEntity course=(CourseEntity)in;
                    return course.getCourse();
                }
            }, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position counts the extra first entry, and the new filter reloads from
                    // page 1.
                    mCourseEntity=mCourseClass.get(position);
                    loadTemplate(true);
                }
            });
        }else {
            dmTemplate.setOnMenuClickListen(new BasicDropDownMenu.OnMenuClickListen() {
                @Override
                public void onClick(View view) {
                    if (mCourseClass==null || mCourseClass.size()<=0){
                        AppToast.showToast("没有学科");
                    }
                }
            });
        }
        mAdapter=new WorkTemplateAdapter(mActivity, mList, new WorkTemplateAdapter.WorkTemplateAdapterListener() {
            @Override
            public void onItemClick(int position) {
                // Hands the tapped template back to the caller under the "data" extra and closes
                // this screen.
                Intent intent=new Intent();
                intent.putExtra("data",mList.get(position));
                setResult(RESULT_OK,intent);
                finish();
            }

            @Override
            public void onDelete(int position) {
                dialogForDelete(position);
            }

            @Override
            public void onModify(int position) {
                WorkTemplateInfo info=mList.get(position);
                Intent intent=new Intent(mActivity, WorkUpdateTemplateActivity.class);
                intent.putExtra("EXTRA_TEMPLATE",info);
                // The edited template comes back in onActivityResult, which replaces the matching
                // row.
                startActivityForResult(intent,CODE_REQUEST_EDIT_TEMP);
            }
        });
        mRefreshView.setAdapter(mAdapter,mRecyclerView);
    }

    private void chooseDate() {
        // Date.getYear counts from 1900 and getMonth is zero-based, which is the same base
        // DatePickerDialog uses, so the picker opens on today.
        Date date = new Date();
        DatePickerDialog pickerDialog = new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // The picker's month is zero-based, so it is shifted by one and both parts are
                // padded to two digits. For example, month index 2 and day 5 give "03" and "05".
                String monthStr = String.format("%02d", month + 1);
                String dayStr = String.format("%02d", day);
                selectedDate = year + "-" + monthStr + "-" + dayStr;
                dmDate.setMenuHint(selectedDate);
                loadTemplate(true);
            }
        }, date.getYear() + 1900, date.getMonth(), date.getDate());
        // The neutral button that clears the date filter is added only on API 21 and later; on
        // older devices this dialog cannot clear the filter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            pickerDialog.setButton(android.app.DatePickerDialog.BUTTON_NEUTRAL, "所有日期", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    selectedDate ="";
                    dmDate.setMenuHint("请选择日期");
                    loadTemplate(true);
                }
            });
        }
        pickerDialog.show();
    }

    private void dialogForDelete(int position) {
        new AlertDialog.Builder(mActivity).setMessage("确定要删除该模板吗？").
                setNegativeButton("取消", null).
                setPositiveButton("确定", (dialogInterface, i) -> deleteTemplate(position))
                .create().show();
    }

    /**
     * The row object is captured now and removed with List.remove(Object) on success. The row is
     * therefore matched by equals rather than by the position passed in.
     */
    private void deleteTemplate(int position){
        WorkTemplateInfo info=mList.get(position);
        biz.deleteTemplate(info.id, new ResultCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean response) {
                if (response.getCode()==Code.SUCCESS){
                    AppToast.showToast("删除成功");
                    mList.remove(info);
                    mRefreshView.notifyDataSetChanged();
                }else{
                    AppToast.showToast("删除失败");
                }
            }

            @Override
            public void onError(String error) {
                AppToast.showToast("删除失败");
            }
        });
    }

    /**
     * A refresh asks for page 1 and replaces mList, while a load-more asks for mCurrentPage and
     * appends. The filter fields are read at call time, so a changed filter applies to the very
     * next request.
     */
    private void loadTemplate(boolean isRefresh){
        if (isRefresh){
            mCurrentPage=1;
        }
        JsonObject params=new JsonObject();
        params.addProperty("current",mCurrentPage);
        params.addProperty("size",PAGE_SIZE);
        params.addProperty("createTime",selectedDate);
        if (mCourseEntity!=null){
            params.addProperty("courseid",mCourseEntity.getId());
        }
        biz.getTemplate(params, new ResultCallback<WorkTemplateResponse>() {
            @Override
            public void onSuccess(WorkTemplateResponse response) {
                // Drops the reply when the activity is closing, so its views are not touched after
                // finish.
                if (mActivity.isFinishing()){
                    return;
                }
                if (response.getCode() == Code.SUCCESS) {
                    if (response.data != null && response.data.records != null && response.data.records.size() > 0) {
                        // For example, a reply with current 2 makes the next load-more ask for
                        // page 3.
                        mCurrentPage = response.data.current + 1;
                        if (isRefresh) {
                            // The list is cleared only once new rows have arrived, so the old rows
                            // stay on screen while a refresh runs.
                            mList.clear();
                        }
                        mList.addAll(response.data.records);
                        mRefreshView.notifyDataSetChanged();
                        // When the server reports no next page, the footer switches to its
                        // last-page text.
                        if (!response.data.next) {
                            mRefreshView.setTextInLastPage();
                        }
                        setTips(isRefresh, BasicTipsView.NORMAL, "");
                    } else {
                        // An empty page shows in the tips view on a refresh and as a toast on a
                        // load-more.
                        setTips(isRefresh, BasicTipsView.ERROR, "没有更多数据了");
                    }
                } else {
                    setTips(isRefresh, BasicTipsView.ERROR, "无法获取数据");
                }
            }

            @Override
            public void onError(String error) {
                setTips(isRefresh, BasicTipsView.ERROR, "无法获取数据");
            }
        });
    }

    /**
     * Always ends the refresh or load-more indicator first. On a refresh, the tips view shows
     * tipsState with msg and a tap retries a full reload. On load-more, only states other than
     * NORMAL raise a toast.
     */
    private void setTips(boolean isRefresh,int tipsState,String msg){
        mRefreshView.onRefreshComplete();
        if (isRefresh) {
            mTipsView.setErrorMsg(msg);
            setTipsView(mTipsView,tipsState, mRefreshView);
            mTipsView.setOnTipsClickListener(() -> {
                setTipsView(mTipsView,BasicTipsView.LOADING, mRefreshView);
                loadTemplate(true);
            });
        } else {
            if (tipsState!=BasicTipsView.NORMAL){
                AppToast.showToast(msg);
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==CODE_REQUEST_EDIT_TEMP&&resultCode==RESULT_OK&&data!=null){
            // The edited template comes back under "EXTRA_TEMPLATE". It replaces the row that
            // List.indexOf finds, so matching relies on WorkTemplateInfo.equals. With no match,
            // the list is left as is.
            WorkTemplateInfo info=data.getParcelableExtra("EXTRA_TEMPLATE");
            int index=mList.indexOf(info);
            if (index>=0){
                mList.set(index,info);
                mRefreshView.notifyItemChanged(index);
            }
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
