/*
 * Shows one story subject's title, intro and picture above a paged, sortable list of its stories,
 * and opens the player when a row is tapped. The subject arrives as a serializable intent extra.
 * The presenter builds its request from getStoryParam and reports back through loading,
 * showStoryInfo and tips. The fields current, isPage, canNext and currentAscdesc are shared by the
 * sort chooser, the swipe refresh listener and these callbacks, so each listener sets them before
 * calling loadStoryInfo. On resume, refreshType copies like, comment, view and favourite changes
 * from stored flags into the last tapped row, then clears the flags.
 */
package net.allerex.zaomeng.story.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.constant.RightConstants;
import net.allerex.zaomeng.compoent_basic.data.db.AppSharPre;
import net.allerex.zaomeng.compoent_basic.data.db.service.RightService;
import net.allerex.zaomeng.compoent_basic.image.BasicImageView;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.utils.Utils;
import net.allerex.zaomeng.compoent_basic.view.BasicRecyclerView;
import net.allerex.zaomeng.compoent_basic.view.BasicRvItemListener;
import net.allerex.zaomeng.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.story.R;
import net.allerex.zaomeng.story.StoryPlayActivity;
import net.allerex.zaomeng.story.adapter.StoryListAdapter;
import net.allerex.zaomeng.story.data.entity.StoryBean;
import net.allerex.zaomeng.story.data.entity.StorySubjectBean;
import net.allerex.zaomeng.story.data.response.StoryResponse;
import net.allerex.zaomeng.story.presenter.SubjectDetailPresenter;
import net.allerex.zaomeng.story.ui.CollapsibleTextView;
import net.allerex.zaomeng.story.ui.HSChooseView;
import net.allerex.zaomeng.story.view.ISubjectDetailView;

public class StorySubjectDetailActivity extends BaseActivity<ISubjectDetailView, SubjectDetailPresenter> implements ISubjectDetailView {

    /**
     * Number of rows asked for per request, sent as size by getStoryParam.
     */
    private static final int PAGE_SIZE = 20;
    private static final String TAG = StorySubjectDetailActivity.class.getSimpleName();

    //主题
    private StorySubjectBean subject;

    /**
     * One-based page to request. Refresh and sort changes set it to 1 and load-more raises it. An
     * empty page or an error lowers it again, and the page number the server reports overwrites
     * it.
     */
    private int current = 1;//当前页码
    /**
     * True after a swipe refresh or load-more, so loading() leaves the list in place instead of
     * showing the loading tips. Only a sort change sets it back to false.
     */
    private boolean isPage;//区分刷新类型
    /**
     * Whether the last page said more pages follow; load-more does nothing while it is false.
     */
    private boolean canNext;
    /**
     * Sort field sent as orderField. It starts as publishTime and is replaced by the chooser.
     */
    private String currentAscdesc;//筛选条件
    private List<StoryBean> storyList;
    private StoryListAdapter mAdapter;
    /**
     * Position of the last tapped row, which refreshType uses to find its StoryBean in the
     * adapter.
     */
    private int currentPos;//列表所在位置
    /**
     * Views of the last tapped row, cached so refreshType can update them when this screen
     * resumes. They stay null until a row is tapped and are cleared after use.
     */
    private TextView mPraiseNum;//点赞数
    private TextView mCommentNum;//评论数
    private TextView mViewNum;//查看数
    private ImageView mLikeImg;//点赞图片

    @BindView(R.id.story_subject_image)
    BasicImageView mSubjectImage;//主题背景图
    @BindView(R.id.story_subject_intro)
    CollapsibleTextView mSubjectIntro;//主题摘要
    @BindView(R.id.story_subject_detail_actionbar)
    BasicToolBar mSubjectToolbar;
    @BindView(R.id.story_subject_name)
    TextView mSubjectName;
    @BindView(R.id.story_upload_detail)
    TextView mUploadDetail;
    @BindView(R.id.story_best_view)
    HSChooseView mChooseView;
    @BindView(R.id.story_list_tipsview)
    BasicTipsView mLoadingView;
    @BindView(R.id.story_list_lv)
    BasicRecyclerView mStoryLv;
    @BindView(R.id.story_list_srv)
    BasicSwipeRefreshView mSwipeRefreshView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.story_subject_detail_activity);
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(mSubjectToolbar.getMyToolBar(), null);
        // Order matters here: init needs the bound views, and subject must be set before
        // showSubject. currentAscdesc must also be set before the first load, because
        // getStoryParam sends it.
        init();
        // This extra is required, since showSubject and getStoryParam read subject without a null
        // check.
        subject = (StorySubjectBean) getIntent().getSerializableExtra("type_theme_flag");
        showSubject();
        currentAscdesc = "publishTime";
        presenter.loadStoryInfo();
    }

    private void init() {
        mChooseView.setOnChooseBestListener(onChooseBestListener);
        storyList = new ArrayList<>();
        mStoryLv.setLayoutManager(new LinearLayoutManager(this));
        mSwipeRefreshView.setMyRefreshListener(myRefreshListener);
        // BOTH mode matches the listener, which handles both pull-to-refresh and load-more.
        mSwipeRefreshView.setMode(BasicSwipeRefreshView.BOTH);
    }


    /**
     * Fills the header from subject. The picture is hidden when StringUtils.isNull reports no URL.
     * The upload count is shown only when the user has the GSCKSCTJ right and Utils.isTeacher is
     * true.
     */
    public void showSubject() {
        mSubjectName.setText(subject.getTitle());
        mSubjectIntro.setText(subject.getContent());
        if (!StringUtils.isNull(subject.getJpgUrl())) {
            mSubjectImage.setVisibility(View.VISIBLE);
            mSubjectImage.setUrl(subject.getJpgUrl(), 0);
        } else {
            mSubjectImage.setVisibility(View.GONE);
        }
        //教师上传权限
        if (RightService.getInstance().hasRight(RightConstants.Common.GSCKSCTJ.toString()) && Utils.isTeacher()) {
            mUploadDetail.setVisibility(View.VISIBLE);
            // The count is turned into a string for the story_upload_num format, e.g. 5 becomes
            // "5".
            mUploadDetail.setText(getString(R.string.story_upload_num, subject.getStoryCount() + ""));
        } else {
            mUploadDetail.setVisibility(View.GONE);

        }
    }

    /**
     * Opens the upload overview for this subject, passing its id under StroyOpusActivity.THEME_ID.
     * The view can be tapped only when showSubject made it visible.
     */
    @OnClick(R.id.story_upload_detail)
    public void toUploadView(View view) {
        Intent intent = new Intent(this, StroyOpusActivity.class);
        intent.putExtra(StroyOpusActivity.THEME_ID, subject.getId());
        startActivity(intent);
    }

    @Override
    protected SubjectDetailPresenter createPresenter() {
        return new SubjectDetailPresenter(this);
    }

    @Override
    public void showStoryInfo(StoryResponse.StoryPageBean pageBean) {
        // An empty or missing page adds no rows. Only on page 1 does it switch the tips view,
        // so load-more keeps the rows already shown and steps the page number back.
        if (pageBean == null || CollUtils.isNull(pageBean.getRecords())) {
            mSwipeRefreshView.onRefreshComplete();
            if (current == 1) {
                setTipsView(mLoadingView, BasicTipsView.EMPTY, mSwipeRefreshView);
            } else {
                current--;
            }
            return;
        }

        // The reported page replaces the local counter, and canNext decides whether later
        // load-more calls do anything.
        current = pageBean.getCurrent();
        canNext = pageBean.isNext();
        mSwipeRefreshView.onRefreshComplete();
        if (!canNext) {
            mSwipeRefreshView.setTextInLastPage();
        }
        // Page 1 replaces the rows, while later pages append to them. For example, page 2 with 20
        // rows after page 1 leaves 40 rows.
        if (current == 1) {
            storyList.clear();
        }
        setTipsView(mLoadingView, BasicTipsView.NORMAL, mSwipeRefreshView);
        storyList.addAll(pageBean.getRecords());
        // The adapter is built once around storyList itself, and that list object is never
        // replaced, so later pages only need a notify.
        if (mAdapter == null) {
            mAdapter = new StoryListAdapter(this);
            mAdapter.setStoryList(storyList);
            mAdapter.setOnItemClickListener(onItemClickListener);
            mSwipeRefreshView.setAdapter(mAdapter, mStoryLv);
        } else {
            mSwipeRefreshView.notifyDataSetChanged();
        }
    }

    @Override
    public JsonObject getStoryParam() {
        JsonObject params = new JsonObject();
        params.addProperty("current", current);
        params.addProperty("size", PAGE_SIZE);
        params.addProperty("status", "Y");
        params.addProperty("orderField", currentAscdesc);
        params.addProperty("themeId", subject.getId());
        return params;
    }

    @Override
    public void loading() {
        // When isPage is set, the loading tips are skipped so the shown rows stay visible during
        // swipe refresh and load-more.
        if (isPage) return;
        setTipsView(mLoadingView, BasicTipsView.LOADING, mSwipeRefreshView);
    }

    @Override
    public void tips(String tips) {
        // A failed load-more steps the page back, e.g. from 3 to 2, so the next load-more asks for
        // page 3 again. The error tips are shown on every page.
        if (current > 1) current--;
        setTipsView(mLoadingView, BasicTipsView.ERROR, mSwipeRefreshView);
    }

    HSChooseView.OnChooseBestListener onChooseBestListener = new HSChooseView.OnChooseBestListener() {
        @Override
        public void choose(String type) {
            // Maps chooser types to server sort fields: clickTimes becomes clickCount, playTimes
            // becomes playCount, and any other type is sent unchanged. It then reloads from page 1
            // with the loading tips shown.
            if (type.equals("clickTimes")) {
                currentAscdesc = "clickCount";
            } else if (type.equals("playTimes")) {
                currentAscdesc = "playCount";
            } else {
                currentAscdesc = type;
            }
            isPage = false;
            current = 1;
            presenter.loadStoryInfo();
        }
    };

    BasicSwipeRefreshView.MyRefreshListener myRefreshListener = new BasicSwipeRefreshView.MyRefreshListener() {
        @Override
        public void onRefresh() {
            // A refresh restarts at page 1; showStoryInfo then clears the old rows before adding
            // the new ones.
            isPage = true;
            current = 1;
            presenter.loadStoryInfo();
        }

        @Override
        public void OnLoadMore() {
            // Ignored once the last page is reached. Otherwise the next page is requested, and an
            // empty reply makes showStoryInfo step current back.
            if (canNext) {
                isPage = true;
                current++;
                presenter.loadStoryInfo();
            }
        }
    };

    BasicRvItemListener onItemClickListener = new BasicRvItemListener() {
        @Override
        public void OnItemClickListener(View parentView, int postion) {
            // The tapped row's count views are cached so that refreshType can update them when
            // this screen resumes.
            currentPos = postion;
            RelativeLayout dView = (RelativeLayout) parentView;
            mPraiseNum = (TextView) dView.findViewById(R.id.story_like);
            mLikeImg = (ImageView) dView.findViewById(R.id.story_like_img);
            mCommentNum = (TextView) dView.findViewById(R.id.story_comment);
            mViewNum = (TextView) dView.findViewById(R.id.story_views);
            int id = parentView.getId();
            if (id == R.id.story_like_layout) {
                storyList.get(postion).isPraise();
            } else {
                //去播放
                Intent intent = new Intent(StorySubjectDetailActivity.this, StoryPlayActivity.class);
                // The whole list and the tapped position are passed to StoryPlayActivity; the cast
                // relies on storyList being an ArrayList, which is Serializable.
                intent.putExtra("story_list", (Serializable) storyList);
                intent.putExtra("story_pos", postion);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }

        @Override
        public void OnLongItemClickListener(View parentView, int postion) {

        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume. Before any row has been tapped the cached row views are null and
        // no flag applies.
        refreshType();
        // Page statistics start here and end in onPause under the same TAG.
        MobclickAgent.onPageStart(TAG); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.unSubscribe();
    }

    /**
     * Each stored flag is read with a default of 0 and written back as 0 after use, so a change is
     * applied at most once.
     */
    public void refreshType() {
        // A praise count above 0 marks the row as liked with that count, e.g. 8 shows "8" with the
        // filled icon. It needs both the like text view and the like icon view.
        int praiseNum = (int) AppSharPre.get(this, "comment_praise_flag", 0);
        if (praiseNum > 0 && mPraiseNum != null && mLikeImg != null) {
            mLikeImg.setBackgroundResource(R.drawable.icon_praise_s);
            mPraiseNum.setText("" + praiseNum);
            if (mAdapter != null) {
                StoryBean item = (StoryBean) mAdapter.getItem(currentPos);
                item.setPraise(true);
                item.setPraiseCount(praiseNum);
            }
            AppSharPre.put(this, "comment_praise_flag", 0);// 这里需要清零
        }
        // A comment count above 0 replaces the row's shown comment count and the item's discuss
        // count.
        int discussNum = (int) AppSharPre.get(this, "comment_num_flag", 0);
        if (discussNum > 0 && mCommentNum != null) {
            mCommentNum.setText("" + discussNum);
            if (mAdapter != null) {
                ((StoryBean) mAdapter.getItem(currentPos)).setDiscussCount(discussNum);
            }
            AppSharPre.put(this, "comment_num_flag", 0);// 这里需要清零
        }
        if (mViewNum != null) {
            // Adds one view on the first resume after a tap. The row's text must be a plain
            // integer, such as "12", which becomes "13".
            int view = Integer.parseInt(mViewNum.getText().toString().trim()) + 1;//detail界面查看数加一
            mViewNum.setText("" + view);
            mViewNum = null;
        }
        // Like the praise flag, the favourite flag waits for a tapped row.
        if (mAdapter == null || mPraiseNum == null) return;
        StoryBean item = (StoryBean) mAdapter.getItem(currentPos);
        if (item == null) return;
        // A value of 1 marks the story as collected and 2 marks it as not collected. Any value,
        // including 0, is then reset to 0.
        int collection = (int) AppSharPre.get(this, "comment_fav_flag", 0);
        if (collection == 1) {
            item.setCollect(true);
        } else if (collection == 2) {
            item.setCollect(false);
        }
        AppSharPre.put(this, "comment_fav_flag", 0);// 这里需要清零
        // The tapped row is held for the first return only, as mViewNum is, so a later return from
        // another screen changes no row.
        mPraiseNum = null;
        mLikeImg = null;
        mCommentNum = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }
}
