/*
 * Shows one theme's uploaded stories as a paged list in a swipe-refresh RecyclerView, fed by
 * StoryOpusPresenter.loadStudent. The fields current, canNext, isPage and type hold the paging and
 * tab state. The refresh listener moves current, getParam sends it with type and the THEMEID
 * argument, and showStoryList reconciles current with the page that came back and fills storyList.
 * Views must be bound in onCreateView before init runs. init loads at once only when THEMEID is
 * nonzero; otherwise loading starts through loadData. Each result also updates the host
 * StroyOpusActivity's tab counts.
 */
package net.allerex.zaomeng.story.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseFragment;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.view.BasicRecyclerView;
import net.allerex.zaomeng.compoent_basic.view.BasicRvItemClickListener;
import net.allerex.zaomeng.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.story.R;
import net.allerex.zaomeng.story.StoryListActivity;
import net.allerex.zaomeng.story.adapter.StoryOpusStuAdatper;
import net.allerex.zaomeng.story.data.entity.StoryUploadBean;
import net.allerex.zaomeng.story.data.response.StoryUploadResponse;
import net.allerex.zaomeng.story.presenter.StoryOpusPresenter;
import net.allerex.zaomeng.story.teacher.StroyOpusActivity;
import net.allerex.zaomeng.story.view.IOpusView;

public class StoryOpusUploadFragment extends BaseFragment<IOpusView, StoryOpusPresenter> implements IOpusView {
    @BindView(R.id.story_opus_news_srv)
    BasicSwipeRefreshView swipeRefreshView;
    @BindView(R.id.story_opus_news_lv)
    BasicRecyclerView recyclerView;
    @BindView(R.id.story_opus_tipsview)
    BasicTipsView basicTipsView;

    /**
     * Built on the first non-empty result and kept when the view is recreated; init reattaches it
     * to the newly bound views.
     */
    private StoryOpusStuAdatper mAdapter;
    /**
     * Handed to the adapter by reference, so items added here show after notifyDataSetChanged. It
     * is created in onCreate, so it outlives the view.
     */
    private List<StoryUploadBean> storyList;
    /**
     * 1-based page to request next. The refresh listener moves it, and each non-empty response
     * overwrites it.
     */
    private int current = 1;
    private static final int PAGE_SIZE = 20;
    /**
     * canNext starts false, so load-more does nothing until a page reports a next one. isPage is
     * set by either pull gesture and is never cleared in this class; once set, it suppresses the
     * full-screen loading tip.
     */
    private boolean canNext, isPage;
    /**
     * 0 selects API type 1, the first tab count and clickable items; any other value selects API
     * type 2 and the second tab count.
     */
    private int type=0;



    /**
     * A themeId of 0 stops init from loading, so such a fragment waits for loadData.
     */
    public static StoryOpusUploadFragment newInstance(int themeId, int type) {
        Bundle args = new Bundle();
        args.putInt("THEMEID", themeId);
        args.putInt("TYPE", type);
        StoryOpusUploadFragment fragment = new StoryOpusUploadFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        storyList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.story_tab_fragment_view, container, false);
        ButterKnife.bind(this, v);
        init();
        return v;
    }

    private void init() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        swipeRefreshView.setMyRefreshListener(myRefreshListener);
        swipeRefreshView.setMode(BasicSwipeRefreshView.BOTH);
        if (mAdapter != null) {
            swipeRefreshView.setAdapter(mAdapter, recyclerView);
        }
        // TYPE is read only on this path; with a zero theme, type keeps its default of 0 until
        // loadData sets it.
        if (getArguments().getInt("THEMEID") != 0) {
            type=getArguments().getInt("TYPE");
            presenter.loadStudent();
        }
    }

    /**
     * type is stored even when no fetch follows, so later getParam calls use it. The fetch runs
     * only while CollUtils.isNull(storyList) holds.
     */
    public void loadData(int type) {
        this.type=type;
        if (CollUtils.isNull(storyList)) {
            presenter.loadStudent();
        }
    }


    @Override
    protected StoryOpusPresenter createPresenter() {
        return new StoryOpusPresenter(getActivity());
    }

    @Override
    public void showStoryList(StoryUploadResponse.StoryUploadPageBean uploadBean) {
        // The total is reported to the tab even when the page has no records. getActivity is cast,
        // so the host must be a StroyOpusActivity.
        if(uploadBean != null && type==0){
            ((StroyOpusActivity)getActivity()).initTabNum(uploadBean.getTotal(),0);
        }else if(uploadBean != null){
            ((StroyOpusActivity)getActivity()).initTabNum(0,uploadBean.getTotal());
        }
        // An empty page after page 1 leaves the shown items alone and steps the page number back.
        // Only an empty first page shows the empty tip.
        if (uploadBean == null || CollUtils.isNull(uploadBean.getRecords())) {
            swipeRefreshView.onRefreshComplete();
            if (current == 1) {
                setTipsView(basicTipsView, BasicTipsView.EMPTY, swipeRefreshView);
            } else {
                current--;
            }
        } else {
            // The server's page number replaces the local one, e.g. after load-more moved current
            // from 2 to 3, a reply for page 3 leaves it at 3.
            current = uploadBean.getCurrent();
            canNext = uploadBean.isNext();
            swipeRefreshView.onRefreshComplete();
            if (!canNext) {
                swipeRefreshView.setTextInLastPage();
            }
            // Page 1 replaces the list on refresh; later pages append. After pages 1 to 3, a
            // refresh leaves only the new page 1 (at most 20 items).
            if (current == 1) {
                storyList.clear();
            }
            setTipsView(basicTipsView, BasicTipsView.NORMAL, swipeRefreshView);
            storyList.addAll(uploadBean.getRecords());
            if (mAdapter == null) {
                // The adapter keeps the type in effect at the first result.
                mAdapter = new StoryOpusStuAdatper(getActivity(),type);
                mAdapter.setStudentList(storyList);
                mAdapter.setOnItemClickListener(onItemClickListener);
                swipeRefreshView.setAdapter(mAdapter, recyclerView);
            } else {
                swipeRefreshView.notifyDataSetChanged();
            }
        }

    }

    @Override
    public JsonObject getParam() {
        // Built fresh on each call, e.g. after one load-more on tab 0 it sends current 2, size 20,
        // status Y, the theme id and type 1.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("current", current);
        jsonObject.addProperty("size", PAGE_SIZE);
        jsonObject.addProperty("status", "Y");
        jsonObject.addProperty("themeId", getArguments().getInt("THEMEID"));
        if(type==0){
            jsonObject.addProperty("type", 1);
        }else{
            jsonObject.addProperty("type", 2);
        }
        return jsonObject;
    }

    @Override
    public void loading() {
        // The full-screen loading tip shows only before the first pull gesture.
        if (!isPage) {
            setTipsView(basicTipsView, BasicTipsView.LOADING, swipeRefreshView);
        }
    }

    @Override
    public void tips(String tips) {
        // The message is set before switching to the ERROR state so that the error view displays
        // it.
        basicTipsView.setErrorMsg(tips);
        setTipsView(basicTipsView, BasicTipsView.ERROR, swipeRefreshView);
    }

    BasicSwipeRefreshView.MyRefreshListener myRefreshListener = new BasicSwipeRefreshView.MyRefreshListener() {
        @Override
        public void onRefresh() {
            // Resetting current to 1 makes showStoryList clear the list when page 1 returns.
            isPage = true;
            current = 1;
            presenter.loadStudent();
        }

        @Override
        public void OnLoadMore() {
            // Ignored when the last page reported no next one. If the next page comes back empty,
            // showStoryList steps current back.
            if (canNext) {
                isPage = true;
                current += 1;
                presenter.loadStudent();
            }
        }

    };

    BasicRvItemClickListener onItemClickListener = new BasicRvItemClickListener() {
        @Override
        public void OnItemClickListener(View view, int position) {
            // Only items on tab 0 open another child's story list; clicks on other tabs do
            // nothing.
            if(type==0){
                StoryUploadBean bean = storyList.get(position);
                Intent intent = new Intent(getActivity(), StoryListActivity.class);
                intent.putExtra("type_other_name", bean.getSpeaker());
                intent.putExtra("type_other_stuid", bean.getStuId());
                intent.putExtra("type_flag", StoryListActivity.TYPE_OTHER_STORY);
                startActivity(intent);
            }

        }
    };
}
