/*
 * Shows a paged list of the newest stories under a banner carousel of recommended stories, all
 * inside one swipe-refresh container. Requests go out through presenter.getStoryList and
 * getRecommendStoryList, and results come back through showStoryList and showRecommendList. The
 * fields current and canNext hold the paging state: refresh, load-more and each response update
 * them, and getStoryParam and getRecommendParam read them. Tapping a row stores that row's
 * position and subviews. On the next onResume, refreshType applies like, comment, favourite and
 * view-count changes, taken from shared preferences, to that row.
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
import net.allerex.zaomeng.compoent_basic.view.flow.FlowGalleryBean;
import net.allerex.zaomeng.compoent_basic.view.flow.FlowGalleryTopView;
import net.allerex.zaomeng.story.R;
import net.allerex.zaomeng.story.R2;
import net.allerex.zaomeng.story.StoryPlayActivity;
import net.allerex.zaomeng.story.adapter.StoryListAdapter;
import net.allerex.zaomeng.story.data.entity.StoryBean;
import net.allerex.zaomeng.story.data.response.StoryResponse;
import net.allerex.zaomeng.story.data.response.StorySubjectResponse;
import net.allerex.zaomeng.story.presenter.StoryListPresenter;
import net.allerex.zaomeng.story.view.IStoryListView;

/**
 * 文章Tab-最新模块
 */

public class StoryOpusNewsFragment extends BaseFragment<IStoryListView,StoryListPresenter> implements IStoryListView{

    /**
     * ButterKnife fills these in onCreateView. They are null until then, so init and every
     * callback that touches them must run after binding.
     */
    @BindView(R2.id.story_opus_news_srv) BasicSwipeRefreshView swipeRefreshView;
    @BindView(R2.id.story_opus_news_lv) BasicRecyclerView recyclerView;
    @BindView(R2.id.story_opus_tipsview) BasicTipsView basicTipsView;

    private StoryListAdapter mAdapter;
    /**
     * Header view that holds the banner carousel. It is created from mTopView and added to the
     * recycler before any story rows exist.
     */
    private View recommentView;

    /**
     * One-based page number. It is reset to 1 by refresh, raised by load-more, overwritten by each
     * non-empty response, and stepped back when a later page comes back empty. Both request
     * parameter objects send it as "current".
     */
    private int current = 1;
    /**
     * Taken from the last non-empty story page. OnLoadMore does nothing while it is false.
     */
    private boolean canNext;
    private static final int PAGE_SIZE = 20;
    /**
     * Set to true by refresh and load-more and never set back in this class. After the first
     * paging action, loading() no longer swaps in the full-screen loading tip.
     */
    private boolean isPage;
    /**
     * Stays null until showRecommendList runs. loadData uses that to decide whether to request
     * recommendations, and the banner click handler searches it by id.
     */
    private List<StoryBean> recommentList;
    private FlowGalleryTopView mTopView;
    /**
     * The adapter receives this same list instance. Clearing it or adding to it, then notifying,
     * changes what the recycler shows.
     */
    private List<StoryBean> storyList;

    /**
     * Subviews of the last tapped row. The item click handler sets them, and refreshType reads
     * them and then clears them.
     */
    private TextView mPraiseNum;
    private ImageView mLikeImg;
    private TextView mCommentNum;
    private TextView mViewNum;
    /**
     * Adapter position of the last tapped row, passed to mAdapter.getItem in refreshType.
     */
    private int currentPos;

    public static StoryOpusNewsFragment newInstance() {
        return new StoryOpusNewsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate rather than onCreateView, so loaded stories outlive a recreated
        // view.
        storyList = new ArrayList<StoryBean>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.story_tab_fragment_view, container, false);
        ButterKnife.bind(this, view);
        // init needs the views bound on the line above, so it must come after ButterKnife.bind.
        init();
        return view;
    }

    private void init(){
        basicTipsView.setOnTipsClickListener(onTipsClickListener);
        mTopView = new FlowGalleryTopView(getActivity());
        mTopView.setOnFlowItemClick(onFlowItemClick);
        // The returned view becomes the list header. mTopView is kept so that showRecommendList
        // can fill it with banners later.
        recommentView = mTopView.createFlowTopView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addHeaderView(recommentView);
        swipeRefreshView.setMyRefreshListener(myRefreshListener);
        swipeRefreshView.setMode(BasicSwipeRefreshView.BOTH);
    }

    /**
     * Sends only the requests whose list CollUtils.isNull reports as missing. For example, if
     * stories are loaded but recommendations are still null, only getRecommendStoryList is called.
     */
    public void loadData(){
        if (CollUtils.isNull(storyList))
            presenter.getStoryList();
        if (CollUtils.isNull(recommentList))
            presenter.getRecommendStoryList();
    }

    @Override
    protected StoryListPresenter createPresenter() {
        return new StoryListPresenter(getActivity());
    }


    @Override
    public void showStoryList(StoryResponse.StoryPageBean storyPageBean) {
        // A missing or empty page shows the empty tip only for page 1. For later pages the list
        // already shown is left unchanged and the page number steps back.
        if (storyPageBean==null || CollUtils.isNull(storyPageBean.getRecords())){
            swipeRefreshView.onRefreshComplete();
            if (current==1)
                setTipsView(basicTipsView,BasicTipsView.EMPTY,swipeRefreshView);
            else
                current--;
            return;
        }

        // The page number is taken from the response, so the local counter follows the server even
        // when it answers with a different page.
        current = storyPageBean.getCurrent();
        canNext = storyPageBean.isNext();
        swipeRefreshView.onRefreshComplete();
        // The list shows its last-page text as soon as the server reports that no next page
        // exists.
        if (!canNext)
            swipeRefreshView.setTextInLastPage();

        // Page 1 replaces the list, as after a pull-to-refresh. Any later page is appended to it.
        if (current==1)
            storyList.clear();
        setTipsView(basicTipsView,BasicTipsView.NORMAL,swipeRefreshView);
        storyList.addAll(storyPageBean.getRecords());
        // The first non-empty page creates the adapter and attaches it through swipeRefreshView.
        // Later pages only notify, because the adapter already holds storyList.
        if (mAdapter == null) {
            mAdapter = new StoryListAdapter(getActivity());
            mAdapter.setStoryList(storyList);
            mAdapter.setOnItemClickListener(onItemClickListener);
            swipeRefreshView.setAdapter(mAdapter,recyclerView);
        }else {
            swipeRefreshView.notifyDataSetChanged();
        }
    }

    @Override
    public void showSubjectList(StorySubjectResponse.SubjectPageBean subjectPageBean) {

    }

    @Override
    public void showRecommendList(StoryResponse.StoryPageBean storyList) {
        // The stored recommendations are replaced on every call. Banners are rebuilt only when the
        // list is non-empty, so an empty response leaves the carousel as it was.
        recommentList = storyList.getRecords();
        if (!CollUtils.isNull(recommentList)){
            List<FlowGalleryBean.Banner> bannerList = new ArrayList<>();
            for (StoryBean bean : recommentList){
                FlowGalleryBean.Banner banner = new FlowGalleryBean.Banner();
                // Ids become strings for the banner, for example 42 becomes "42". onFlowItemClick
                // parses them back to int to find the matching story.
                banner.setId(""+bean.getId());
                banner.setTitle(bean.getTitle());
                banner.setImgurl(bean.getJpgUrl());
                bannerList.add(banner);
            }
            mTopView.initTopView(bannerList);
        }
    }

    @Override
    public JsonObject getRecommendParam() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("current",current);
        jsonObject.addProperty("size",PAGE_SIZE);
        jsonObject.addProperty("status","Y");
        jsonObject.addProperty("recommendId",1);
        return jsonObject;
    }

    @Override
    public JsonObject getStoryParam() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("current",current);
        jsonObject.addProperty("size",PAGE_SIZE);
        jsonObject.addProperty("status","Y");
        jsonObject.addProperty("newStory",true);
        jsonObject.addProperty("orderField","publishTime");
        return jsonObject;
    }

    @Override
    public void loading() {
        // Only the very first load, before any refresh or load-more, replaces the list with the
        // loading tip.
        if (!isPage)
            setTipsView(basicTipsView,BasicTipsView.LOADING,swipeRefreshView);
    }

    @Override
    public void delSuccess() {
    }

    @Override
    public int getStoryId() {
        return 0;
    }

    @Override
    public void tips(String msg) {
        // The message is set before the switch to the ERROR state, so the tip shows the new text.
        basicTipsView.setErrorMsg(msg);
        setTipsView(basicTipsView,BasicTipsView.ERROR,swipeRefreshView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This also runs when returning from StoryPlayActivity, which is how changes made there
        // reach the tapped row.
        refreshType();
    }

    /**
     * Reads one-shot flags from shared preferences and resets each to 0 once applied, so a later
     * resume does not apply it twice. The praise, comment and favourite flags are consumed only
     * when a row's views are cached, so they stay pending until a row has been tapped.
     */
    public void refreshType(){
        int praise_flag = (int) AppSharPre.get(getActivity(), "comment_praise_flag",0);//评论点赞 0不操作 》0赞
        if (praise_flag>0){
            if (mPraiseNum!=null && mLikeImg!=null){
                mLikeImg.setBackgroundResource(R.drawable.icon_praise_s);
                mPraiseNum.setText(praise_flag+"");
                if (mAdapter!=null){
                    StoryBean bean = (StoryBean) mAdapter.getItem(currentPos);
                    bean.setPraise(true);
                    bean.setPraiseCount(praise_flag);
                }
                AppSharPre.put(getActivity(),"comment_praise_flag",0);
            }
        }

        int comment_flag = (int) AppSharPre.get(getActivity(), "comment_num_flag",0);//评论关联 0不操作 > 0评论数
        if (comment_flag>0){
            if (mCommentNum!=null){
                mCommentNum.setText(comment_flag+"");
                if (mAdapter!=null){
                    StoryBean bean = (StoryBean) mAdapter.getItem(currentPos);
                    bean.setDiscussCount(comment_flag);
                }
                AppSharPre.put(getActivity(),"comment_num_flag",0);
            }
        }

        // The first resume after a tap raises the shown view count by one, for example from 12 to
        // 13. Only the view changes; the bean is not updated.
        if (mViewNum!=null){
            String nums = mViewNum.getText().toString().trim();
            int num = Integer.parseInt(nums);
            num++;
            mViewNum.setText(num+"");
            mViewNum = null;
        }

        // The favourite flag is reset even when it is 0. Like the praise flag it waits for a tapped
        // row. If no item is found at currentPos, this step is skipped and the flag stays as it is.
        if (mAdapter!=null && mPraiseNum!=null){
            StoryBean bean = (StoryBean) mAdapter.getItem(currentPos);
            if (bean == null){
                return ;
            }
            int fav_falg = (int)AppSharPre.get(getActivity(),"comment_fav_flag",0);//收藏 0 不操作 1收藏 2取消收藏
            if (fav_falg==1){
                bean.setCollect(true);
            }else if (fav_falg==2){
                bean.setCollect(false);
            }
            AppSharPre.put(getActivity(),"comment_fav_flag",0);
        }
        // The tapped row is held for the first return only, as mViewNum is, so a later return from
        // a banner or another list changes no row.
        mPraiseNum = null;
        mLikeImg = null;
        mCommentNum = null;
    }

    /**
     * Refresh starts again from page 1. Load-more asks for the next page only while canNext is
     * true. Both set isPage so that the list stays on screen during the request.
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
            if (canNext){
                isPage = true;
                // The counter moves forward before the request is sent. If that page comes back
                // empty, showStoryList moves it back.
                ++current;
                presenter.getStoryList();
            }
        }
    };

    /**
     * Every click stores the row's position and subviews for refreshType. The cast requires the
     * clicked view to be the row's RelativeLayout root.
     */
    BasicRvItemListener onItemClickListener = new BasicRvItemListener() {
        @Override
        public void OnItemClickListener(View v, int position) {
            currentPos = position;
            RelativeLayout view = (RelativeLayout) v;
            mPraiseNum = (TextView)view.findViewById(R.id.story_like);
            mLikeImg = (ImageView)view.findViewById(R.id.story_like_img);
            mCommentNum = (TextView)view.findViewById(R.id.story_comment);
            mViewNum = (TextView)view.findViewById(R.id.story_views);

            // A click on the like area does not open the player. Any other click starts
            // StoryPlayActivity with the whole list and the tapped index.
            if (v.getId()==R.id.story_like_layout){
                storyList.get(position).isPraise();
            }else {
                Intent intent = new Intent(getActivity(),StoryPlayActivity.class);
                // The whole list is passed, so the player can move between stories. The cast
                // relies on storyList being an ArrayList.
                intent.putExtra("story_list",(Serializable) storyList);
                intent.putExtra("story_pos",position);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }

        @Override
        public void OnLongItemClickListener(View v, int position) {

        }
    };


    /**
     * Finds the banner's story in recommentList by comparing ids, then opens the player on the
     * recommendation list at that index. For example, ids [7, 42, 9] and a click on "42" give
     * story_pos 1.
     */
    FlowGalleryTopView.OnFlowItemClickListener onFlowItemClick = new FlowGalleryTopView.OnFlowItemClickListener() {
        @Override
        public void onItemClick(String id) {
            if (recommentList!=null && recommentList.size()>0){
                for (int i =0;i<recommentList.size();i++){
                    if (recommentList.get(i).getId()==Integer.parseInt(id)){
                        Intent intent = new Intent(getActivity(),StoryPlayActivity.class);
                        intent.putExtra("story_list",(Serializable) recommentList);
                        intent.putExtra("story_pos",i);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivity().startActivity(intent);
                    }
                }
            }
        }
    };

    /**
     * Retrying from the error or empty tip requests both lists again, without resetting current or
     * isPage.
     */
    BasicTipsView.OnTipsClickListener onTipsClickListener = new BasicTipsView.OnTipsClickListener() {

        @Override
        public void reload() {
            presenter.getStoryList();
            presenter.getRecommendStoryList();
        }
    };


}
