/*
 * Shows one paged list of student growth records for a class and semester: the submitted list when
 * type is 0, the unsubmitted list when type is 1. The class, grade and semester come from the host
 * activity's intent, and default to the login user's values. When class selection is enabled, a
 * drop-down menu switches classes and reloads. loadData requests pages from GrowthBiz and appends
 * them to mList, which backs the adapter. doCount then pushes the server total into the host
 * activity's tab title, and setTips resolves the refresh state and tip view. The unsubmitted list
 * also offers a one-tap reminder for the class.
 */
package net.allerex.zaomeng.growth;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseFragment;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.zaomeng.compoent_basic.data.db.service.ClassService;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicDropDownMenu;
import net.allerex.zaomeng.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.growth.adapter.CommitAdapter;
import net.allerex.zaomeng.growth.bean.GrowthCommitResponse;
import net.allerex.zaomeng.growth.data.GrowthBiz;

/**
 * 作业提交 / 未提交列表
 */

public class GrowthCommitFragment extends BaseFragment {

    private BasicTipsView mTipsView;
    private BasicSwipeRefreshView mRefreshView;
    private RecyclerView mRecyclerView;
    private CommitAdapter mAdapter;
    private GrowthBiz mGrowthBiz;
    TextView tvNotify;
    private GrowthCommitActivity mGrowthCommitActivity;
    /**
     * Next page to request. It is reset to 1 on refresh and set to the server's current page plus
     * one after each successful response.
     */
    private int mCurrentPage = 1;
    private List<GrowthCommitResponse.GrowthCommitInfo> mList = new ArrayList<>();
    private int type;//0:已提交列表；1：未提交列表
    private BasicDropDownMenu dmClass;
    /**
     * Starts from the intent or the login user, and is replaced by the first class or the selected
     * class when class selection is on.
     */
    private int classId;
    private int gradeId;
    private int semesterId;
    private static final int PAGE_SIZE = 16;
    private boolean isSelectClass = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.growth_commit_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // These literal keys must match GrowthActivity.KEY_SEMESTER_ID, KEY_CLASS_ID, KEY_GRADE_ID
        // and GrowthCommitActivity.KEY_SELECT_CLASS. Grade falls back to 0.
        semesterId = mActivity.getIntent().getIntExtra("semester_Id", getLoginUser().getSemesterId());
        classId = mActivity.getIntent().getIntExtra("class_id", getLoginUser().getClassId());
        gradeId = mActivity.getIntent().getIntExtra("grade_id", 0);
        isSelectClass = mActivity.getIntent().getBooleanExtra("Key_select_class", false);
        Bundle bundle = getArguments();
        // Without arguments, type stays 0 and the submitted list is shown.
        if (bundle != null) {
            type = bundle.getInt(GrowthCommitActivity.KEY_TYPE, 0);
        }

        dmClass = view.findViewById(R.id.growth_commit_fragment_dmClass);
        tvNotify = view.findViewById(R.id.growth_commit_fragment_tvNotify);
        mRefreshView = view.findViewById(R.id.growth_commit_fragment_SwipeRefreshView);
        mRecyclerView = view.findViewById(R.id.growth_commit_fragment_rv);
        mTipsView = view.findViewById(R.id.growth_commit_fragment_tipsView);

        // The cast means this fragment only works inside GrowthCommitActivity.
        mGrowthCommitActivity = (GrowthCommitActivity) mActivity;
        mGrowthBiz = new GrowthBiz();

        mAdapter = new CommitAdapter(mList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRefreshView.setAdapter(mAdapter, mRecyclerView);

        // A pull-down refreshes from page 1 without the loading tip, because the swipe indicator
        // is already showing. Load-more appends the page held in mCurrentPage.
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

        // The reminder is only sent when the list has rows. It targets the current classId and
        // semesterId, and the button hides only when the response code is SUCCESS.
        tvNotify.setOnClickListener(v -> {
            if (mList.size() > 0) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("classid", classId);
                jsonObject.addProperty("semesterid", semesterId);
                mGrowthBiz.oneButtonReminding(jsonObject, new ResultCallback<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean bean) {
                        if (bean.getCode() == Code.SUCCESS) {
                            tvNotify.setVisibility(View.GONE);
                        } else {
                            AppToast.showToast(R.string.basic_reminder_failed);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        AppToast.showToast(R.string.basic_reminder_failed);
                    }
                });
            }
        });

        // Runs before the first load because it may replace classId with the grade's first class.
        initClass();

        loadData(true, false);
    }

    private void initClass() {
        if (isSelectClass) {
            dmClass.setVisibility(View.VISIBLE);

            // When the grade has no classes, the menu is hidden and the intent's classId is kept.
            List<ClassesEntity> classes = ClassService.getInstance().getClass4Gid(gradeId);
            if (classes != null && classes.size() > 0) {
                mGrowthCommitActivity.setClassesEntity(classes.get(0));
                dmClass.setMenuHint(classes.get(0).getClassname());
                classId = (int) classes.get(0).getId();

                // Choosing a class retitles the activity, switches classId and reloads from page 1
                // with the loading tip.
                dmClass.setLists(classes, object -> ((ClassesEntity) object).getClassname(), (parent, view, position, id) -> {
                    mGrowthCommitActivity.setClassesEntity(classes.get(position));//设置标题名
                    classId = (int) classes.get(position).getId();
                    dmClass.setMenuHint(classes.get(position).getClassname());
                    loadData(true, false);
                });
            } else {
                dmClass.setVisibility(View.GONE);
            }
        } else {
            dmClass.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the server total to the host tab that matches this list. For the unsubmitted list it
     * also shows the reminder button, but only when rows are loaded and the semester is the login
     * user's current one.
     */
    private void doCount(int count) {
        if (type == 0) {
            mGrowthCommitActivity.setCommitCount(count);
        } else {
            mGrowthCommitActivity.setUncommitCount(count);
            if (mList.size() >= 1 && type != 0 && semesterId == getLoginUser().getSemesterId()) {
                tvNotify.setVisibility(View.VISIBLE);
            } else {
                tvNotify.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 加载提交情况数据
     */
    private void loadData(boolean isRefresh, boolean isPullDown) {
        // A refresh restarts at page 1. The loading tip appears only when the refresh did not come
        // from a pull-down.
        if (isRefresh) {
            mCurrentPage = 1;
            if (!isPullDown) {
                setTipsView(mTipsView, BasicTipsView.LOADING, mRefreshView);
            }
        }

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("size", PAGE_SIZE);
        jsonObject.addProperty("current", mCurrentPage);
        jsonObject.addProperty("classid", classId);
        jsonObject.addProperty("semesterid", semesterId);
        jsonObject.addProperty("label", type);
        mGrowthBiz.getStudentGrowthByCommit(jsonObject, new ResultCallback<GrowthCommitResponse>() {
            @Override
            public void onSuccess(GrowthCommitResponse bean) {
                // Responses that arrive after the activity has started finishing are dropped, so
                // no views are touched.
                if (mActivity.isFinishing()) {
                    return;
                }
                if (bean.getCode() == Code.SUCCESS) {
                    if (bean.data != null) {
                        // For example, a response with current 2 makes the next load-more request
                        // page 3.
                        mCurrentPage = bean.data.current + 1;
                        // When next is false, the view shows its last-page text.
                        if (!bean.data.next) {
                            mRefreshView.setTextInLastPage();
                        }

                        // On refresh the list is replaced, and emptied when no records arrive. An
                        // empty page shows the empty tip on refresh and a toast on load-more.
                        if (bean.data.records != null && bean.data.records.size() > 0) {
                            if (isRefresh) {
                                mList.clear();
                            }
                            mList.addAll(bean.data.records);
                            mRefreshView.notifyDataSetChanged();
                            setTips(isRefresh, 3, "");
                        } else {
                            if (isRefresh) {
                                mList.clear();
                                mRefreshView.notifyDataSetChanged();
                            }
                            setTips(isRefresh, 1, getString(R.string.basic_data_empty_msg));
                        }
                        // after the rows are in, so the reminder button sees them
                        doCount(bean.data.total);
                    } else {
                        // With no data object, the tip changes but the tab count is left as it
                        // was.
                        setTips(isRefresh, 1, getString(R.string.basic_data_empty_msg));
                    }

                } else {
                    // A non-success code shows a count of 0 and the error tip or toast.
                    doCount(0);
                    setTips(isRefresh, 0, getString(R.string.basic_loaded_error_msg));
                }
            }

            @Override
            public void onError(String msg) {
                if (mActivity.isFinishing()) {
                    return;
                }
                doCount(0);
                setTips(isRefresh, 0, getString(R.string.basic_loaded_error_msg));
            }
        });
    }

    /**
     * 设置错误提示信息
     */
    private void setTips(boolean isRefresh, int state, String msg) {
        // Ends the refresh or load-more indicator on every outcome.
        mRefreshView.onRefreshComplete();
        // On refresh, the tip view takes the state, here 3 with rows, 1 when empty or 0 on error,
        // and tapping it reloads from page 1. On load-more, a toast appears for any state except
        // 3.
        if (isRefresh) {
            setTipsView(mTipsView, state, mRefreshView);
            mTipsView.setOnTipsClickListener(() -> {
                setTipsView(mTipsView, BasicTipsView.LOADING, mRefreshView);
                loadData(true, false);
            });
        } else {
            if (state != 3) {
                AppToast.showToast(msg);
            }
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

}
