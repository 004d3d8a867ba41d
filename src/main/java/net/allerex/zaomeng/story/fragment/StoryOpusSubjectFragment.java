/*
 * Shows a paged list of story subjects, sorted by the option picked in the HSChooseView above the
 * list. init sends the first request while the view is built. Results come back through
 * showSubjectList, and getCurrent, getSize and getOrderBy provide the page, page size and sort for
 * each request. Choosing a sort, refreshing, retrying and update all start again from page 1, and
 * load-more moves the page forward only while canNext is true.
 */
package net.allerex.zaomeng.story.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseFragment;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.view.BasicRecyclerView;
import net.allerex.zaomeng.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.story.R;
import net.allerex.zaomeng.story.R2;
import net.allerex.zaomeng.story.adapter.StorySubjectAdapter;
import net.allerex.zaomeng.story.data.entity.StorySubjectBean;
import net.allerex.zaomeng.story.data.response.StorySubjectResponse;
import net.allerex.zaomeng.story.presenter.StorySubjectPresenter;
import net.allerex.zaomeng.story.ui.HSChooseView;
import net.allerex.zaomeng.story.view.ISubjectView;

/**
 * 文章Tab-主题模块
 */

public class StoryOpusSubjectFragment extends BaseFragment<ISubjectView,StorySubjectPresenter> implements ISubjectView{

    /**
     * setTipsView receives the chooser together with the swipe container, so the chooser's
     * visibility follows the tip state along with the list.
     */
    @BindView(R2.id.story_best_view) HSChooseView mHSCHooseView;
    @BindView(R2.id.story_opus_news_srv) BasicSwipeRefreshView swipeRefreshView;
    @BindView(R2.id.story_opus_news_lv) BasicRecyclerView recyclerView;
    @BindView(R2.id.story_opus_tipsview) BasicTipsView basicTipsView;

    private StorySubjectAdapter mAdapter;

    /**
     * One-based page number. It is reset to 1 by every restart, raised by load-more, taken from
     * each non-empty response, and stepped back on an empty later page.
     */
    private int current = 1;
    private boolean canNext;
    private final static int PAGE_SIZE = 20;
    /**
     * Set to true by refresh, load-more, retry and update, and back to false by a sort change.
     * Only the first load and a sort change show the full-screen loading tip.
     */
    private boolean isPage;
    private List<StorySubjectBean> storySubejctList;
    /**
     * The sort value returned by getOrderBy. It starts as "publishTime", and each chooser
     * selection replaces it with the chooser's value.
     */
    private String currentAscdesc;

    public static StoryOpusSubjectFragment newInstance() {
        return new StoryOpusSubjectFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        storySubejctList = new ArrayList<StorySubjectBean>();
        currentAscdesc = "publishTime";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.story_tab_fragment_view, container, false);
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    /**
     * Public entry point that reloads page 1 while keeping the current list on screen, since
     * isPage suppresses the loading tip.
     */
    public void update(){
        current = 1;
        isPage = true;
        presenter.getSubjectList();
    }

    private void init(){
        current = 1;
        // Clearing the adapter means the first response after a recreated view builds a new
        // adapter and attaches it to the new recycler.
        mAdapter = null;
        presenter.getSubjectList();
        basicTipsView.setOnTipsClickListener(onTipsClickListener);
        mHSCHooseView.setOnChooseBestListener(onChooseBestListener);
        mHSCHooseView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        swipeRefreshView.setMyRefreshListener(myRefreshListener);
        swipeRefreshView.setMode(BasicSwipeRefreshView.BOTH);
    }

    @Override
    public int getCurrent() {
        return current;
    }

    @Override
    public int getSize() {
        return PAGE_SIZE;
    }

    @Override
    public String getOrderBy() {
        return currentAscdesc;
    }

    @Override
    public void showSubjectList(StorySubjectResponse.SubjectPageBean storySubjectPageBean) {
        // An empty or missing page 1 shows the EMPTY tip. An empty later page keeps the list shown
        // and steps current back.
        if (storySubjectPageBean==null || CollUtils.isNull(storySubjectPageBean.getRecords())){
            swipeRefreshView.onRefreshComplete();
            if (current == 1)
                setTipsView(basicTipsView,BasicTipsView.EMPTY,mHSCHooseView,swipeRefreshView);
            else
                current--;
            return;
        }
        current = storySubjectPageBean.getCurrent();
        canNext = storySubjectPageBean.isNext();
        swipeRefreshView.onRefreshComplete();
        if (!canNext)
            swipeRefreshView.setTextInLastPage();

        // Page 1 replaces the list and later pages append to it. The adapter holds this same list,
        // so notifying is enough after the first page.
        if (current==1)
            storySubejctList.clear();
        setTipsView(basicTipsView,BasicTipsView.NORMAL,mHSCHooseView,swipeRefreshView);
        storySubejctList.addAll(storySubjectPageBean.getRecords());
        if (mAdapter == null) {
            mAdapter = new StorySubjectAdapter(getActivity());
            mAdapter.setStorySubjectList(storySubejctList);
            swipeRefreshView.setAdapter(mAdapter,recyclerView);
        }else {
            swipeRefreshView.notifyDataSetChanged();
        }
    }

    @Override
    public void loading() {
        if (!isPage)
            setTipsView(basicTipsView,BasicTipsView.LOADING,mHSCHooseView,swipeRefreshView);
    }

    @Override
    public void tips(String msg) {
        basicTipsView.setErrorMsg(msg);
        setTipsView(basicTipsView,BasicTipsView.ERROR,mHSCHooseView,swipeRefreshView);
    }

    @Override
    protected StorySubjectPresenter createPresenter() {
        return new StorySubjectPresenter(getActivity());
    }

    BasicSwipeRefreshView.MyRefreshListener myRefreshListener = new BasicSwipeRefreshView.MyRefreshListener() {
        @Override
        public void onRefresh() {
            isPage = true;
            current = 1;
            presenter.getSubjectList();
        }

        @Override
        public void OnLoadMore() {
            if (canNext){
                isPage = true;
                ++current;
                presenter.getSubjectList();
            }
        }
    };

    HSChooseView.OnChooseBestListener onChooseBestListener = new HSChooseView.OnChooseBestListener() {
        @Override
        public void choose(String ascdesc) {
            current = 1;
            currentAscdesc = ascdesc;
            // A sort change shows the loading tip while the re-sorted first page is fetched,
            // because it clears isPage.
            isPage = false;
            presenter.getSubjectList();
        }
    };

    BasicTipsView.OnTipsClickListener onTipsClickListener = new BasicTipsView.OnTipsClickListener() {
        @Override
        public void reload() {
            // Retrying from the tip view starts again from page 1, without the loading tip.
            current = 1;
            isPage = true;
            presenter.getSubjectList();
        }
    };

}
