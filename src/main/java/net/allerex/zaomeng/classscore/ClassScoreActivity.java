/*
 * Shows a ranking of classes for one grade and an optional date, loaded through RankListPresenter.
 * The presenter reads request fields from getRankparam and reports back through loading,
 * showRankList and tips. Choosing a grade, choosing a date and pulling to refresh each call
 * getRankList again. isRefresh tells loading() whether the request came from a pull. The launching
 * intent supplies the title entity, the ISLD flag that enables row taps into
 * ClassScoreBzrActivity, and a RIGHT flag. When RIGHT is false, the filters are hidden and a
 * no-permission error is shown without any request.
 */
package net.allerex.zaomeng.classscore;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.classscore.adapter.RankAdapter;
import net.allerex.zaomeng.classscore.date.entity.RankEntity;
import net.allerex.zaomeng.classscore.persenter.RankListPresenter;
import net.allerex.zaomeng.classscore.view.IRankListView;
import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.constant.RightConstants;
import net.allerex.zaomeng.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.GradeEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.LoginUserEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.zaomeng.compoent_basic.data.db.service.ClassService;
import net.allerex.zaomeng.compoent_basic.data.db.service.GradeService;
import net.allerex.zaomeng.compoent_basic.data.db.service.RightService;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.utils.DateUtil;
import net.allerex.zaomeng.compoent_basic.utils.ResourceUtils;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.view.BasicDateDialog;
import net.allerex.zaomeng.compoent_basic.view.BasicDropDownMenu;
import net.allerex.zaomeng.compoent_basic.view.BasicRecyclerView;
import net.allerex.zaomeng.compoent_basic.view.BasicRvItemClickListener;
import net.allerex.zaomeng.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;

/**
 * 班级评分页面
 */
public class ClassScoreActivity extends BaseActivity<IRankListView, RankListPresenter> implements IRankListView {

    private BasicToolBar mClassScoreToobar;
    private BasicSwipeRefreshView mSwipeRefreshView;
    private BasicRecyclerView mRecyclerView;
    private RankAdapter mAdapter;
    private List<RankEntity> rankEntities;
    /**
     * A null date means no date filter; otherwise it holds the string shown in the date menu and
     * sent as scoretime.
     */
    private String date;
    private BasicDropDownMenu mDateSelMenu, mGradeMenu;
    /**
     * Stays 0 when no grades exist locally, because init returns before assigning it.
     */
    private long gradeId;
    private boolean isLD;//为true时可点击列表项进入班级评分详情
    private WorkBeachEntity workBeachEntity;
    /**
     * Set to true only by pull-to-refresh and back to false by the menu selections; loading()
     * reads it.
     */
    private boolean isRefresh;
    private BasicTipsView tipsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.classscore_activity);
        init();
        setOrChangeTranslucentColor(mClassScoreToobar.getMyToolBar(), null);
        // The caller must pass "open_flag", because its name is used as the toolbar title right
        // away.
        workBeachEntity = (WorkBeachEntity) getIntent().getSerializableExtra("open_flag");
        isLD = getIntent().getBooleanExtra("ISLD", false);
        mClassScoreToobar.setTitle(workBeachEntity.getName());
        // RIGHT defaults to true when absent, so only an explicit false blocks the request.
        if (!getIntent().getBooleanExtra("RIGHT",true)){
            mDateSelMenu.setVisibility(View.GONE);
            mGradeMenu.setVisibility(View.GONE);
            tipsView.setErrorMsg(getString(R.string.basic_no_permission_module));
            setTipsView(tipsView, BasicTipsView.ERROR, mSwipeRefreshView);
        }else {
            presenter.getRankList();
        }
    }

    private void init() {
        mClassScoreToobar = (BasicToolBar) findViewById(R.id.class_score_tb);
        mSwipeRefreshView = (BasicSwipeRefreshView) findViewById(R.id.classscore_sfv);
        mRecyclerView = (BasicRecyclerView) findViewById(R.id.classscore_rv);
        tipsView = (BasicTipsView) findViewById(R.id.classscore_tipsview);
        mDateSelMenu = (BasicDropDownMenu) findViewById(R.id.classscore_date_sel);
        mGradeMenu = (BasicDropDownMenu) findViewById(R.id.classscore_grade_sel);
        //权限判断
        if (RightService.getInstance().hasRight(RightConstants.Common.BJPFDYZR.toString())) {
            mClassScoreToobar.setRightTitle(R.string.classscore_bzy_bjpf);
        }
        mClassScoreToobar.setAppToolBarListener(onToolbarListener);
        rankEntities = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mSwipeRefreshView.setMyRefreshListener(myRefreshListener);
        mSwipeRefreshView.setMode(BasicSwipeRefreshView.BOTH);
        mDateSelMenu.setMenuText(getString(R.string.basic_choose_date));
        mDateSelMenu.setOnMenuClickListen(new BasicDropDownMenu.OnMenuClickListen() {
            @Override
            public void onClick(View v) {
                BasicDateDialog dateDialog = new BasicDateDialog(ClassScoreActivity.this,
                        new BasicDateDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker dp, int year, int month, int day) {
                                // Year 0 clears the date, so the request goes without one.
                                if (year == 0) {
                                    date = null;
                                    mDateSelMenu.setMenuText(getString(R.string.basic_choose_date));
                                } else {
                                    // Builds a year-month-day string from the picker values and
                                    // reformats it with DateUtil using the yyyy-MM-dd pattern. The
                                    // result is both displayed and sent.
                                    date = DateUtil.parseToString(year + "-" + month + "-" + day, "yyyy-MM-dd");
                                    mDateSelMenu.setMenuText(date);
                                }
                                // Clearing isRefresh makes loading() show the full loading tip for
                                // a filter change.
                                isRefresh=false;
                                presenter.getRankList();
                            }

                        });

                dateDialog.showDateDialog();
            }
        });
        mDateSelMenu.setPadding(ResourceUtils.dp2px(8), ResourceUtils.dp2px(5), ResourceUtils.dp2px(8), ResourceUtils.dp2px(5));
        mGradeMenu.setPadding(ResourceUtils.dp2px(8), ResourceUtils.dp2px(6.3f), ResourceUtils.dp2px(8), ResourceUtils.dp2px(6.3f));
        // Grades come from the local GradeService. With none, init stops here, so the grade menu
        // gets no items or listener.
        final List<GradeEntity> gradeEntities = GradeService.getInstance().getDataList();
        if (CollUtils.isNull(gradeEntities)) {
            mGradeMenu.setMenuText(getString(R.string.classscore_no_grade));
            return;
        }
        // The first grade is preselected, so the first request always carries its id.
        gradeId = gradeEntities.get(0).getId();
        mGradeMenu.setMenuText(gradeEntities.get(0).getName());
        mGradeMenu.setLists(gradeEntities, new GetItemText());
        mGradeMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same final list given to setLists, so the menu order and
                // gradeEntities stay aligned.
                gradeId = gradeEntities.get(position).getId();
                mGradeMenu.setMenuText(gradeEntities.get(position).getName());
                isRefresh=false;
                presenter.getRankList();
            }
        });

    }

    @Override
    protected RankListPresenter createPresenter() {
        return new RankListPresenter(this);
    }

    @Override
    public void showRankList(List<RankEntity> data) {
        // An empty result shows the EMPTY tip and returns before rankEntities is replaced, so the
        // previous rows are kept.
        if (CollUtils.isNull(data)) {
            setTipsView(tipsView, BasicTipsView.EMPTY, mSwipeRefreshView);
            return;
        }
        // rankEntities is the list handed to RankAdapter at creation, and it is refilled in place
        // rather than reassigned.
        rankEntities.clear();
        rankEntities.addAll(data);
        mSwipeRefreshView.onRefreshComplete();
        setTipsView(tipsView, BasicTipsView.NORMAL, mSwipeRefreshView);
        // The adapter is built on the first non-empty result, and the row click listener is
        // attached only then, only when ISLD was true.
        if (mAdapter == null) {
            mAdapter = new RankAdapter(ClassScoreActivity.this, rankEntities);
            mSwipeRefreshView.setAdapter(mAdapter, mRecyclerView);
            if (isLD) {
                mAdapter.setOnItemClickListener(onItemClickListener);
            }
        } else {
            mSwipeRefreshView.notifyDataSetChanged();
        }
    }

    @Override
    public JsonObject getRankparam() {
        LoginUserEntity user = getLoginUser();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("gradeId", gradeId);
        // scoretime is sent only when a date was chosen; otherwise the request carries just
        // gradeId and sid.
        if (!StringUtils.isNull(date)) {
            jsonObject.addProperty("scoretime", date);
        }
        jsonObject.addProperty("sid", user.getSid());
        return jsonObject;
    }

    @Override
    public void loading() {
        // A pull-to-refresh skips the full-screen LOADING tip.
        if (!isRefresh){
            setTipsView(tipsView, BasicTipsView.LOADING, mSwipeRefreshView);
        }
    }

    @Override
    public void tips(String msg) {
        tipsView.setErrorMsg(msg);
        setTipsView(tipsView, BasicTipsView.ERROR, mSwipeRefreshView);
    }

    BasicSwipeRefreshView.MyRefreshListener myRefreshListener = new BasicSwipeRefreshView.MyRefreshListener() {
        @Override
        public void onRefresh() {
            isRefresh = true;
            presenter.getRankList();
        }

        @Override
        public void OnLoadMore() {

        }
    };

    BasicRvItemClickListener onItemClickListener = new BasicRvItemClickListener() {
        @Override
        public void OnItemClickListener(View v, int position) {
            // position indexes rankEntities, which matches the adapter's rows.
            RankEntity rankEntity = rankEntities.get(position);
            // A rank row is matched to a local class of the current grade by class name, and the
            // first match is opened. If no class matches, nothing happens. The date passed on may
            // be null when no date was chosen.
            List<ClassesEntity> entities = ClassService.getInstance().getClass4Gid((int) gradeId);
            if (CollUtils.isNull(entities))
                return;
            for (ClassesEntity entity : entities) {
                if (entity.getClassname().equals(rankEntity.getClassname())) {
                    Intent intent = new Intent(ClassScoreActivity.this, ClassScoreBzrActivity.class);
                    intent.putExtra("class_id", entity);
                    intent.putExtra("cur_date", date);
                    ClassScoreActivity.this.startActivity(intent);
                    break;
                }
            }
        }
    };

    BasicToolBar.AppToolBarListener onToolbarListener = new BasicToolBar.AppToolBarListener() {
        @Override
        public void onLeftClick(View view) {
            ClassScoreActivity.this.finish();
        }

        @Override
        public void onRightClick(View view) {
            Intent intent = new Intent(ClassScoreActivity.this, ClassScoreZrActivity.class);
            // Opens ClassScoreZrActivity for a result with request code 1.
            ClassScoreActivity.this.startActivityForResult(intent, 1);
        }

        @Override
        public void onMiddClick(View view) {

        }
    };

    /**
     * Supplies the display text for grade menu items; every item passed to it must be a
     * GradeEntity.
     */
    class GetItemText implements BasicDropDownMenu.GetItemText {

        @Override
        public String getText(Object o) {
            GradeEntity gradeEntity = (GradeEntity) o;
            return gradeEntity.getName();
        }
    }
}
