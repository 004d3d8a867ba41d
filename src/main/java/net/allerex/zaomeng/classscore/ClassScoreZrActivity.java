/*
 * Lets a user pick a grade and shows one scoring tab per class of that grade, each built by
 * ClassScoreFragment and served through ClassScorePagerAdapter. init() loads the grades, selects
 * the first one and builds its tabs, and picking another grade in the BasicGradeSelView popup
 * rebuilds them through setClassScoreView. curGrade and curClasses hold the current selection and
 * are shared by the popup, the tab builder and the buttons that open the rank page for that grade.
 * The commit bar, which leads to the class teacher page and to the rank page, is shown only to
 * users holding both the BJPFBZR and BJPFDYZR rights whose class id is not -1.
 */
package net.allerex.zaomeng.classscore;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.classscore.adapter.ClassScorePagerAdapter;
import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.constant.RightConstants;
import net.allerex.zaomeng.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.GradeEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.zaomeng.compoent_basic.data.db.service.ClassService;
import net.allerex.zaomeng.compoent_basic.data.db.service.GradeService;
import net.allerex.zaomeng.compoent_basic.data.db.service.RightService;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.view.BasicGradeSelView;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.compoent_basic.view.TabLayoutView;

/**
 * Describe:德育主任打分页面
 */

public class ClassScoreZrActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout mClassScoreToobar;
    private LinearLayout mGradeSelBtn, mNextBtn;
    private ImageView mGradeIv;
    private TextView mGradeTv;
    private BasicGradeSelView scoreGradeSelView;
    private List<GradeEntity> gradeBean; // 获取本校的所有年级
    /**
     * Null when no grades are stored; the rank buttons then start the rank page without a grade
     * id.
     */
    private GradeEntity curGrade;
    /**
     * Classes of curGrade, reloaded on every grade change and handed to the pager adapter.
     */
    private List<ClassesEntity> curClasses;
    private TabLayoutView mTabView;

    private BasicTipsView mTipsView;

    private List<Fragment> fragments;
    private String[] titles;
    private List<String> tags = new ArrayList<>();

    private ClassScorePagerAdapter pagerAdapter;
    private ViewGroup layoutCommit;
    private TextView btnCommit;
    private WorkBeachEntity workBeachEntity;
    private TextView btnCommit2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.classscore_dyzr_activity);
        init();
        workBeachEntity = (WorkBeachEntity) getIntent().getSerializableExtra("open_flag");
    }

    private void init() {
        mClassScoreToobar = (LinearLayout) findViewById(R.id.classscore_ationbar_back);
        mGradeTv = (TextView) findViewById(R.id.classscore_grade_text);
        mGradeIv = (ImageView) findViewById(R.id.classscore_grade_icon);
        mGradeSelBtn = (LinearLayout) findViewById(R.id.classscore_grade_layout);
        mNextBtn = (LinearLayout) findViewById(R.id.classscore_ationbar_next);
        mTabView = (TabLayoutView) findViewById(R.id.class_score_tabview);
        mTipsView = (BasicTipsView) findViewById(R.id.class_score_tipview);
        layoutCommit = (ViewGroup) findViewById(R.id.f_classscore_dyzr_layoutCommit);
        btnCommit = (TextView) findViewById(R.id.f_classscore_dyzr_btnCommit);
        btnCommit2 = (TextView) findViewById(R.id.f_classscore_dyzr_btnCommit2);
        mGradeSelBtn.setOnClickListener(this);
        mNextBtn.setOnClickListener(this);
        mClassScoreToobar.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
        btnCommit2.setOnClickListener(this);
        gradeBean = GradeService.getInstance().getDataList();
        //年级为空
        if (CollUtils.isNull(gradeBean)) {
            // Without grades, the empty tip takes the place of the commit bar and the tabs, and
            // curGrade stays null.
            setTipsView(mTipsView, BasicTipsView.EMPTY, layoutCommit, mTabView);
        } else {
            setTipsView(mTipsView, BasicTipsView.NORMAL, layoutCommit, mTabView);
            // The first grade is selected by default. Its classes are loaded the same way as
            // when a grade is picked later, so an empty grade shows the no-class message.
            curGrade = gradeBean.get(0);
            setClassScoreView(curGrade.getId());
        }
        boolean hasPermissionBzr = RightService.getInstance().hasRight(RightConstants.Common.BJPFBZR.toString());
        boolean hasPermissionDyzr = RightService.getInstance().hasRight(RightConstants.Common.BJPFDYZR.toString());
        // All three conditions must hold for the commit bar to show; otherwise it is hidden.
        if (hasPermissionBzr && hasPermissionDyzr && getLoginUser().getClassId() != -1) {
            layoutCommit.setVisibility(View.VISIBLE);
        } else {
            layoutCommit.setVisibility(View.GONE);
        }

    }

    private void showGradeSelect() {
        mGradeIv.setBackgroundResource(R.mipmap.basic_grade_up);
        // A new popup is built on each open, given curGrade so the current grade can be marked.
        scoreGradeSelView = new BasicGradeSelView(this, gradeBean, curGrade);
        scoreGradeSelView.setOnDismissListener(onDismissListener);
        scoreGradeSelView.setOnItemClickListener(onItemClickListener);
        scoreGradeSelView.showPopupWindow(mGradeTv);
    }

    PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            mGradeIv.setBackgroundResource(R.mipmap.basic_grade_down);
        }
    };

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Picking the grade that is already current only closes the popup, so the tabs are not
            // rebuilt.
            if (curGrade.getId() == gradeBean.get(position).getId()) {
                scoreGradeSelView.dismiss();
                return;
            }
            curGrade = gradeBean.get(position);
            mGradeTv.setText(curGrade.getName());
            setClassScoreView(curGrade.getId());
            scoreGradeSelView.dismiss();
        }
    };

    private void setClassScoreView(long gradeId) {
        // Resetting to the normal state first means switching from a grade with no classes to one
        // with classes shows the tabs again.
        setTipsView(mTipsView, BasicTipsView.NORMAL, layoutCommit, mTabView);
        curClasses = ClassService.getInstance().getClass4Gid((int) gradeId);
        if (CollUtils.isNull(curClasses)) {
            mTipsView.setEmptyMsg(R.string.classscore_no_class_text);
            setTipsView(mTipsView, BasicTipsView.EMPTY, layoutCommit, mTabView);
        } else {
            initClassTab();
        }
    }

    private void initClassTab() {
        // Fragments and titles are rebuilt each time, one per class in the same order, e.g.
        // classes A, B, C give titles [A, B, C] and three fragments.
        fragments = new ArrayList<>();
        titles = new String[curClasses.size()];
        for (int i = 0; i < curClasses.size(); i++) {
            fragments.add(ClassScoreFragment.newInstance(curClasses.get(i)));
            titles[i] = curClasses.get(i).getClassname();
        }

        // The adapter is created once and reused; setClasses and setNewFragments refresh it for
        // the new class list.
        if (pagerAdapter == null) {
            pagerAdapter = new ClassScorePagerAdapter(getSupportFragmentManager(), ClassScoreZrActivity.this);
        }
        pagerAdapter.setClasses(curClasses);
        pagerAdapter.setNewFragments();
        mTabView.setPageAdapter(pagerAdapter);
        mTabView.setTabView(titles, fragments);
        mTabView.setMode(TabLayout.MODE_SCROLLABLE);
        mTabView.initTabLayoutView();

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.classscore_grade_layout) {
            //下拉
            showGradeSelect();
        } else if (v.getId() == R.id.classscore_ationbar_next) {
            //下一页
            Intent intent = new Intent(ClassScoreZrActivity.this, ClassScoreRankActivity.class);
            if (curGrade != null) {
                // When no grade is loaded the id is omitted and the rank page takes its first
                // grade, if any.
                intent.putExtra("extra_grade_id", curGrade.getId());
            }
            startActivity(intent);
        } else if (v.getId() == R.id.f_classscore_dyzr_btnCommit) {
            //点击进入班主任界面进行评分
            startActivity(new Intent(ClassScoreZrActivity.this, ClassScoreBzrActivity.class));
        } else if (v.getId() == R.id.f_classscore_dyzr_btnCommit2) {
            //点击进入查看排名界面
            Intent intent = new Intent(ClassScoreZrActivity.this, ClassScoreRankActivity.class);
            // Same as the next button in the toolbar: the rank page gets the current grade, or
            // picks its own first grade when none is set.
            if (curGrade != null) {
                intent.putExtra(ClassScoreRankActivity.EXTRA_GRADE_ID, curGrade.getId());
            }
            startActivity(intent);
        } else if (v.getId() == R.id.classscore_ationbar_back) {
            finish();
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
