/*
 * Shows a class ranking list for one grade and an optional date, with the data fetched by
 * RankListPresenter. onCreate reads the intent extras, init() wires the views and settles the
 * grade, and then the presenter is asked for the list. The presenter reads its request from
 * getRankparam and reports back through loading, tips and showRankList. gradeId, date and
 * isRefresh are shared by the menu callbacks, the pull-to-refresh listener and the request
 * builder, so each change of grade or date is followed by a new getRankList call. Users holding
 * the BJPFLD right can tap a row to open ClassScoreBzrActivity for that class.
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
 * Describe:按日期查看排名
 */

public class ClassScoreRankActivity extends BaseActivity<IRankListView, RankListPresenter> implements IRankListView {
    /**
     * Intent extra keys for callers of this screen; when absent, both show flags default to true
     * and the grade id defaults to 0.
     */
    public static final String EXTRA_GRADE_ID = "extra_grade_id";
    public static final String EXTRA_DATE = "extra_date";//对应的日期
    public static final String EXTRA_SHOW_TIME_PICK = "show_time_pick";//是否显示时间选择
    public static final String EXTRA_SHOW_GRADE_PICK = "show_grade_pick";//是否显示年级选择


    private BasicSwipeRefreshView mSwipeRefreshView;
    private BasicTipsView tipsView;
    private RankAdapter mAdapter;
    private List<RankEntity> rankEntities;
    private BasicRecyclerView mRecyclerView;
    private BasicToolBar mClassScoreToobar;
    private BasicDropDownMenu mDateSelMenu, mGradeMenu;
    /**
     * True only while a pull-to-refresh reload runs, so loading() leaves the current list on
     * screen instead of showing the loading tip.
     */
    private boolean isRefresh;
    /**
     * Date text sent as scoretime, or null to leave scoretime out of the request.
     */
    private String date;
    private long gradeId;//年级id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.classscore_rank_activity);
        Intent intent = getIntent();
        boolean showTimePick = intent.getBooleanExtra(EXTRA_SHOW_TIME_PICK, true);
        boolean showGradePick = intent.getBooleanExtra(EXTRA_SHOW_GRADE_PICK, true);
        // Read before init(), so the grade menu names this grade. When the extra is absent the
        // grade id is 0.
        gradeId = intent.getLongExtra(EXTRA_GRADE_ID, 0);
        init();
        if (!showGradePick) {
            mGradeMenu.setVisibility(View.GONE);
        }
        if (!showTimePick) {
            mDateSelMenu.setVisibility(View.GONE);
        }
        setOrChangeTranslucentColor(mClassScoreToobar.getMyToolBar(), null);
        mClassScoreToobar.setTitle(getString(R.string.classscore_ranking_statistics));
        // A missing extra leaves date null, so the first request carries no scoretime.
        date = intent.getStringExtra(EXTRA_DATE);
        // First load; isRefresh is still false here, so loading() shows the full loading tip.
        presenter.getRankList();
    }

    private void init() {
        mClassScoreToobar = (BasicToolBar) findViewById(R.id.class_score_tb);
        mSwipeRefreshView = (BasicSwipeRefreshView) findViewById(R.id.classscore_sfv);
        mRecyclerView = (BasicRecyclerView) findViewById(R.id.classscore_rv);
        tipsView = (BasicTipsView) findViewById(R.id.classscore_tipsview);
        mDateSelMenu = (BasicDropDownMenu) findViewById(R.id.classscore_date_sel);
        mGradeMenu = (BasicDropDownMenu) findViewById(R.id.classscore_grade_sel);
        rankEntities = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mSwipeRefreshView.setMyRefreshListener(myRefreshListener);
        mSwipeRefreshView.setMode(BasicSwipeRefreshView.BOTH);
        mDateSelMenu.setMenuText(getString(R.string.basic_choose_date));
        mDateSelMenu.setOnMenuClickListen(new BasicDropDownMenu.OnMenuClickListen() {
            @Override
            public void onClick(View view) {
                BasicDateDialog dialog = new BasicDateDialog(ClassScoreRankActivity.this, new BasicDateDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // A year of 0 from the dialog clears the date filter and restores the
                        // menu's default label.
                        if (year == 0) {
                            date = null;
                            mDateSelMenu.setMenuText(getString(R.string.basic_choose_date));
                        } else {
                            // The parts are joined with dashes, e.g. 2020, 3 and 5 give
                            // "2020-3-5", which is passed through DateUtil.parseToString with the
                            // yyyy-MM-dd pattern before being shown and sent.
                            date = DateUtil.parseToString(year + "-" + monthOfYear + "-" + dayOfMonth, "yyyy-MM-dd");
                            mDateSelMenu.setMenuText(date);
                        }
                        // A menu-driven reload clears isRefresh so the loading tip covers the list
                        // while it runs.
                        isRefresh = false;
                        presenter.getRankList();
                    }
                });
                dialog.showDateDialog();
            }
        });
        mDateSelMenu.setPadding(ResourceUtils.dp2px(8), ResourceUtils.dp2px(5), ResourceUtils.dp2px(8), ResourceUtils.dp2px(5));
        mGradeMenu.setPadding(ResourceUtils.dp2px(8), ResourceUtils.dp2px(6.3f), ResourceUtils.dp2px(8), ResourceUtils.dp2px(6.3f));
        final List<GradeEntity> gradeEntities = GradeService.getInstance().getDataList();
        // With no stored grades the label says so, and the return skips the grade list and its
        // listener, so gradeId keeps whatever the extra gave (0 if absent).
        if (CollUtils.isNull(gradeEntities)) {
            mGradeMenu.setMenuText(getString(R.string.classscore_no_grade));
            return;
        } else {
            // A grade id passed in is kept even when no stored grade matches it; in that case the
            // label simply keeps its current text.
            if (gradeId != 0) {
                GradeEntity gradeEntity = GradeService.getInstance().getGradeById(gradeId);
                if (gradeEntity != null) {
                    mGradeMenu.setMenuText(gradeEntity.getName());
                }
            } else {
                // With no grade passed in, the first stored grade becomes the current one.
                gradeId = gradeEntities.get(0).getId();
                mGradeMenu.setMenuText(gradeEntities.get(0).getName());
            }
            mGradeMenu.setLists(gradeEntities, new GetItemText());
            mGradeMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes gradeEntities, the same list handed to setLists, so the id
                    // and the name come from the picked row.
                    gradeId = gradeEntities.get(position).getId();
                    mGradeMenu.setMenuText(gradeEntities.get(position).getName());
                    isRefresh = false;
                    presenter.getRankList();
                }
            });
        }
    }

    BasicSwipeRefreshView.MyRefreshListener myRefreshListener = new BasicSwipeRefreshView.MyRefreshListener() {
        @Override
        public void onRefresh() {
            // Marks this as a pull reload so loading() does not replace the list with the loading
            // tip.
            isRefresh = true;
            presenter.getRankList();
        }

        @Override
        public void OnLoadMore() {

        }
    };


    @Override
    public void showRankList(List<RankEntity> entityList) {
        // For a null or empty result only the empty tip is shown; rankEntities and the adapter
        // keep their previous rows.
        if (CollUtils.isNull(entityList)) {
            setTipsView(tipsView, BasicTipsView.EMPTY, mSwipeRefreshView);
        } else {
            // rankEntities is the list the adapter was built with, so it is refilled in place
            // rather than replaced.
            rankEntities.clear();
            rankEntities.addAll(entityList);
            mSwipeRefreshView.onRefreshComplete();
            setTipsView(tipsView, BasicTipsView.NORMAL, mSwipeRefreshView);
            // The adapter is created on the first non-empty result, and the right is checked only
            // then, so the row click listener is attached at most once.
            if (mAdapter == null) {
                mAdapter = new RankAdapter(this, rankEntities);
                mSwipeRefreshView.setAdapter(mAdapter, mRecyclerView);
                boolean hasRight = RightService.getInstance().hasRight(RightConstants.Common.BJPFLD.toString());
                if (hasRight) {
                    mAdapter.setOnItemClickListener(onItemClickListener);
                }

            } else {
                mSwipeRefreshView.notifyDataSetChanged();
            }
        }
    }

    @Override
    public JsonObject getRankparam() {
        // The request body holds the grade, the optional date and the user's sid, e.g. gradeId 3
        // and date "2020-03-05" give {"gradeId":3,"scoretime":"2020-03-05","sid":...}.
        LoginUserEntity userEntity = getLoginUser();
        JsonObject object = new JsonObject();
        object.addProperty("gradeId", gradeId);
        if (!StringUtils.isNull(date)) {
            object.addProperty("scoretime", date);
        }
        object.addProperty("sid", userEntity.getSid());
        return object;
    }

    @Override
    public void loading() {
        // The loading tip is shown only for the first load and for menu-driven reloads.
        if (!isRefresh) {
            setTipsView(tipsView, BasicTipsView.LOADING, mSwipeRefreshView);
        }
    }

    @Override
    public void tips(String msg) {
        tipsView.setErrorMsg(msg);
        setTipsView(tipsView, BasicTipsView.ERROR, mSwipeRefreshView);
    }

    BasicRvItemClickListener onItemClickListener = new BasicRvItemClickListener() {
        @Override
        public void OnItemClickListener(View view, int position) {
            // The row is matched to a class by name among the classes of the current grade, with
            // gradeId narrowed to int for the lookup; the first match opens, and if none matches
            // nothing happens.
            RankEntity rankEntity = rankEntities.get(position);
            List<ClassesEntity> classesEntities = ClassService.getInstance().getClass4Gid((int) gradeId);
            if (!CollUtils.isNull(classesEntities)) {
                for (ClassesEntity classesEntity : classesEntities) {
                    if (classesEntity.getClassname().equals(rankEntity.getClassname())) {
                        Intent intent = new Intent(ClassScoreRankActivity.this, ClassScoreBzrActivity.class);
                        intent.putExtra("class_id", classesEntity);
                        // date is null when no date was chosen, so the next screen then receives
                        // no date.
                        intent.putExtra("cur_date", date);
                        startActivity(intent);
                        break;
                    }
                }
            }
        }
    };

    /**
     * Supplies the drop-down label for each GradeEntity, namely its name.
     */
    class GetItemText implements BasicDropDownMenu.GetItemText {
        @Override
        public String getText(Object obj) {
            GradeEntity entity = (GradeEntity) obj;
            return entity.getName();
        }
    }

    @Override
    protected RankListPresenter createPresenter() {
        return new RankListPresenter(this);
    }
}
