/*
 * Shows a paged list of homework templates that can be filtered by creation date and by course.
 * The teacher can pick one, edit it, or delete it. Picking a row returns the whole template object
 * to the calling screen and closes this one. Changing either filter sets selectedDate or
 * mCourseEntity and then calls loadTemplate(true), so each request carries the current filters and
 * restarts at page 1. Load-more calls loadTemplate(false), which reuses the same filters and
 * appends the rows. mList is the single backing list, shared by reference with the adapter and
 * changed in place by loading, deleting and editing.
 */
package net.allerex.zaomeng.homework.teacher;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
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
import net.allerex.zaomeng.homework.R;
import net.allerex.zaomeng.homework.adapter.WorkTemplateAdapter;
import net.allerex.zaomeng.homework.bean.WorkTemplateInfo;
import net.allerex.zaomeng.homework.bean.response.WorkTemplateResponse;
import net.allerex.zaomeng.homework.data.WorkBiz;

public class WorkChooseTemplateActivity extends BaseActivity {
    /**
     * Request code for the edit screen; onActivityResult only handles results that carry this
     * code.
     */
    private static final int CODE_REQUEST_EDIT_TEMP = 11;
    //每页展示条数
    private static final int PAGE_SIZE = 12;
    private BasicDropDownMenu dmDate;
    private BasicSwipeRefreshView mRefreshView;
    private RecyclerView mRecyclerView;
    private WorkTemplateAdapter mAdapter;
    /**
     * Page number sent on the next request. A refresh resets it to 1, and each non-empty response
     * sets it to the server's current page plus one.
     */
    private int mCurrentPage = 1;
    /**
     * The adapter holds this same list instance, so it is only ever changed in place and never
     * reassigned.
     */
    private List<WorkTemplateInfo> mList = new ArrayList<>();
    private List<CourseEntity> mCourseClass;
    private CourseEntity mCourseEntity;//课程名称
    /**
     * Sent as "createTime" on every request. It is empty until a date is picked and returns to
     * empty when the neutral button clears it.
     */
    private String selectedDate = "";//选中的时间，（Workbiz、getTemplate，needed）

    private WorkBiz biz;
    private BasicTipsView mTipsView;
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homework_activity_template);
        biz = new WorkBiz();
        initView();
        // The loading state is shown before the first request; setTips later replaces it.
        setTipsView(mTipsView,BasicTipsView.LOADING,mRefreshView);
        loadTemplate(true);
    }

    private void initView() {
        BasicToolBar toolBar = (BasicToolBar) findViewById(R.id.work_activity_template_toolBar);
        toolBar.setTitle(getString(R.string.homework_Template));
        setOrChangeTranslucentColor(toolBar.getMyToolBar(), null);
        mRefreshView = (BasicSwipeRefreshView) findViewById(R.id.work_activity_template_SwipeRefreshView);
        mRecyclerView = (RecyclerView) findViewById(R.id.work_activity_template_recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRefreshView.showDirivderDecoration(true);
        mTipsView = findViewById(R.id.work_activity_template_tipsView);
        dmDate = (BasicDropDownMenu) findViewById(R.id.work_activity_template_dmDate);
        BasicDropDownMenu dmTemplate = (BasicDropDownMenu) findViewById(R.id.work_activity_template_dmTemplate);

        dmDate.setOnMenuClickListen(new BasicDropDownMenu.OnMenuClickListen() {
            @Override
            public void onClick(View v) {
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

        // The course list is read from CourseService while the view is set up. When it has
        // entries, a synthetic all-subjects entry with id 0 is inserted at index 0.
        mCourseClass = CourseService.getInstance().getDataList();
        if (mCourseClass!=null&&mCourseClass.size()>0) {
            CourseEntity courseEntity = new CourseEntity();
            courseEntity.setId(0L);
            courseEntity.setCourse(getString(R.string.basic_all_Subject));
            mCourseClass.add(0,courseEntity);
            dmTemplate.setLists(mCourseClass, new BasicDropDownMenu.GetItemText() {
                @Override
                public String getText(Object o) {
                    return ((CourseEntity) o).getCourse();
                }
            }, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The dropdown position maps straight to an index in mCourseClass, inserted
                    // entry included. Choosing all-subjects therefore sends courseid 0, while
                    // making no choice at all leaves mCourseEntity null and omits courseid.
                    mCourseEntity = mCourseClass.get(position);
                    loadTemplate(true);
                }
            });
        }else {
            // With no courses available, the menu gets no item list, and a tap only shows a
            // no-subject toast.
            dmTemplate.setOnMenuClickListen(new BasicDropDownMenu.OnMenuClickListen() {
                @Override
                public void onClick(View v) {
                    if (mCourseClass == null || mCourseClass.size()<=0) {
                        AppToast.showToast(getString(R.string.basic_no_subject));
                    }
                }
            });
        }

        mAdapter = new WorkTemplateAdapter(mActivity, mList, new WorkTemplateAdapter.WorkTemplateAdapterListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent();
                // Unlike the comment-template screen, this returns the whole template object as a
                // Parcelable under "data".
                intent.putExtra("data", (Parcelable) mList.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onDelete(int position) {
                dialogForDelete(position);
            }

            @Override
            public void onModify(int position) {
                // The edited copy comes back through onActivityResult under the same
                // "EXTRA_TEMPLATE" key.
                WorkTemplateInfo entity = mList.get(position);
                Intent intent = new Intent(mActivity, WorkUpdateTemplateActivity.class);
                intent.putExtra("EXTRA_TEMPLATE", entity);
                startActivityForResult(intent, CODE_REQUEST_EDIT_TEMP);
            }
        });
        mRefreshView.setAdapter(mAdapter, mRecyclerView);
    }

    private void chooseDate() {
        // The picker opens on today's date. Date.getYear() counts from 1900, so 1900 is added.
        // Date.getMonth() is zero-based, which matches what DatePickerDialog expects.
        DatePickerDialog datepicker;
        Date date = new Date();
        datepicker = new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(final DatePicker datePicker, final int i, final int i1, final int i2) {
                // The picker's month is zero-based and is padded to two digits along with the day.
                // Example: month index 2 and day 5 become "03" and "05", giving "yyyy-03-05".
                String month = String.format("%02d", (i1 + 1));
                String day = String.format("%02d", i2);
                selectedDate = i + "-" + month + "-" + day;
                dmDate.setMenuHint(selectedDate);
                loadTemplate(true);
            }

        }, date.getYear() + 1900, date.getMonth(), date.getDate());
        // The neutral "all dates" button is only added on API 21 and above. It clears the date
        // filter, resets the menu hint, and reloads from page 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            datepicker.setButton(DatePickerDialog.BUTTON_NEUTRAL, getString(R.string.basic_all_date), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialogInterface, final int i) {
                    selectedDate = "";
                    dmDate.setMenuHint(getString(R.string.basic_pick_date));
                    loadTemplate(true);
                }
            });
        }
        datepicker.show();
    }

    private void dialogForDelete(int position) {
        new AlertDialog.Builder(mActivity)
                .setMessage(getString(R.string.homework_text_24))
                .setNegativeButton(getString(R.string.basic_cancel), null)
                .setPositiveButton(getString(R.string.basic_ok),
                        (dialog, which) -> deleteTemplate(position)).create().show();
    }

    /**
     * The row is removed locally only after the server returns code 0. The removal looks up the
     * template captured when the delete was confirmed.
     */
    private void deleteTemplate(int position) {
        // The entity is read when the user confirms, so the later remove() matches by object even
        // if rows have moved while the request was in flight.
        final WorkTemplateInfo entity = mList.get(position);
        biz.deleteTemplate(entity.id, new ResultCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean result) {
                if (result.getCode() == Code.SUCCESS) {
                    AppToast.showToast(getString(R.string.basic_delete_success));
                    mList.remove(entity);
                    mRefreshView.notifyDataSetChanged();
                } else {
                    AppToast.showToast(getString(R.string.basic_delete_fail));
                }
            }

            @Override
            public void onError(String msg) {
                AppToast.showToast(getString(R.string.basic_delete_fail));
            }
        });
    }

    /**
     * The request is built from mCurrentPage, PAGE_SIZE and the two filters. The callback's
     * `refresh` flag decides whether rows replace or extend the list, and where errors are shown.
     */
    private void loadTemplate(boolean refresh) {
        if (refresh) {
            mCurrentPage = 1;
        }
        JsonObject params = new JsonObject();
        params.addProperty("current", mCurrentPage);
        params.addProperty("size", PAGE_SIZE);
        params.addProperty("createTime", selectedDate);
        // The course id is only sent once a dropdown item has been chosen.
        if(mCourseEntity!=null) {
            params.addProperty("courseid", mCourseEntity.getId());
        }
        biz.getTemplate(params, new ResultCallback<WorkTemplateResponse>() {
            @Override
            public void onSuccess(WorkTemplateResponse info) {
                // Responses that arrive after the activity has started finishing are dropped, so
                // views are not touched after finish().
                if (mActivity.isFinishing()) return;
                if (info.getCode() == Code.SUCCESS) {
                    // A successful response with null or empty records is shown as "no more data":
                    // full-screen on refresh, as a toast on load-more. After a filter change with
                    // no matches, the old rows stay in the list behind the error tips.
                    if (info.data != null && info.data.records != null && info.data.records.size() > 0) {
                        // Example: if the server reports current = 2, the next load-more asks for
                        // page 3 with the same filters.
                        mCurrentPage = info.data.current + 1;
                        if (refresh) {
                            // The list is cleared only once new rows have arrived, so a failed
                            // refresh keeps the previous rows.
                            mList.clear();
                        }
                        mList.addAll(info.data.records);
                        mRefreshView.notifyDataSetChanged();
                        // When the server says there is no next page, the footer is switched to
                        // its last-page text.
                        if (!info.data.next) {
                            mRefreshView.setTextInLastPage();
                        }
                        setTips(refresh, BasicTipsView.NORMAL, "");
                    } else {
                        setTips(refresh, BasicTipsView.ERROR, getString(R.string.basic_data_no_more));
                    }
                } else {
                    setTips(refresh, BasicTipsView.ERROR, getString(R.string.basic_loaded_error));
                }
            }

            @Override
            public void onError(String error) {
                setTips(refresh, BasicTipsView.ERROR, getString(R.string.basic_loaded_error));
            }
        });
    }
    private void setTips(boolean refresh, int viewType, String message) {
        // Both the refresh and load-more indicators are stopped here, whatever the outcome.
        mRefreshView.onRefreshComplete();
        if (refresh) {
            mTipsView.setErrorMsg(message);
            setTipsView(mTipsView, viewType, mRefreshView);
            // Retrying from the tips view shows loading again and restarts from page 1 with the
            // current filters.
            mTipsView.setOnTipsClickListener(() -> {
                setTipsView(mTipsView,BasicTipsView.LOADING,mRefreshView);
                loadTemplate(true);
            });
        } else {
            // Errors during load-more only raise a toast and keep the existing list visible.
            if (viewType != BasicTipsView.NORMAL) {
                AppToast.showToast(message);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CODE_REQUEST_EDIT_TEMP && resultCode == RESULT_OK && data != null) {
            WorkTemplateInfo entity = data.getParcelableExtra("EXTRA_TEMPLATE");
            // The row is found through WorkTemplateInfo's equals(). If nothing matches, for
            // example after a reload, the edit result is ignored.
            int index = mList.indexOf(entity);
            if (index>-1) {
                mList.set(index, entity);
                mRefreshView.notifyItemChanged(index);
            }
        }
    }
}
