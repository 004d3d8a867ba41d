/*
 * Shows the moral-education class score summary for one class on one date, with a date menu,
 * pull-to-refresh, and a toolbar button that opens the ranking screen. onCreate reads the open
 * flag, builds the views in init(), then resolves the class and date from the intent before the
 * first presenter.getScoreList() call. getParam reads curClassEntity and date at the moment it is
 * called, so the date dialog and refresh handlers only update date and ask the presenter again.
 * Each showScoreType response rebuilds the adapter from scratch, and the isRefresh flag
 * coordinates between the refresh gesture and loading().
 */
package net.allerex.zaomeng.classscore;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.classscore.adapter.CSBzrAdapter;
import net.allerex.zaomeng.classscore.date.entity.MoralEduEntity;
import net.allerex.zaomeng.classscore.date.resposne.MoralEduResponse;
import net.allerex.zaomeng.classscore.persenter.BzrPersenter;
import net.allerex.zaomeng.classscore.view.IBzrView;
import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.constant.RightConstants;
import net.allerex.zaomeng.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.zaomeng.compoent_basic.data.db.service.ClassService;
import net.allerex.zaomeng.compoent_basic.data.db.service.RightService;
import net.allerex.zaomeng.compoent_basic.utils.DateUtil;
import net.allerex.zaomeng.compoent_basic.utils.ResourceUtils;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.view.BasicDateDialog;
import net.allerex.zaomeng.compoent_basic.view.BasicDropDownMenu;
import net.allerex.zaomeng.compoent_basic.view.BasicRvItemDecoration;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;

public class ClassScoreBzrActivity extends BaseActivity<IBzrView, BzrPersenter> implements IBzrView {

    public static final String ExtraClass = "class_id";
    public static final String ExtraCurrentDate = "cur_date";
    /**
     * Class being scored: taken from the intent, or else looked up from the logged-in user's class
     * id; it stays null when neither is available.
     */
    private ClassesEntity curClassEntity;
    /**
     * Score date as a yyyy-MM-dd string; it is sent as "scoretime" and passed to the ranking
     * screen and the adapter.
     */
    private String date;
    private BasicToolBar mClassScoreToobar;
    private BasicDropDownMenu mDateMenu;
    private RecyclerView recyclerView;
    private List<MoralEduEntity> mBeanList;
    private CSBzrAdapter mAdapter;
    private BasicTipsView mTipsView;
    private SwipeRefreshLayout swipeRefreshView;
    /**
     * Set by a pull-to-refresh and cleared in loading(), so a refresh does not also show the
     * full-screen loading tips.
     */
    private boolean isRefresh;
    private WorkBeachEntity workBeachEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.classscore_bzr_activity);
        // read before init() so the toolbar title can use it
        workBeachEntity = (WorkBeachEntity) getIntent().getSerializableExtra("open_flag");
        init();
        mBeanList = new ArrayList<>();
        curClassEntity = (ClassesEntity) getIntent().getSerializableExtra(ExtraClass);
        date = getIntent().getStringExtra(ExtraCurrentDate);
        // A class id of -1 on the login user means no class is assigned, so no lookup is attempted
        // and curClassEntity may remain null.
        long classId = getLoginUser().getClassId();
        if (curClassEntity == null && classId != -1) {
            curClassEntity = ClassService.getInstance().getClass4Id(classId);
        }

        if (StringUtils.isNull(date)) {
            date = DateUtil.getCurrentDate();
        }
        // The menu shows the date followed by its weekday in parentheses; the date dialog callback
        // builds the same format again after each pick.
        mDateMenu.setMenuText(date + "(" + DateUtil.getWeekOfDate(this, date, DateUtil.WEEKDAY_TYPE1) + ")");

        // date and curClassEntity are both assigned above, so getParam already has its values when
        // this first request runs.
        presenter.getScoreList();
    }


    private void init() {
        mClassScoreToobar = findViewById(R.id.class_score_tb);
        setOrChangeTranslucentColor(mClassScoreToobar.getMyToolBar(), null);
        if (workBeachEntity != null) {
            mClassScoreToobar.setTitle(workBeachEntity.getName());
        } else {
            mClassScoreToobar.setTitle("德育评价");
        }
        // Users without the BJPFLD right get a right-hand toolbar title, which leads to the
        // ranking screen through onRightClick.
        boolean hasRight = RightService.getInstance().hasRight(RightConstants.Common.BJPFLD.toString());
        if (!hasRight) {
            mClassScoreToobar.setRightTitle(getString(R.string.classscore_ranking_grade2));
        }
        mClassScoreToobar.setAppToolBarListener(onToolbarListener);
        mTipsView = findViewById(R.id.classscore_bzr_tipsview);
        recyclerView = findViewById(R.id.classscore_rv);
        swipeRefreshView = findViewById(R.id.classscore_sfv);
        mDateMenu = findViewById(R.id.classscore_date_sel);
        mDateMenu.setOnMenuClickListen(new BasicDropDownMenu.OnMenuClickListen() {
            @Override
            public void onClick(View v) {
                new BasicDateDialog(ClassScoreBzrActivity.this, new BasicDateDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // A year of 0 from the dialog is treated as "no date chosen", so the score
                        // date falls back to today.
                        if (year == 0) {
                            date = DateUtil.getCurrentDate();
                        } else {
                            // The year, month and day are joined without padding, and
                            // parseToString turns them into the yyyy-MM-dd form used everywhere
                            // else.
                            date = DateUtil.parseToString(year + "-" + month + "-" + dayOfMonth, "yyyy-MM-dd");
                        }
                        mDateMenu.setMenuText(date + "(" + DateUtil.getWeekOfDate(ClassScoreBzrActivity.this, date, DateUtil.WEEKDAY_TYPE1) + ")");
                        presenter.getScoreList();
                    }
                }).showDateDialog();
            }
        });
        mDateMenu.setPadding(ResourceUtils.dp2px(8), ResourceUtils.dp2px(5), ResourceUtils.dp2px(8), ResourceUtils.dp2px(5));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new BasicRvItemDecoration(this,
                LinearLayoutManager.VERTICAL, net.allerex.zaomeng.compoent_basic.R.mipmap.basic_line, true));
        swipeRefreshView.setColorSchemeColors(getResources().getColor(R.color.basic_green));
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Must be set before getScoreList so that the loading() callback sees it and keeps
                // the tips view out of the way of the swipe spinner.
                isRefresh = true;
                presenter.getScoreList();
            }
        });
        mDateMenu = findViewById(R.id.classscore_date_sel);
    }

    /**
     * Left button closes the screen; right button opens the ranking for the current date with the
     * grade picker hidden.
     */
    BasicToolBar.AppToolBarListener onToolbarListener = new BasicToolBar.AppToolBarListener() {
        @Override
        public void onLeftClick(View view) {
            finish();
        }

        @Override
        public void onRightClick(View view) {
            Intent intent = new Intent(ClassScoreBzrActivity.this, ClassScoreRankActivity.class);
            intent.putExtra("show_grade_pick", false);
            intent.putExtra("extra_date", date);
            // The grade extra is only added when a class is known; otherwise the ranking screen
            // gets no "extra_grade_id" at all.
            if (curClassEntity != null) {
                intent.putExtra("extra_grade_id", (long) curClassEntity.getGid());
            }
            startActivity(intent);
        }

        @Override
        public void onMiddClick(View view) {

        }

    };

    @Override
    public JsonObject getParam() {
        // With no class, "classId" and "gradeId" are left out entirely rather than sent as empty,
        // while "scoretime" and "sid" are always present.
        JsonObject object = new JsonObject();
        if (curClassEntity != null) {
            object.addProperty("classId", curClassEntity.getId());
            object.addProperty("gradeId", curClassEntity.getGid());
        }
        object.addProperty("scoretime", date);
        object.addProperty("sid", getLoginUser().getSid());
        return object;
    }

    @Override
    public void showScoreType(MoralEduResponse.MoralEduBean moralEduBean) {
        // Both maxima start at 0, so an empty type list or one with only zero or negative counts
        // passes 0,0 to setMax.
        int maxtoday = 0;
        int maxtotal = 0;

        // Tracks the largest today count and the largest yesterday count separately; e.g. todaynum
        // values 3, 5, 2 give maxtoday 5 regardless of which type had the largest yesterdaynum.
        for (MoralEduEntity moralEduEntity : moralEduBean.getTypeList()) {
            if (moralEduEntity.getTodaynum() > maxtoday) {
                maxtoday = moralEduEntity.getTodaynum();
            }
            if (moralEduEntity.getYesterdaynum() > maxtotal) {
                maxtotal = moralEduEntity.getYesterdaynum();
            }
        }

        // Any earlier loading or error state is replaced and the refresh spinner is stopped before
        // the list contents change.
        setTipsView(mTipsView, BasicTipsView.NORMAL, swipeRefreshView);
        swipeRefreshView.setRefreshing(false);
        // The shared list is cleared and refilled in place, and a new adapter is built around it
        // on every response together with the class, maxima and full response bean.
        mBeanList.clear();
        mBeanList.addAll(moralEduBean.getTypeList());
        mAdapter = new CSBzrAdapter(ClassScoreBzrActivity.this, mBeanList, date);
        mAdapter.setClassesBean(curClassEntity);
        mAdapter.setMax(maxtoday, maxtotal);
        mAdapter.setClassScoreBean(moralEduBean);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void loading() {
        // After a pull-to-refresh only the spinner is shown; the flag is reset here in either
        // case, so the next non-refresh load shows the loading tips again.
        if (!isRefresh) {
            setTipsView(mTipsView, BasicTipsView.LOADING, swipeRefreshView);
        }
        isRefresh = false;
    }

    @Override
    public void tips(String msg) {
        // Switches the tips view to its error state.
        setTipsView(mTipsView, BasicTipsView.ERROR, swipeRefreshView);
    }

    @Override
    protected BzrPersenter createPresenter() {
        return new BzrPersenter(this);
    }

}
