/*
 * Shows recommendation types in a pull-to-refresh list whose header holds a banner and a grid of
 * type shortcuts. loadData asks the "ComponentRecommend" component for the types asynchronously,
 * and the reply arrives on the main thread in recordResult. recordResult either shows an error or
 * empty tip, or stores the bean and rebuilds the header and adapter through init. A swipe sets
 * isRefresh so that loadData fetches again even when data is already held. Taps in the header grid
 * scroll the list to the matching section. recordResult uses the views without null checks, so
 * onCreateView must run before a reply arrives.
 */
package net.allerex.zaomeng.module.recom;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponentCallback;

import net.allerex.zaomeng.R;
import net.allerex.zaomeng.compoent_basic.base.BaseFragment;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.data.db.entity.RecomTypeEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.zaomeng.compoent_basic.image.BasicImageView;
import net.allerex.zaomeng.compoent_basic.log.AppLog;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.view.BasicRecyclerView;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;

public class RecomFragment extends BaseFragment {
    private static final String TAG = "RecomFragment";
    private RecomTypeEntity.RecomBean recomBean;
    /**
     * True from a swipe until the reply comes back; it lets loadData refetch while recomBean is
     * set, and it suppresses the loading tip because the swipe spinner already shows progress.
     */
    private boolean isRefresh =false;
    private RecomAdapter mAdapter;
    private BasicRecyclerView mRecommRv;
    private BasicTipsView recomTipsView;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recom_fragment, container, false);
        mRecommRv = (BasicRecyclerView) view.findViewById(R.id.recommend_rv);
        recomTipsView = (BasicTipsView) view.findViewById(R.id.recommend_tips_view);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.recommend_srl);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.basic_text_color_green);
        mSwipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        mRecommRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        return view;
    }

    /**
     * Rebuilds the list from recomBean, which must be non-null. The old header is removed first so
     * that repeated loads do not stack headers. A fresh adapter is filled before it is attached.
     * Stack-from-end is reset because smoothMoveToPosition may have turned it on.
     */
    private void init() {
        mRecommRv.removeHeaderView();
        mRecommRv.addHeaderView(getTopView(recomBean));
        mAdapter = new RecomAdapter(getActivity());
        mAdapter.setList(recomBean.getModels());
        ((LinearLayoutManager) mRecommRv.getLayoutManager()).setStackFromEnd(false);
        mRecommRv.setAdapter(mAdapter);
    }

    /**
     * Forwards the reply to recordResult; because loadData uses callAsyncCallbackOnMainThread, the
     * view updates there run on the UI thread.
     */
    IComponentCallback getRecommCallback = (cc, result) -> recordResult(cc, result);

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * Fetches only when nothing is loaded yet or a refresh is pending; for example, a second call
     * after a successful load with isRefresh false does nothing. The loading tip appears only on a
     * first load, and only if the tip view exists.
     */
    public void loadData() {
        if (recomBean == null || isRefresh) {
            if (!isRefresh && recomTipsView != null) {
                recomTipsView.setLoaddingMsg(R.string.recommend_loading_tips);
                setTipsView(recomTipsView, BasicTipsView.LOADING, mRecommRv);
            }
            CC.obtainBuilder("ComponentRecommend")
                    .setActionName("get_reomm_types_action")
                    .build()
                    .callAsyncCallbackOnMainThread(getRecommCallback);
        }
    }

    /**
     * An error string in the reply wins over any data and is shown as the error tip. Otherwise a
     * missing bean or an empty model list shows the empty tip. Only a non-empty list replaces
     * recomBean and rebuilds the list.
     */
    public void recordResult(CC cc, CCResult result) {
        // Cleared before anything else, so every reply, errors included, ends the refresh state
        // and stops the spinner.
        isRefresh = false;
        mSwipeRefreshLayout.setRefreshing(false);
        String error = result.getDataItem("get_reomm_error_result", "");
        if (!StringUtils.isNull(error)) {
            recomTipsView.setEmptyMsg(error);
            setTipsView(recomTipsView, BasicTipsView.ERROR, mRecommRv);
            return;
        }
       RecomTypeEntity.RecomBean b = (RecomTypeEntity.RecomBean) result.getDataItem("get_reomm_types_result");
        if (b == null || CollUtils.isNull(b.getModels())) {
            recomTipsView.setEmptyMsg(R.string.recommend_empty_tips);
            setTipsView(recomTipsView, BasicTipsView.EMPTY, mRecommRv);
        } else {
            AppLog.d(TAG, "精品信息获取成功！");
            setTipsView(recomTipsView, BasicTipsView.NORMAL, mRecommRv);
            recomBean = b;
            init();
        }
    }

    /**
     * Attaches an empty arguments bundle; no parameters are passed in.
     */
    public static RecomFragment newInstance() {
        Bundle args = new Bundle();
        RecomFragment fragment = new RecomFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = () -> onRefresh();

    /**
     * The flag has to be set before loadData, otherwise loadData returns at once whenever data is
     * already loaded.
     */
    public void onRefresh() {
        AppLog.d("====","==== onRefresh()===");
        isRefresh = true;
        loadData();
    }

    RecommTypeView.OnScorllToListener onScorllToListener = pos -> toScorllPos(pos);

    public void toScorllPos(int pos) {
        smoothMoveToPosition(pos);
    }
    /**
     * Builds the header for r. The type grid is wired to scroll the list and is filled only when
     * there are models. With a banner, its title, text and image are shown, and tapping the header
     * opens a web page for the banner's id through the "ComponentWeb" component. Without a banner,
     * the banner areas and the divider are hidden.
     */
    private View getTopView(RecomTypeEntity.RecomBean r) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.recom_item_top_layout, null);
        TextView recommTopTitle = (TextView) view.findViewById(R.id.recomm_item_top_title);
        TextView recommTopContent = (TextView) view.findViewById(R.id.recomm_item_top_content);
        BasicImageView recomTopIv = (BasicImageView) view.findViewById(R.id.recom_item_view_top_iv);
        RecommTypeView recomTopType = (RecommTypeView) view.findViewById(R.id.recomm_top_type_gv);
        recomTopType.setOnScorllToListener(onScorllToListener);
        LinearLayout recommJtpjInfoLayout = (LinearLayout) view.findViewById(R.id.recomm_jtpj_info_layout);
        RelativeLayout recommJtpjLayout = (RelativeLayout) view.findViewById(R.id.recomm_jtpj_layout);
        LinearLayout recommTopSplitLayout = (LinearLayout) view.findViewById(R.id.recomm_top_split_layout);
        if (!CollUtils.isNull(r.getModels())) {
            recomTopType.setTypes(r.getModels());
        }

        if (r.getBanner() != null) {
            recommTopTitle.setText(r.getBanner().getTitle());
            recommTopContent.setText(r.getBanner().getContent());
            recomTopIv.setUrl(r.getBanner().getImgUrl(), 10);
            // The banner's title and id are read from r when the header is tapped, not when it is
            // built.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String weburl = "https://school.example/h5/appWebPage/recommendBanner.html?id="+r.getBanner().getId();
                    WorkBeachEntity entity = new WorkBeachEntity();
                    entity.setName(r.getBanner().getTitle());
                    entity.setFlag("SCHOOL");
                    entity.setUrl(weburl);
                    CC.obtainBuilder("ComponentWeb").setActionName("open_web").addParam("open_model", entity).build().call();
                }
            });
        } else {
            recommJtpjInfoLayout.setVisibility(View.GONE);
            recommJtpjLayout.setVisibility(View.GONE);
            recommTopSplitLayout.setVisibility(View.GONE);

        }
        return view;
    }

    /**
     * Position 0 scrolls smoothly by the first child's top plus the header height. Any other
     * position jumps straight to list row position + 1 with zero offset and turns on
     * stack-from-end, which init turns back off on the next rebuild.
     */
    private void smoothMoveToPosition(int position) {
        if (position == 0) {
                int top = mRecommRv.getChildAt(position).getTop();
                mRecommRv.smoothScrollBy(0, top + mRecommRv.getHeaderViewHeight());
        } else  {
            LinearLayoutManager mLm = (LinearLayoutManager) mRecommRv.getLayoutManager();
            // 滚到指定位置
            mLm.scrollToPositionWithOffset(position+1, 0);
            mLm.setStackFromEnd(true);
        }

    }

}
