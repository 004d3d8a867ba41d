/*
 * Lists stories a page at a time in a chosen order and keeps a tapped row in step with changes
 * made after leaving it. Pull-to-refresh, load-more, a choice in the HSChooseView, loadData and
 * the tips view's reload each call presenter.getStoryList, and getStoryParam turns current,
 * PAGE_SIZE and currentAscdesc into the request parameters. The callbacks showStoryList, loading
 * and tips update the list and tips view and share current, canNext and isPage with those
 * listeners. A row tap opens StoryPlayActivity and keeps that row's count views, which refreshType
 * updates from shared-preference flags on the next onResume.
 */
package net.allerex.zaomeng.story.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseFragment;
import net.allerex.zaomeng.compoent_basic.data.db.AppSharPre;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.view.BasicRecyclerView;
import net.allerex.zaomeng.compoent_basic.view.BasicRvItemListener;
import net.allerex.zaomeng.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.story.R;
import net.allerex.zaomeng.story.StoryPlayActivity;
import net.allerex.zaomeng.story.adapter.StoryListAdapter;
import net.allerex.zaomeng.story.data.entity.StoryBean;
import net.allerex.zaomeng.story.data.response.StoryResponse;
import net.allerex.zaomeng.story.data.response.StorySubjectResponse;
import net.allerex.zaomeng.story.presenter.StoryListPresenter;
import net.allerex.zaomeng.story.ui.HSChooseView;
import net.allerex.zaomeng.story.view.IStoryListView;

public class StoryOpusBestFragment extends BaseFragment<IStoryListView, StoryListPresenter> implements IStoryListView {

    @BindView(R.id.story_best_view)
    HSChooseView mHSCHooseView;

    @BindView(R.id.story_opus_news_srv)
    BasicSwipeRefreshView swipeRefreshView;
    @BindView(R.id.story_opus_news_lv)
    BasicRecyclerView recyclerView;
    @BindView(R.id.story_opus_tipsview)
    BasicTipsView basicTipsView;

    private List<StoryBean> storyList;
    /**
     * 1-based page number: moved forward before a load-more, reset to 1 for a refresh or new
     * ordering, then replaced by the page the response reports; moved back when a later page fails
     * or comes back empty.
     */
    private int current = 1;
    private static final int PAGE_SIZE = 20;
    /**
     * False until the first non-empty page arrives, so load-more does nothing before then.
     */
    private boolean canNext;
    /**
     * Starts false and is set true by refresh, load-more and an ordering choice; nothing here sets
     * it back, so the full LOADING state appears only for requests made before any of those.
     */
    private boolean isPage;

    private String currentAscdesc;
    private StoryListAdapter mAdapter;

    /**
     * Set by each row tap; refreshType reads it to find the StoryBean to update.
     */
    private int currentPos;//当前位置
    private TextView mPraiseNum;//赞数
    private TextView mCommentNum;//评论数
    private TextView mViewNum;//浏览数
    private ImageView mLikeImg;//赞按钮


    public static StoryOpusBestFragment newInstance() {
        return new StoryOpusBestFragment();
    }

    /**
     * Both paths set isPage, so loading() keeps the current list on screen instead of showing the
     * LOADING state.
     */
    BasicSwipeRefreshView.MyRefreshListener myRefreshListener = new BasicSwipeRefreshView.MyRefreshListener() {
        @Override
        public void onRefresh() {
            isPage = true;
            current = 1;
            presenter.getStoryList();
        }

        @Override
        public void OnLoadMore() {
            // Without a next page, a pull for more is ignored and current stays as it is.
            if (canNext) {
                isPage = true;
                current++;
                presenter.getStoryList();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Default ordering until the HSChooseView reports a choice. The list is made here, before
        // onCreateView, so showStoryList has a list to fill.
        currentAscdesc = "publishTime";
        storyList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.story_tab_fragment_view, container, false);
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init() {
        basicTipsView.setOnTipsClickListener(onTipsClickListener);
        mHSCHooseView.setOnChooseBestListener(onChooseBestListener);
        mHSCHooseView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        swipeRefreshView.setMyRefreshListener(myRefreshListener);
        swipeRefreshView.setMode(BasicSwipeRefreshView.BOTH);
    }

    HSChooseView.OnChooseBestListener onChooseBestListener = new HSChooseView.OnChooseBestListener() {
        @Override
        public void choose(String ascdesc) {
            // Maps chooser keys to order fields: clickTimes becomes clickCount, playTimes becomes
            // playCount, and any other key, e.g. publishTime, is sent as is. ascdesc must not be
            // null, or equals throws.
            if (ascdesc.equals("clickTimes")) {
                currentAscdesc = "clickCount";
            } else if (ascdesc.equals("playTimes")) {
                currentAscdesc = "playCount";
            } else {
                currentAscdesc = ascdesc;
            }
            isPage = true;
            current = 1;
            presenter.getStoryList();
        }
    };

    public void loadData() {
        // Requests only while nothing is loaded, so calling it again after a page has arrived
        // keeps the list as it is.
        if (CollUtils.isNull(storyList)) {
            presenter.getStoryList();
        }
    }

    @Override
    public void showStoryList(StoryResponse.StoryPageBean datas) {
        // An empty or null page changes the tips view only on page 1. A later empty page leaves
        // the shown list untouched and steps the page number back.
        if (datas == null || CollUtils.isNull(datas.getRecords())) {
            swipeRefreshView.onRefreshComplete();
            if (current == 1) {
                setTipsView(basicTipsView, BasicTipsView.EMPTY, swipeRefreshView);
            } else {
                current--;
            }
            return;
        }
        // The reported page number replaces the local counter, so the next load-more goes on from
        // the page actually received.
        current = datas.getCurrent();
        canNext = datas.isNext();
        swipeRefreshView.onRefreshComplete();
        if (!canNext) {
            swipeRefreshView.setTextInLastPage();
        }
        // Page 1 replaces the list and later pages append, e.g. two pages of 20 give 40 rows.
        if (current == 1) {
            storyList.clear();
        }

        setTipsView(basicTipsView, BasicTipsView.NORMAL, swipeRefreshView);
        storyList.addAll(datas.getRecords());
        // The adapter is made on the first non-empty page and holds storyList itself, so later
        // pages need only addAll and a change notice.
        if (mAdapter == null) {
            mAdapter = new StoryListAdapter(getActivity());
            mAdapter.setStoryList(storyList);
            mAdapter.setOnItemClickListener(onItemClickListener);
            swipeRefreshView.setAdapter(mAdapter, recyclerView);
        } else {
            swipeRefreshView.notifyDataSetChanged();
        }
    }

    @Override
    public JsonObject getStoryParam() {
        JsonObject paramsObj = new JsonObject();
        // e.g. after choosing playTimes this yields current 1, size 20, status Y, orderField
        // playCount.
        paramsObj.addProperty("current", current);
        paramsObj.addProperty("size", PAGE_SIZE);
        paramsObj.addProperty("status", "Y");
        paramsObj.addProperty("orderField", currentAscdesc);
        return paramsObj;
    }

    @Override
    public void loading() {
        if (!isPage) {
            setTipsView(basicTipsView, BasicTipsView.LOADING, swipeRefreshView);
        }
    }

    @Override
    public void tips(String msg) {
        // A failed load-more gives its page number back, so the next load-more asks for it again.
        if (current > 1) {
            current--;
        }
        basicTipsView.setErrorMsg(msg);
        setTipsView(basicTipsView, BasicTipsView.ERROR, swipeRefreshView);
    }

    BasicTipsView.OnTipsClickListener onTipsClickListener = new BasicTipsView.OnTipsClickListener() {
        @Override
        public void reload() {
            // Retries with current as tips left it, so a failed first load asks again for page 1.
            presenter.getStoryList();
        }
    };

    BasicRvItemListener onItemClickListener = new BasicRvItemListener() {
        @Override
        public void OnItemClickListener(View view, int position) {
            // Caches the tapped row's count views for refreshType; view is cast to RelativeLayout,
            // so the clicked view must be one.
            currentPos = position;
            RelativeLayout parent = (RelativeLayout) view;

            mPraiseNum = parent.findViewById(R.id.story_like);
            mLikeImg = parent.findViewById(R.id.story_like_img);
            mCommentNum = parent.findViewById(R.id.story_comment);
            mViewNum = parent.findViewById(R.id.story_views);

            switch (view.getId()) {
                case R.id.story_like_layout:
                    StoryBean mBean = storyList.get(position);

                    if (mBean.isPraise()) {
                    } else {

                    }
                    break;

                default:
                    // Sends the whole loaded list and the tapped index, e.g. story_pos 2 for the
                    // third row. storyList is an ArrayList, so the Serializable cast holds.
                    Intent intent = new Intent(getActivity(), StoryPlayActivity.class);
                    intent.putExtra("story_list", (Serializable) storyList);
                    intent.putExtra("story_pos", position);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    break;
            }

        }

        @Override
        public void OnLongItemClickListener(View view, int position) {

        }
    };

    @Override
    protected StoryListPresenter createPresenter() {
        return new StoryListPresenter(getActivity());
    }

    @Override
    public void delSuccess() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first; with no row tapped, the praise, comment and
        // collect flags all stay set for a later resume.
        refreshType();
    }

    public void refreshType() {
        // A positive value is the new praise count, e.g. 7 sets the like icon, shows 7 and marks
        // the row's StoryBean praised with count 7; the flag is cleared only when both row views
        // are held.
        int isPraise = (int) AppSharPre.get(getActivity(), "comment_praise_flag", 0);
        if (isPraise > 0) {
            if (mPraiseNum != null && mLikeImg != null) {
                mLikeImg.setBackgroundResource(R.drawable.icon_praise_s);
                mPraiseNum.setText("" + isPraise);
                if (mAdapter != null) {
                    StoryBean mBean = (StoryBean) mAdapter.getItem(currentPos);
                    mBean.setPraise(true);
                    mBean.setPraiseCount(isPraise);
                }
                AppSharPre.put(getActivity(), "comment_praise_flag", 0);
            }
        }
        // A positive value replaces the shown comment count and the bean's discussCount, then the
        // flag is cleared; with no held comment view it stays set.
        int commentSize = (int) AppSharPre.get(getActivity(), "comment_num_flag", 0);
        if (commentSize > 0) {
            if (mCommentNum != null) {
                mCommentNum.setText("" + commentSize);
                if (mAdapter != null) {
                    StoryBean mBean = (StoryBean) mAdapter.getItem(currentPos);
                    mBean.setDiscussCount(commentSize);
                }
                AppSharPre.put(getActivity(), "comment_num_flag", 0);
            }
        }
        if (mViewNum != null) {
            // Bumps the shown view count by one on the first resume after a row click, e.g. "12"
            // becomes "13". The text must parse as an integer.
            int num = Integer.parseInt(mViewNum.getText().toString().trim());
            mViewNum.setText("" + (num + 1));
            mViewNum = null;
        }
        // Like the praise flag, the favourite flag waits for a tapped row.
        if (mAdapter != null && mPraiseNum != null) {
            StoryBean mBean = (StoryBean) mAdapter.getItem(currentPos);
            if (mBean == null) {
                return;
            }
            // 1 sets collect true, 2 sets it false, and 0 or any other value leaves the bean as
            // is; the flag goes back to 0 in every case.
            int isCollect = (int) AppSharPre.get(getActivity(), "comment_fav_flag", 0);
            if (isCollect == 1) {
                mBean.setCollect(true);
            } else if (isCollect == 2) {
                mBean.setCollect(false);
            }
            AppSharPre.put(getActivity(), "comment_fav_flag", 0);
        }
        // The tapped row is held for the first return only, as mViewNum is, so a later return from
        // another list changes no row.
        mPraiseNum = null;
        mLikeImg = null;
        mCommentNum = null;
    }

    @Override
    public int getStoryId() {
        return 0;
    }

    @Override
    public void showRecommendList(StoryResponse.StoryPageBean mData) {

    }

    @Override
    public JsonObject getRecommendParam() {
        return null;
    }

    @Override
    public void showSubjectList(StorySubjectResponse.SubjectPageBean mData) {

    }


}
