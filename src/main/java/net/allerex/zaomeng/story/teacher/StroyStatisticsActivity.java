/*
 * Shows a paged list of story statistics for one class, optionally narrowed to a publish-time
 * range. The class id comes from the launching intent. The date menus, pull-to-refresh and
 * load-more all change the shared fields current, startTime and endTime, then ask the presenter to
 * fetch, and getParam builds a JSON object from those fields. Results arrive in showStatis, which
 * either replaces or extends the list shown by the adapter, while loading and tips report progress
 * and messages.
 */
package net.allerex.zaomeng.story.teacher;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.DatePicker;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.utils.DateUtil;
import net.allerex.zaomeng.compoent_basic.utils.ResourceUtils;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicDateDialog;
import net.allerex.zaomeng.compoent_basic.view.BasicDropDownMenu;
import net.allerex.zaomeng.compoent_basic.view.BasicRecyclerView;
import net.allerex.zaomeng.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.story.R;
import net.allerex.zaomeng.story.R2;
import net.allerex.zaomeng.story.data.entity.StoryStatisBean;
import net.allerex.zaomeng.story.data.response.StoryStatisResponse;
import net.allerex.zaomeng.story.presenter.StoryStatisticsPresenter;
import net.allerex.zaomeng.story.view.IStoryStatisticsView;

public class StroyStatisticsActivity extends BaseActivity<IStoryStatisticsView, StoryStatisticsPresenter>
        implements IStoryStatisticsView {

    /**
     * Key of the intent string extra that onCreate reads as the class id.
     */
    public static final String CHOOSE_CLASS_ID = "choose_class_id";

    @BindView(R2.id.story_statistics_actionbar)
    BasicToolBar mToolbar;

    @BindView(R2.id.story_statistics_srv)
    BasicSwipeRefreshView swipeRefreshView;

    @BindView(R2.id.story_statistics_lv)
    BasicRecyclerView recyclerView;

    @BindView(R2.id.story_statistics_tipsview)
    BasicTipsView basicTipsView;

    @BindView(R2.id.story_statistics_startTime)
    BasicDropDownMenu mStartTime;

    @BindView(R2.id.story_statistics_endTime)
    BasicDropDownMenu mEndTime;

    private String startTime = "";
    private String endTime = "";
    private String classId;
    /**
     * Set by the first pull or load-more and never cleared afterwards, so every later load, date
     * changes included, skips the loading tips.
     */
    private boolean isPage;
    /**
     * Whether the last result reported a further page; load-more does nothing while it is false.
     */
    private boolean canNext;
    /**
     * Page number starting at 1; a date change or a refresh resets it to 1, and load-more raises
     * it by one.
     */
    private int current = 1;

    private StoryStatisticsAdapter mAdapter;
    /**
     * Rows gathered across pages; page 1 empties it first, and later pages append to it.
     */
    private List<StoryStatisBean> statisInfo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.story_statistics_activity);
        classId = getIntent().getStringExtra(CHOOSE_CLASS_ID);
        // Binding has to come before init and the first fetch, because both use the bound views.
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);
        init();
        // The first fetch asks for page 1 with both dates empty.
        presenter.getStatisticsInfo();
    }

    private void init() {
        mStartTime.setPadding(ResourceUtils.dp2px(8.0F), ResourceUtils.dp2px(5.0F), ResourceUtils.dp2px(8.0F), ResourceUtils.dp2px(5.0F));
        mEndTime.setPadding(ResourceUtils.dp2px(8.0F), ResourceUtils.dp2px(5.0F), ResourceUtils.dp2px(8.0F), ResourceUtils.dp2px(5.0F));
        statisInfo = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        swipeRefreshView.setMyRefreshListener(myRefreshListener);
        swipeRefreshView.setMode(BasicSwipeRefreshView.BOTH);

        mStartTime.setOnMenuClickListen(new BasicDropDownMenu.OnMenuClickListen() {
            @Override
            public void onClick(View view) {
                chooseStartDate();
            }
        });
        mEndTime.setOnMenuClickListen(new BasicDropDownMenu.OnMenuClickListen() {
            @Override
            public void onClick(View view) {
                chooseEndDate();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void chooseStartDate() {
        new BasicDateDialog(this, new BasicDateDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker dp, int year, int month, int day) {
                // A year of 0 with no start date set changes nothing and skips the fetch; with one
                // set, it clears the date and restores the hint text.
                if (year == 0 && StringUtils.isNull(startTime)) {
                    return;
                } else if (year == 0 && !StringUtils.isNull(startTime)) {
                    startTime = "";
                    mStartTime.setMenuText(getString(R.string.story_statistic_starttime_tips));
                } else {
                    startTime = DateUtil.parseToString(year + "-" + month + "-" + day, "yyyy-MM-dd");
                    mStartTime.setMenuText(startTime);
                }
                // a new filter starts again from the first page
                current = 1;
                presenter.getStatisticsInfo();
            }
        }).showDateDialog();
    }

    private void chooseEndDate() {
        new BasicDateDialog(this, new BasicDateDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker dp, int year, int month, int day) {
                // Same handling as the start date, applied to the end date and its hint text.
                if (year == 0 && StringUtils.isNull(endTime)) {
                    return;
                } else if (year == 0 && !StringUtils.isNull(endTime)) {
                    endTime = "";
                    mEndTime.setMenuText(getString(R.string.story_statistic_endtime_tips));
                } else {
                    endTime = DateUtil.parseToString(year + "-" + month + "-" + day, "yyyy-MM-dd");
                    mEndTime.setMenuText(endTime);
                }
                // a new filter starts again from the first page
                current = 1;
                presenter.getStatisticsInfo();
            }
        }).showDateDialog();
    }

    /**********presenter*************/
    @Override
    public JsonObject getParam() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("classId", classId);
        jsonObject.addProperty("current", current);
        // Page size is fixed at 20, and a date with no filter is sent as an empty string.
        jsonObject.addProperty("size", 20);
        jsonObject.addProperty("startPublishTime", startTime);
        jsonObject.addProperty("endPublishTime", endTime);
        return jsonObject;
    }

    @Override
    public void showStatis(StoryStatisResponse.StoryStaticPage data) {
        // An empty result only changes the tips view on the first page. On a later page the list
        // keeps what it already shows and the page number steps back.
        if (data == null || CollUtils.isNull(data.getRecords())) {
            // The refresh indicator is stopped on this path too, before the early return.
            swipeRefreshView.onRefreshComplete();
            if (current == 1)
                setTipsView(basicTipsView, BasicTipsView.EMPTY, swipeRefreshView);
            else
                current--;
            return;
        }
        // The page number and the next-page flag are taken from the response rather than from the
        // request.
        current = data.getCurrent();
        canNext = data.isNext();
        swipeRefreshView.onRefreshComplete();
        if (!canNext) {
            swipeRefreshView.setTextInLastPage();
        }
        // Page 1, whether from a refresh or a new date, replaces the rows; any later page is
        // appended.
        if (current == 1) {
            statisInfo.clear();
        }
        setTipsView(basicTipsView, BasicTipsView.NORMAL, swipeRefreshView);
        statisInfo.addAll(data.getRecords());
        // The adapter is created on the first non-empty result and attached through the refresh
        // view; after that, only a change notice is needed.
        if (mAdapter == null) {
            mAdapter = new StoryStatisticsAdapter(this);
            mAdapter.setStaticInfo(statisInfo);
            swipeRefreshView.setAdapter(mAdapter, recyclerView);
        } else {
            swipeRefreshView.notifyDataSetChanged();
        }
    }

    @Override
    protected StoryStatisticsPresenter createPresenter() {
        return new StoryStatisticsPresenter(this);
    }

    @Override
    public void loading() {
        // The full-screen loading state appears only before any pull or load-more has happened.
        if (!isPage) {
            setTipsView(basicTipsView, BasicTipsView.LOADING, swipeRefreshView);
        }
    }

    @Override
    public void tips(String msg) {
        AppToast.showToast(msg);
    }

    BasicSwipeRefreshView.MyRefreshListener myRefreshListener = new BasicSwipeRefreshView.MyRefreshListener() {
        @Override
        public void onRefresh() {
            isPage = true;
            current = 1;
            presenter.getStatisticsInfo();
        }

        @Override
        public void OnLoadMore() {
            // With no further page, current is left unchanged and no request is made.
            if (canNext) {
                isPage = true;
                current++;
                presenter.getStatisticsInfo();
            }
        }
    };
}
