/*
 * Searches stories by keyword and shows the results page by page in a pull-to-refresh list,
 * opening the player screen when a row is tapped. A search click, a pull-down or a load-more sets
 * keyword and current and then calls presenter.searchStory(). The presenter reads getSearchParam()
 * and answers through loading, showStoryList or tips. storyList builds up across pages and is
 * shared with the adapter. A tap remembers the counter views of that row, and onResume updates
 * them from shared-preference flags left behind by the player.
 */
package net.allerex.zaomeng.story;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.data.db.AppSharPre;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.view.BasicRecyclerView;
import net.allerex.zaomeng.compoent_basic.view.BasicRvItemListener;
import net.allerex.zaomeng.compoent_basic.view.BasicSearchView;
import net.allerex.zaomeng.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.story.adapter.StoryListAdapter;
import net.allerex.zaomeng.story.data.entity.StoryBean;
import net.allerex.zaomeng.story.data.response.StoryResponse;
import net.allerex.zaomeng.story.presenter.StorySearchPresenter;
import net.allerex.zaomeng.story.view.ISearchView;

public class StorySearchActivity extends BaseActivity<ISearchView, StorySearchPresenter> implements ISearchView {
    /**
     * Sent as "size" in every request, so each page asks for up to 20 stories.
     */
    private static final int PAGE_SIZE = 20;
    @BindView(R2.id.story_search_actionbar)
    BasicToolBar mToolbar;
    @BindView(R2.id.story_search_view)
    BasicSearchView mSearchView;
    @BindView(R2.id.story_search_srv)
    BasicSwipeRefreshView swipeRefreshView;
    @BindView(R2.id.story_search_rv)
    BasicRecyclerView basicRecyclerView;
    @BindView(R2.id.story_search_tipsview)
    BasicTipsView mTipsView;

    private StoryListAdapter mAdapter;
    /**
     * Views inside the most recently tapped row, set in onItemClick and updated by refreshType
     * when the screen resumes.
     */
    private TextView mPraiseNum, mCommentNum, mViewNum;
    private ImageView mLikeImg;
    /**
     * isPage is set by pull-to-refresh and load-more and suppresses the full-screen loading tip;
     * canNext holds the last page's isNext and gates load-more.
     */
    private boolean isPage,canNext;
    private String keyword;
    /**
     * Shared by reference with the adapter, so addAll followed by a notify shows new rows; the
     * player also receives the whole list.
     */
    private List<StoryBean> storyList;
    private int currentPos;
    /**
     * Page number starting at 1, overwritten by the page number the server returns.
     */
    private int current=1;
    private InputMethodManager imm = null;
    private String tag = StorySearchActivity.class.getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.story_search_activity);
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        storyList = new ArrayList<>();
        init();
    }

    private void init() {
        swipeRefreshView.setMyRefreshListener(myRefreshListener);
        swipeRefreshView.setMode(BasicSwipeRefreshView.BOTH);
        mSearchView.setOnSearchClickListener(onSearchClickListener);
        mSearchView.setHint(R.string.story_search_hint);
        basicRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * A new search always restarts at page 1 with the typed text as keyword.
     */
    BasicSearchView.OnSearchClickListener onSearchClickListener = new BasicSearchView.OnSearchClickListener() {
        @Override
        public void onClickSearch(String name) {
            keyword = name;
            current = 1;
            presenter.searchStory();
        }
    };

    /**
     * Copies counters from shared preferences into the last tapped row and resets each flag to 0
     * so it is applied once. For example, comment_praise_flag 5 switches the like icon, shows "5"
     * and puts 0 back.
     */
    public void refreshType() {
        int flag = (int) AppSharPre.get(StorySearchActivity.this, "comment_praise_flag", 0);
        if (flag > 0 && mPraiseNum != null && mLikeImg != null) {
            mLikeImg.setBackgroundResource(R.drawable.icon_praise_s);
            mPraiseNum.setText(flag + "");
            AppSharPre.put(StorySearchActivity.this, "comment_praise_flag", 0);
        }
        int num = (int) AppSharPre.get(StorySearchActivity.this, "comment_num_flag", 0);
        if (num > 0 && mCommentNum != null) {
            mCommentNum.setText(num + "");
            AppSharPre.put(StorySearchActivity.this, "comment_num_flag", 0);
        }
        // Adds one to the tapped row's view count on the first resume after the player opened,
        // so 12 becomes 13.
        if (mViewNum != null) {
            // Assumes the row's view count is plain integer text; anything else makes parseInt
            // throw NumberFormatException.
            int number = Integer.parseInt(mViewNum.getText().toString().trim());
            int viewNum = number + 1;
            mViewNum.setText(viewNum + "");
            mViewNum = null;
        }
    }



    BasicSwipeRefreshView.MyRefreshListener myRefreshListener = new BasicSwipeRefreshView.MyRefreshListener() {
        @Override
        public void onRefresh() {
            // isPage keeps the list on screen instead of replacing it with the loading tip while
            // the refresh runs.
            isPage = true;
            current = 1;
            presenter.searchStory();
        }

        @Override
        public void OnLoadMore() {
            // When the last page reported no next page, load-more sends no request; otherwise page
            // 2 becomes a request for page 3.
            if (canNext) {
                isPage = true;
                current += 1;
                presenter.searchStory();
            }
        }
    };

    @Override
    public void showStoryList(StoryResponse.StoryPageBean pageBean) {
        if (pageBean != null && !CollUtils.isNull(pageBean.getRecords())) {
            // Takes the page number from the response so that later load-more steps count from the
            // server's value.
            current=pageBean.getCurrent();
            canNext = pageBean.isNext();
            swipeRefreshView.onRefreshComplete();
            if (!canNext) {
                swipeRefreshView.setTextInLastPage();
            }
            // Page 1 replaces the list and later pages append: two full pages give 40 rows.
            if(current==1) {
                storyList.clear();
            }
            setTipsView(mTipsView, BasicTipsView.NORMAL, swipeRefreshView);
            storyList.addAll(pageBean.getRecords());
            // The adapter is created on the first non-empty result and given the shared list;
            // later results only notify.
            if (mAdapter == null) {
                mAdapter = new StoryListAdapter(this);
                mAdapter.setOnItemClickListener(onItemClick);
                mAdapter.setStoryList(storyList);
                swipeRefreshView.setAdapter(mAdapter, basicRecyclerView);
            }else {
                swipeRefreshView.notifyDataSetChanged();
            }

        }else {
            // An empty first page shows the empty tip. An empty later page keeps the rows already
            // on screen and steps the page number back.
            swipeRefreshView.onRefreshComplete();
            if(current==1){
                setTipsView(mTipsView, BasicTipsView.EMPTY, swipeRefreshView);
            }else {
                current--;
            }
        }
    }

    BasicRvItemListener onItemClick = new BasicRvItemListener() {
        @Override
        public void OnItemClickListener(View view, int pos) {
            currentPos = pos;
            // Assumes the clicked view is a RelativeLayout row that holds the four counter views
            // looked up below.
            RelativeLayout layout = (RelativeLayout) view;
            mPraiseNum = (TextView) layout.findViewById(R.id.story_like);
            mLikeImg = (ImageView) layout.findViewById(R.id.story_like_img);
            mCommentNum = (TextView) layout.findViewById(R.id.story_comment);
            mViewNum = (TextView) layout.findViewById(R.id.story_views);
            // A tap whose view id is story_like_layout keeps the row's views but does not open the
            // player.
            if (view.getId() != R.id.story_like_layout) {
                Intent it = new Intent(StorySearchActivity.this, StoryPlayActivity.class);
                // storyList is an ArrayList, which is Serializable, so the cast holds; the player
                // gets every loaded story plus the tapped position.
                it.putExtra("story_list", (Serializable) storyList);
                it.putExtra("story_pos", pos);
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(it);

            }
        }
        @Override
        public void OnLongItemClickListener(View view, int position) {

        }
    };

    @Override
    public JsonObject getSearchParam() {
        JsonObject params = new JsonObject();
        // If a pull-down happens before any search, keyword is null and Gson stores it as a JSON
        // null.
        params.addProperty("condition", keyword);
        params.addProperty("current", current);
        params.addProperty("size", PAGE_SIZE);
        // status is sent as "Y" on every request.
        params.addProperty("status", "Y");
        return params;
    }

    @Override
    public void loading() {
        // The full-screen loading tip appears only while isPage is false, before any swipe refresh
        // or load-more.
        if(!isPage) {
            setTipsView(mTipsView, BasicTipsView.LOADING, swipeRefreshView);
        }
    }

    @Override
    public void tips(String msg) {
        // The message is set before the view switches to the error state, so the error text
        // appears as soon as the tip is shown.
        mTipsView.setErrorMsg(msg);
        setTipsView(mTipsView, BasicTipsView.ERROR, swipeRefreshView);
    }

    @Override
    protected StorySearchPresenter createPresenter() {
        return new StorySearchPresenter(this);
    }

    @Override
    protected void onResume() {
        // Runs refreshType on each resume, so returning from the player updates the tapped row.
        super.onResume();
        refreshType();
    }

    @Override
    public void finish() {
        super.finish();

    }
}
