/*
 * Shows the user's favourited recommendations as a paged list with pull-to-refresh and load-more,
 * and carries like, comment and view counts back into the tapped row after the detail screen
 * closes. The presenter asks for a page, reads current and size back through getMyFavParam, and
 * returns the result to showFavList, which merges it into recomEntities and the adapter. A row tap
 * stores that row's position and count views, then opens RecomDetailActivity. On each resume,
 * refreshType copies the counts saved in AppSharPre into those views and into the adapter item.
 */
package allerex.school.net.component_recommend;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import allerex.school.net.component_recommend.adapter.RecommListAdapter;
import allerex.school.net.component_recommend.data.RecomResponse;
import allerex.school.net.component_recommend.data.param.MyFavParam;
import allerex.school.net.component_recommend.presenter.RecommFavPresenter;
import allerex.school.net.component_recommend.view.IRecomFavView;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.data.db.AppSharPre;
import net.allerex.zaomeng.compoent_basic.data.db.entity.RecomEntity;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.view.BasicRecyclerView;
import net.allerex.zaomeng.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;

public class RecommFavActivity extends BaseActivity<IRecomFavView, RecommFavPresenter> implements IRecomFavView {

    @BindView(R.id.recomm_tool_bar)
    BasicToolBar mRecommToolbar;
    @BindView(R.id.recomm_list_rv)
    BasicRecyclerView mListRv;
    @BindView(R.id.recomm_tips_view)
    BasicTipsView mTipsView;
    @BindView(R.id.recomm_swipe_refresh_view)
    BasicSwipeRefreshView mSwipRefreshView;

    private boolean isPage;
    /**
     * Page number sent with the next request; it starts at 1 and is overwritten by the page the
     * server reports back.
     */
    private int current = 1;
    private int size = 20;
    private RecommListAdapter mAdapter;
    /**
     * Backing list for the adapter; it is filled in place and cleared only when page 1 arrives.
     */
    private List<RecomEntity> recomEntities;
    private boolean canNext;
    private int noticemodelid;
    /**
     * Count views of the last tapped row, null until a tap; refreshType only ever nulls mViewNum.
     */
    private TextView mViewNum;
    private TextView mPraiseNum;
    private TextView mCommentNum;
    /**
     * Position of the last tapped row, which refreshType uses to find the adapter item to update.
     */
    private int currPos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recomm_activity);
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(mRecommToolbar.getMyToolBar(), null);
        init();
    }

    private void init() {
        mRecommToolbar.setTitle(R.string.recomm_fav_title);
        mListRv.setLayoutManager(new LinearLayoutManager(this));
        recomEntities = new ArrayList<>();
        mSwipRefreshView.setMyRefreshListener(myRefreshListener);
        mSwipRefreshView.setMode(BasicSwipeRefreshView.BOTH);
        mSwipRefreshView.showDirivderDecoration(true);
        // The list is created before the first request so that showFavList can append to it.
        presenter.getMyFavList();
    }

    @Override
    protected RecommFavPresenter createPresenter() {
        return new RecommFavPresenter(this);
    }

    @Override
    public MyFavParam getMyFavParam() {
        return new MyFavParam(current, size);
    }

    @Override
    public void showFavList(RecomResponse.RecomPage resultObject) {
        // A null page keeps the previous current and canNext, so the footer state still reflects
        // the last good response.
        if (resultObject != null) {
            current = resultObject.getCurrent();
            canNext = resultObject.isNext();
        }
        mSwipRefreshView.onRefreshComplete();
        if (!canNext)
            mSwipRefreshView.setTextInLastPage();
        if (resultObject != null && !CollUtils.isNull(resultObject.getRecords())) {
            // Page 1 replaces the rows, for example after a pull-to-refresh, and any later page is
            // appended; after pages 1 to 3 of 20 rows each, the list holds 60.
            if (current == 1) {
                recomEntities.clear();
            }
            recomEntities.addAll(resultObject.getRecords());
            setTipsView(mTipsView, BasicTipsView.NORMAL, mListRv);
            // The adapter is built once, on the first non-empty page; later pages only notify,
            // because recomEntities is grown in place.
            if (mAdapter == null) {
                mAdapter = new RecommListAdapter(this);
                mAdapter.setOnItemClickListener((view,position) -> OnItemClickListener(view,position));
                mAdapter.setRecommList(recomEntities);

                mSwipRefreshView.setAdapter(mAdapter, mListRv);
            } else {
                mSwipRefreshView.notifyDataSetChanged();
            }
        } else {
            // An empty or null later page leaves the rows already shown; only page 1 switches to
            // the empty tips view.
            if (current == 1)
                setTipsView(mTipsView, BasicTipsView.EMPTY, mListRv);
        }
    }

    /**
     * Stores the position and count views before launching the detail screen, so that refreshType
     * can update that row when this activity resumes; the entity is passed as the "recomm_flag"
     * extra.
     */
    public void OnItemClickListener(View view, int position) {
        this.currPos = position;
        mViewNum = (TextView) view.findViewById(R.id.recomm_item_see);
        mPraiseNum = (TextView) view.findViewById(R.id.recomm_item_like);
        mCommentNum = (TextView) view.findViewById(R.id.recomm_item_comment);
        RecomEntity entity = recomEntities.get(position);
        Intent intent = new Intent(this, RecomDetailActivity.class);
        intent.putExtra("recomm_flag", entity);
        startActivity(intent);
        this.currPos = position;
        mViewNum = (TextView) view.findViewById(R.id.recomm_item_see);
        mPraiseNum = (TextView) view.findViewById(R.id.recomm_item_like);
        mCommentNum = (TextView) view.findViewById(R.id.recomm_item_comment);
    }

    @Override
    public void loading() {
        setTipsView(mTipsView, BasicTipsView.LOADING, mListRv);
    }

    @Override
    public void tips(String msg) {
        mTipsView.setErrorMsg(msg);
        setTipsView(mTipsView, BasicTipsView.ERROR, mListRv);
    }

    /**
     * Refresh resets to page 1, while load-more asks for the next page only while the last
     * response allowed it; for example, current 2 with canNext true requests page 3 of 20 rows.
     */
    BasicSwipeRefreshView.MyRefreshListener myRefreshListener = new BasicSwipeRefreshView.MyRefreshListener() {
        @Override
        public void onRefresh() {
            isPage = true;
            current = 1;
            presenter.getMyFavList();
        }

        @Override
        public void OnLoadMore() {
            if (canNext) {
                isPage = true;
                current += 1;
                presenter.getMyFavList();
            }
        }
    };


    /**
     * Each saved value is applied at most once: a flag above zero is copied into the tapped row's
     * view and adapter item, then reset to 0. If no row has been tapped, the view is null and the
     * flag is left as it is.
     */
    public void refreshType() {
        //如果用户点赞，更新首页和详情界面点赞数
        int praiseNum = (int) AppSharPre.get(this, "comment_praise_flag", 0);
        if (praiseNum > 0 && mPraiseNum != null) {
            //不用刷新数据了，只需要在这里把赞给点亮，并更新赞数
            Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.basic_comment_like_s);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mPraiseNum.setCompoundDrawables(drawable, null, null, null);
            mPraiseNum.setText("" + praiseNum);
            if (mAdapter != null) {
                RecomEntity entity = mAdapter.getItem(currPos);
                entity.setIsPraiseMe(1);
                entity.setPraise(praiseNum);
            }
            //设置完成后，可以把 AppSharPre 里的值重置为0
            AppSharPre.put(this, "comment_praise_flag", 0);
        }

        int commentNum = (int) AppSharPre.get(this, "comment_num_flag", 0);
        //评论数也是这样
        if (commentNum > 0 && mCommentNum != null) {
            mCommentNum.setText("" + commentNum);
            if (mAdapter != null) {
                RecomEntity entity = mAdapter.getItem(currPos);
                entity.setCommentinfos(commentNum);
            }
            //设置完成后，可以把 AppSharPre 里的值重置为0
            AppSharPre.put(this, "comment_num_flag", 0);
        }

        // Adds 1 once per return from a clicked row's detail, e.g. "7" becomes "8"; the row is
        // then let go, so a later resume adds nothing. The text must parse as an int.
        if (mViewNum != null) {
            String viewStr = mViewNum.getText().toString().trim();
            int v = Integer.parseInt(viewStr) + 1;
            mViewNum.setText("" + v);
            mViewNum = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, when no row has been
        // tapped yet and nothing changes.
        refreshType();
    }
}
