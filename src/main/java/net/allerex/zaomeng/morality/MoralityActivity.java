/*
 * Runs the moral-education scoring screen as the view side of MoralityPresenter. On create it asks
 * the presenter for a permission check, and showPermission continues the chain: it fetches grades,
 * picks the first one, reads that grade's classes from ClassService, then requests the score rule
 * types. With one class the rules fill the single container; with several, one MoralityView per
 * class is placed in a ViewPager with scrolling tabs, and curPos and classesBean follow the
 * visible page. Submitting reads the scores and comment of the page at curPos, checks every score
 * against its rule's range and posts only after a confirmation dialog. The presenter pulls its
 * request bodies back through getRid, getScoreType and addScoreParam, so these read the current
 * grade, class and collected scores at call time.
 */
package net.allerex.zaomeng.morality;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.billy.cc.core.component.CC;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.constant.RightConstants;
import net.allerex.zaomeng.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.GradeEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.zaomeng.compoent_basic.data.db.service.ClassService;
import net.allerex.zaomeng.compoent_basic.dialog.BaseDialogControl;
import net.allerex.zaomeng.compoent_basic.log.AppLog;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicGradeSelView;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.morality.adapter.MoralityPagerAdapter;
import net.allerex.zaomeng.morality.data.entity.ScoreBean;
import net.allerex.zaomeng.morality.data.entity.ScoreRulesEntity;
import net.allerex.zaomeng.morality.data.param.AddScoreParam;
import net.allerex.zaomeng.morality.presenter.MoralityPresenter;
import net.allerex.zaomeng.morality.ui.MoralityScrollTabs;
import net.allerex.zaomeng.morality.ui.MoralityView;
import net.allerex.zaomeng.morality.view.IMoralityView;

/**
 * 德育评分
 */
public class MoralityActivity extends BaseActivity<IMoralityView, MoralityPresenter> implements IMoralityView {
    /**
     * Classes of the selected grade; its size decides between the single container and the tabbed
     * pager, and pages are matched to it by index.
     */
    private List<ClassesEntity> curClasses;
    private LinearLayout mBackLayout;
    private TextView mSubmitBtn;
    private ImageView mGradeIcon;
    private LinearLayout mNextLayout;
    private BasicTipsView mTipsView;
    private TextView mClassName;
    private MoralityView mContainerLayout;//存放选项的layout开始
    private LinearLayout mTabLayout;//隐藏多班级时候的tab
    private MoralityScrollTabs scrollingTabs;
    private ViewPager mViewPager;
    private MoralityPagerAdapter pageAdapter = null;
    /**
     * Page views given to the pager adapter, index-aligned with moralityViews and tabs.
     */
    private List<View> views = new ArrayList<>();
    /**
     * Score views by page index; every read goes through curPos, so the list is rebuilt whenever
     * curClasses changes.
     */
    private List<MoralityView> moralityViews;
    private List<String> tabs;
    private List<GradeEntity> gradeBean;
    private GradeEntity curGrade;
    private String TAG = MoralityView.class.getSimpleName();
    private LinearLayout mGradeLayout;
    private BasicGradeSelView scoreGradeSelView;
    /**
     * The held copy of the last rule list, handed to each page through setType.
     */
    private List<ScoreRulesEntity> moralityTypes;
    private TextView mGradeText;
    private int curPos;//记录当前view
    private ClassesEntity classesBean;// 班级对象
    /**
     * Filled by publish and read later by addScoreParam when the presenter builds its request.
     */
    private List<ScoreBean> scoreBeans;
    private String commentStr;//提交保存评语

    @Override
    protected MoralityPresenter createPresenter() {
        return new MoralityPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.morality_activity);
        init();
        // Starts the loading chain; the result comes back in showPermission.
        presenter.checkPersimisson();
        // Puts the tips view into the loading state while the chain runs; later steps call the
        // same helper with EMPTY or ERROR.
        setTipsView(mTipsView, BasicTipsView.LOADING, mContainerLayout, mClassName, mSubmitBtn);
    }

    /**
     * Binds the views and routes the grade, back, submit and next areas through one shared
     * listener; the lists are recreated so pages start empty.
     */
    private void init() {
        views = new ArrayList<>();
        moralityViews = new ArrayList<>();
        tabs = new ArrayList<>();
        mViewPager = findViewById(R.id.morality_class_vp);
        scrollingTabs = findViewById(R.id.morality_class_tab);
        mTabLayout = findViewById(R.id.morality_view_tab);
        mGradeLayout = findViewById(R.id.morality_grade_layout);
        mGradeText = findViewById(R.id.morality_grade_text);
        mBackLayout = findViewById(R.id.morality_ationbar_back);
        mSubmitBtn = findViewById(R.id.morality_submit_btn);
        mGradeIcon = findViewById(R.id.morality_grade_icon);
        mNextLayout = findViewById(R.id.morality_ationbar_next);
        mContainerLayout = findViewById(R.id.morality_container);
        mClassName = findViewById(R.id.morality_classname);
        mTipsView = findViewById(R.id.morality_tipsview);
        mGradeIcon.setBackgroundResource(R.mipmap.basic_grade_down);
        mGradeLayout.setOnClickListener(onClickListener);
        mBackLayout.setOnClickListener(onClickListener);
        mSubmitBtn.setOnClickListener(onClickListener);
        mNextLayout.setOnClickListener(onClickListener);
    }

    /**
     * One listener for all four clickable areas, dispatched by view id.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.morality_grade_layout) {
                //点击年级
                if (CollUtils.isNull(gradeBean)) {
                    return;
                }
                // A second tap on the grade area closes a picker that is already open.
                if (scoreGradeSelView != null && scoreGradeSelView.isShowing()) {
                    scoreGradeSelView.dismiss();
                } else {
                    // Picking another grade reloads the classes and rules into the pages, so any
                    // nonzero entry on the current page first needs a confirmed warning.
                    if (hasScore()) {
                        String string = getString(R.string.morality_change_tips);
                        tipsDialog(string, new BaseDialogControl() {
                            @Override
                            public void okBtnAction() {
                                super.okBtnAction();
                                showGradeSelect();
                            }

                            @Override
                            public boolean isShowCancelBtn() {
                                return true;
                            }
                        });
                        return;
                    }
                    showGradeSelect();
                }
            } else if (v.getId() == R.id.morality_ationbar_back) {
                finish();
            } else if (v.getId() == R.id.morality_submit_btn) {
                //提交
                publish();
            } else if (v.getId() == R.id.morality_ationbar_next) {
                // Opens the ranking page in the ComponentWeb component with the open_web action,
                // passing the entry under open_model.
                WorkBeachEntity workBeachEntity = new WorkBeachEntity();
                workBeachEntity.setUrl("https://school.example/h5/deyuappraise/app/index.html");
                workBeachEntity.setName("排行统计");
                workBeachEntity.setFlag(RightConstants.GZT.DY.toString());
                CC.obtainBuilder("ComponentWeb").addParam("open_model",workBeachEntity).setActionName("open_web").build().call();
            }
        }
    };
    /**
     * 下拉的监听
     */
    PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {
        // Restores the down arrow however the picker was closed.
        @Override
        public void onDismiss() {
            mGradeIcon.setBackgroundResource(R.mipmap.basic_grade_down);
        }
    };
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Choosing the grade already shown only closes the picker, with no reload.
            if (curGrade.getId() == gradeBean.get(position).getId()) {
                scoreGradeSelView.dismiss();
                return;
            }
            curGrade = gradeBean.get(position);
            mGradeText.setText(curGrade.getName());
            // Reloads the classes for the new grade before closing the picker.
            setClassScoreView(curGrade.getId());
            scoreGradeSelView.dismiss();
        }
    };

    /**
     * Permission result: with grades already held it skips the fetch and reloads the classes of
     * curGrade, otherwise it requests grades; without permission it shows an error state.
     */
    @Override
    public void showPermission(boolean isRight) {
        //检查权限返回
        if (isRight) {
            if (CollUtils.isNull(gradeBean)) {
                presenter.getGrade();
            } else {
                setClassScoreView(curGrade.getId());
            }
        } else {
            mTipsView.setErrorMsg(R.string.morality_no_right);
            setTipsView(mTipsView, BasicTipsView.ERROR, mContainerLayout, mTabLayout, mClassName, mSubmitBtn);
        }
    }

    @Override
    public void showGradeList(List<GradeEntity> list) {
        //返回年级的列表
        mGradeText.setEnabled(true);
        // An empty result shows the empty state and disables the grade text, and gradeBean keeps
        // its old value, which is null on the first load.
        if (CollUtils.isNull(list)) {
            mTipsView.setEmptyMsg(R.string.morality_no_grade_text);
            setTipsView(mTipsView, BasicTipsView.EMPTY, mContainerLayout, mTabLayout, mClassName, mSubmitBtn);
            mGradeText.setText(R.string.morality_no_grade_text);
            mGradeText.setEnabled(false);
            return;
        }
        this.gradeBean = list;
        // Defaults to the first grade in the order returned.
        curGrade = gradeBean.get(0);
        mGradeText.setText(gradeBean.get(0).getName());
        setClassScoreView(curGrade.getId());
    }

    /**
     * Looks up classes locally by grade id, narrowed to int, and hides the content until rules
     * arrive. The rule request is made only when classes exist, and its result lands in
     * showScoreType.
     */
    private void setClassScoreView(long id) {
        //通过年级id获取班级列表
        curClasses = ClassService.getInstance().getClass4Gid((int) id);
        mContainerLayout.setVisibility(View.GONE);
        mClassName.setVisibility(View.GONE);
        if (CollUtils.isNull(curClasses)) {
            mTipsView.setEmptyMsg(R.string.morality_no_class_text);
            setTipsView(mTipsView, BasicTipsView.EMPTY, mContainerLayout, mTabLayout, mClassName, mSubmitBtn);
            return;
        }
        // The response reaches showScoreType, which then builds the pages through setTabValue.
        presenter.getScoreType();
    }

    /**
     * Builds the score pages for curClasses using moralityTypes, so it must run after both are
     * set.
     */
    private void setTabValue() {
        if (curClasses.size() == 1) {
            //选中班级就一个，不显示切换班级
            classesBean = curClasses.get(0);
            // the one page is the container; submit and the grade switch read it as page 0
            moralityViews.clear();
            moralityViews.add(mContainerLayout);
            curPos = 0;
            mTabLayout.setVisibility(View.GONE);
            mTipsView.setVisibility(View.GONE);
            mContainerLayout.setVisibility(View.VISIBLE);
            mClassName.setVisibility(View.VISIBLE);
            mClassName.setText(classesBean.getClassname());
            mContainerLayout.setType(moralityTypes);
        } else {
            // Several classes: one fresh MoralityView per class is built, index-aligned with views
            // and tabs, and the screen resets to page 0 and the first class.
            setTipsView(mTipsView, BasicTipsView.NORMAL, mTabLayout, mSubmitBtn);
            views.clear();
            moralityViews.clear();
            tabs.clear();
            curPos = 0;
            classesBean = curClasses.get(0);
            for (int i = 0; i < curClasses.size(); i++) {
                ClassesEntity temp = curClasses.get(i);
                MoralityView moralityView = new MoralityView(this);
                moralityViews.add(moralityView);
                views.add(moralityViews.get(i).getView());
                tabs.add(temp.getClassname());
            }
            pageAdapter = new MoralityPagerAdapter(views);
            mViewPager.setAdapter(pageAdapter);
            scrollingTabs.setViewPager(mViewPager);
            scrollingTabs.setTabAdapter(mTabAdapter);
            // Follows the visible page so that submit and hasScore read the right view and class.
            // Rules go only to pages that noSetValue reports as unset, so scores already entered
            // stay when the user swipes back.
            scrollingTabs.setViewPagerListener(new MoralityScrollTabs.ViewPagerListener() {
                @Override
                public void updateData(int position) {
                    //获取类型
                    curPos = position;
                    classesBean = curClasses.get(position);
                    if (moralityViews.get(position).noSetValue()) {
                        moralityViews.get(position).setType(moralityTypes);
                    }
                }
            });
            // Page 0 is filled here directly to match curPos = 0.
            moralityViews.get(0).setType(moralityTypes);
        }
    }

    /**
     * Joins the login user's role ids with commas and strips the trailing one: [3, 7] builds
     * "3,7," and becomes "3,7". An empty list leaves "" because lastIndexOf returns -1.
     */
    @Override
    public JsonObject getRid() {
        JsonObject jsonObject = new JsonObject();
        List<Integer> list = getLoginUser().getRoleId();
        String rid = "";
        for (int i : list) {
            rid += i + ",";
        }
        if (rid.lastIndexOf(",") != -1) {
            rid = rid.substring(0, rid.lastIndexOf(","));
        }
        jsonObject.addProperty("rid", rid);
        return jsonObject;
    }

    @Override
    public void showScoreType(List<ScoreRulesEntity> list) {
        // No rules means nothing to score, so the empty state replaces the content and submit.
        if (CollUtils.isNull(list)) {
            mTipsView.setEmptyMsg(R.string.morality_no_score_type);
            setTipsView(mTipsView, BasicTipsView.EMPTY, mContainerLayout, mTabLayout, mClassName, mSubmitBtn);
            return;
        }
        // The container is shown only for a single class; with several classes the pager pages
        // take its place.
        if (curClasses.size() == 1) {
            //选中班级就一个，不显示切换班级
            mTipsView.setVisibility(View.GONE);
            mContainerLayout.setVisibility(View.VISIBLE);
            mClassName.setVisibility(View.VISIBLE);
        } else {
            mTipsView.setVisibility(View.GONE);
            mContainerLayout.setVisibility(View.GONE);
            mClassName.setVisibility(View.GONE);
        }
        // A held copy of the rules, which setTabValue hands to each page.
        moralityTypes = new ArrayList<>();
        moralityTypes.addAll(list);
        setTabValue();
    }

    /**
     * Request body for the rules: fixed current = 1 and size = 50, plus the login user's school id
     * and the selected grade id.
     */
    @Override
    public JsonObject getScoreType() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("current", 1);
        jsonObject.addProperty("sid", getLoginUser().getSid());
        jsonObject.addProperty("size", 50);
        jsonObject.addProperty("gid", curGrade.getId());
        return jsonObject;
    }

    /**
     * Clears only the page just submitted; other class pages keep their entries.
     */
    @Override
    public void addSuccess() {
        dismissDialog();
        //发布成功
        moralityViews.get(curPos).clearNum(true);
        AppToast.showToast(R.string.morality_publish_success);
    }

    /**
     * Built from the state publish left: classesBean and curGrade as they are now, plus commentStr
     * and scoreBeans. The ids are narrowed to int.
     */
    @Override
    public AddScoreParam addScoreParam() {
        AddScoreParam addScoreParam = new AddScoreParam();
        addScoreParam.setSid(getLoginUser().getSid());
        addScoreParam.setClassid((int) (classesBean.getId()));
        addScoreParam.setClassName(classesBean.getClassname());
        addScoreParam.setGid((int) curGrade.getId());
        addScoreParam.setComments(commentStr);
        addScoreParam.setRules(scoreBeans);
        return addScoreParam;
    }

    /**
     * Checks and summarises the current page's scores, then confirms before the presenter posts
     * them.
     */
    private void publish() {
        // Needs a current page whose score list exists; otherwise a toast asks for scores.
        if (!CollUtils.isNull(moralityViews) && moralityViews.get(curPos).getScoreNum() != null) {
            AppLog.d(TAG, "获取评分信息成功" + moralityViews.get(curPos).getScoreNum().size());
            //获取评语
            commentStr = moralityViews.get(curPos).getComment();
            //获取评分信息
            StringBuilder stringBuilder = new StringBuilder();
            scoreBeans = new ArrayList<>();
            boolean isOutOfRange = false;//是否超过分值限制
            boolean hasScore = false;//是否有评分
            float score;//本次评分
            int minScore, maxScore, typeId;//各项最高分值最低分值,各项id
            int addInt = 0, reduceInt = 0;
            List<ScoreRulesEntity> scoreRulesEntities = moralityViews.get(curPos).getScoreNum();
            // Adds a ScoreBean for every rule, zero scores included, so every rule is sent
            // together with its score.
            for (int i = 0, len = scoreRulesEntities.size(); i < len; i++) {
                score = scoreRulesEntities.get(i).getScoreNum();
                typeId = scoreRulesEntities.get(i).getId();
                minScore = scoreRulesEntities.get(i).getMinFraction();
                maxScore = scoreRulesEntities.get(i).getMaxFraction();
                ScoreBean scoreBean = new ScoreBean();
                scoreBean.setScore(score);
                scoreBean.setScoringRulesid(typeId);
                scoreBeans.add(scoreBean);
                if (score != 0) {
                    hasScore = true;
                }
                if (i == scoreRulesEntities.size() - 1) {
                    //stringBuilder的最后一条数据不要逗号
                    stringBuilder.append(score);
                } else {
                    stringBuilder.append(score).append(",");
                }   //加一个逗号，便于最后统一分割
                // Positive and negative scores are summed apart. The compound add casts each
                // running sum back to int, so 2.5 and then 2.5 gives 2 and then 4.
                if (score > 0) {
                    addInt += score;
                } else if (score < 0) {
                    reduceInt += score;
                }
                // One rule outside its [min, max] range rejects the whole submission before any
                // dialog.
                if (score > maxScore || score < minScore) {
                    //如果超出了分值范围
                    isOutOfRange = true;
                }
            }
            if (isOutOfRange) {
                //如果超过了设定的评分
                tipsDialog(getString(R.string.morality_score_bound_tips));
                return;

            }
            if (hasScore) {
                // The net change for the tip: adding 5 and deducting -2 gives "+3"; a net of 0
                // shows as "0" with no sign.
                int count = addInt + reduceInt;
                String num;
                if (count > 0) {
                    num = "+" + count;
                } else {
                    num = count + "";
                }
                // Tip arguments: class name, total deduction, total addition with "+", then the
                // net value.
                String tips = getString(R.string.morality_publish_tips, classesBean.getClassname(), reduceInt + "", "+" + addInt, num);
                tipsDialog(tips, new BaseDialogControl() {
                    @Override
                    public void okBtnAction() {
                        super.okBtnAction();
                        dismissDialog();
                        // Posts only after confirmation; the presenter reads addScoreParam back
                        // from this view.
                        presenter.addScore();
                    }

                    @Override
                    public boolean isShowCancelBtn() {
                        return true;
                    }
                });

            } else if (!hasScore && StringUtils.isNull(moralityViews.get(curPos).getComment())) {
                //如果没有评分，评语没写
                AppToast.showToast(R.string.morality_num_error_tips);
                return;
            } else if (!hasScore && !StringUtils.isNull(moralityViews.get(curPos).getComment())) {
                //如果没有评分，有评语
                String string = getString(R.string.morality_class_comment_tips);
                tipsDialog(string, new BaseDialogControl() {
                    @Override
                    public void okBtnAction() {
                        super.okBtnAction();
                        dismissDialog();
                        presenter.addScore();
                    }

                    @Override
                    public boolean isShowCancelBtn() {
                        return true;
                    }
                });
            }
        } else {
            AppToast.showToast(R.string.morality_score_tips);
        }
    }

    /**
     * 显示年级选择的view
     */
    private void showGradeSelect() {
        mGradeIcon.setBackgroundResource(R.mipmap.basic_grade_up);
        scoreGradeSelView = new BasicGradeSelView(this, gradeBean, curGrade);
        scoreGradeSelView.setOnDismissListener(onDismissListener);
        scoreGradeSelView.setOnItemClickListener(onItemClickListener);
        scoreGradeSelView.showPopupWindow(mGradeText);
    }

    /**
     * Applies the same nonzero test as publish, to the current page only; it is false when there
     * are no pages or no score list.
     */
    private boolean hasScore() {
        boolean hasScore = false;
        if (CollUtils.isNull(moralityViews) || moralityViews.get(curPos).getScoreNum() == null) {
            return false;
        }
        for (int i = 0; i < moralityViews.get(curPos).getScoreNum().size(); i++) {
            float score = moralityViews.get(curPos).getScoreNum().get(i).getScoreNum();
            if (score != 0) {
                hasScore = true;
                break;
            }
        }
        return hasScore;
    }

    @Override
    public void loading() {
        tipsProgressDialog(getString(R.string.morality_submit_tips));
    }

    @Override
    public void tips(String string) {
        AppToast.showToast(string);
    }

    /**
     * Tab views for the scrolling tabs. A position past tabs leaves the layout's default text.
     */
    MoralityScrollTabs.TabAdapter mTabAdapter = new MoralityScrollTabs.TabAdapter() {
        @Override
        //自定义样式
        public View getView(int pos) {
            View tabEntry = View.inflate(MoralityActivity.this, R.layout.morality_tabs, null);
            LinearLayout linearLayout = (LinearLayout) tabEntry;
            final TextView tabTitle = (TextView) linearLayout.findViewById(R.id.tabs);
            if (pos < tabs.size()) {
                tabTitle.setText(tabs.get(pos));
            }
            return tabEntry;
        }

        //获取分隔符样式,尺寸为0，所以其实不显示
        @Override
        public View getSeparator() {
            ImageView separator = new ImageView(MoralityActivity.this);
            ViewGroup.LayoutParams margin = new ViewGroup.LayoutParams(0, 0);
            separator.setLayoutParams(margin);
            separator.setBackgroundColor(Color.WHITE);
            return separator;
        }
    };

    /**
     * Releases the presenter's subscriptions when the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.unSubscribe();
    }
}
