/*
 * One home tab shows either a web page, when its catalog entry has a URL, or a paged,
 * pull-to-refresh list of that catalog's articles. The catalog entry travels in the fragment
 * arguments under "CATALOG" and is read back wherever it is needed. Paging state lives in current,
 * canNext and isPage: refresh and load-more set current, getArticelParam sends it, and
 * showArticleList corrects it from the reply. Clicking a row passes a WorkBeachEntity to the
 * ComponentWeb component's open_web action.
 */
package net.allerex.zaomeng.module.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.billy.cc.core.component.CC;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.R;
import net.allerex.zaomeng.compoent_basic.base.BaseFragment;
import net.allerex.zaomeng.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.zaomeng.compoent_basic.tbs.X5WebView;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.view.BasicRecyclerView;
import net.allerex.zaomeng.compoent_basic.view.BasicRvItemClickListener;
import net.allerex.zaomeng.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;

/**
 * 功能描述:首页中Tab
 */
public class HomeTabFragment extends BaseFragment<IHomeView, HomePresenter> implements IHomeView {
    @BindView(R.id.home_rv)
    BasicRecyclerView recyclerView;
    @BindView(R.id.home_swipe_refresh)
    BasicSwipeRefreshView swipeRefreshView;
    @BindView(R.id.home_tipsview)
    BasicTipsView mTipsView;
    @BindView(R.id.home_webview)
    X5WebView mWebView;
    private List<HomeArticleEntity> articleEntities;
    private HomeArticleAdapter mAdapter;
    /**
     * Page to request, starting at 1; each page asks for 20 records in getArticelParam.
     */
    private int current = 1;
    /**
     * The reply's next-page flag; load-more does nothing while it is false.
     */
    private boolean canNext;
    /**
     * Set by the first refresh or load-more and never cleared, so from then on loading keeps the
     * list visible. Only the first automatic load shows the full loading tips.
     */
    private boolean isPage;
    BasicSwipeRefreshView.MyRefreshListener myRefreshListener = new BasicSwipeRefreshView.MyRefreshListener() {
        @Override
        public void onRefresh() {
            isPage = true;
            // Refresh restarts at page 1, and showArticleList replaces the old rows when the
            // reply's page is 1.
            current = 1;
            presenter.getArticleList();
        }

        @Override
        public void OnLoadMore() {
            if (canNext) {
                isPage = true;
                // current is advanced before the request; if that page comes back empty,
                // showArticleList steps it back, for example from 3 to 2.
                current++;
                presenter.getArticleList();
            }
        }
    };
    BasicRvItemClickListener onItemClickListener = new BasicRvItemClickListener() {
        @Override
        public void OnItemClickListener(View view, int position) {
            // position indexes articleEntities, the same list the adapter displays.
            HomeArticleEntity articleEntity = articleEntities.get(position);
            if (articleEntity == null) {
                return;
            }
            // The article id is appended to a fixed page address as its id query parameter.
            String url = "https://school.example/h5/appWebPage/schoolPage.html?flag=BXLN&id=" + articleEntity.getId();
            WorkBeachEntity beachEntity = new WorkBeachEntity();
            beachEntity.setName(articleEntity.getTitle());
            beachEntity.setFlag("SCHOOL");
            beachEntity.setUrl(url);
            CC.obtainBuilder("ComponentWeb")
                    .setActionName("open_web")
                    .addParam("open_model", beachEntity)
                    .build()
                    .call();

        }
    };

    public static HomeTabFragment newInstance(HomeCatalogResponse.CatalogBean item) {
        Bundle bundle = new Bundle();
        // Stored in the arguments, so the framework keeps it when it recreates the fragment.
        bundle.putSerializable("CATALOG", item);
        HomeTabFragment fragment = new HomeTabFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the view, so loadData's emptiness check and the adapter share one list
        // for as long as this fragment instance lives.
        articleEntities = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_home_tab_fragment, container, false);
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    @Override
    public HomeGetCatalogParam getParam() {
        return null;
    }

    /**
     * Called when the tab is selected. A URL entry reloads its page once the views are bound. A
     * list entry requests only while no rows are held, so selecting a tab that already has rows
     * sends nothing.
     */
    public void loadData() {
        HomeCatalogResponse.CatalogBean catalog = (HomeCatalogResponse.CatalogBean) getArguments().getSerializable("CATALOG");

        String url = catalog.getUrl();
        if (!StringUtils.isNull(url)) {
            // The views are null until they are bound; init then shows the page.
            if (mWebView != null) {
                mWebView.loadUrl(url);
                mWebView.setVisibility(View.VISIBLE);
                swipeRefreshView.setVisibility(View.GONE);
                mTipsView.setVisibility(View.GONE);
            }

            return;
        }

        if (!CollUtils.isNull(articleEntities)) {
            return;
        }
        // With no presenter nothing is requested here.
        if (presenter != null) {
            presenter.getArticleList();
        }
    }


    @Override
    public void showCatalog(List<HomeCatalogResponse.CatalogBean> catalogs) {

    }

    /**
     * Runs on every created view. It sets up the list and refresh control and then picks web or
     * list mode from the catalog URL; only list mode starts the first article request.
     */
    private void init() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        swipeRefreshView.setMyRefreshListener(myRefreshListener);
        swipeRefreshView.setMode(BasicSwipeRefreshView.BOTH);
        swipeRefreshView.showDirivderDecoration(true);
        HomeCatalogResponse.CatalogBean catalog = (HomeCatalogResponse.CatalogBean) getArguments().getSerializable("CATALOG");

        String url = catalog.getUrl();
        if (!StringUtils.isNull(url)) {
            mWebView.loadUrl(url);
            mWebView.setVisibility(View.VISIBLE);

            swipeRefreshView.setVisibility(View.GONE);
            mTipsView.setVisibility(View.GONE);

            return;
        }else {
            swipeRefreshView.setVisibility(View.VISIBLE);
            mTipsView.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.GONE);
        }

        presenter.getArticleList();
    }

    @Override
    public void loading() {
        if (!isPage) {
            setTipsView(mTipsView, BasicTipsView.LOADING, swipeRefreshView, mWebView);
        }
    }

    @Override
    protected HomePresenter createPresenter() {
        return new HomePresenter(getActivity());
    }

    @Override
    public void showArticleList(HomeArticleResponse.ArticlePageBean data) {
        // An empty first page shows the empty state. An empty later page ends paging and the
        // existing rows stay; a later page without data can be asked for again.
        if (data == null || CollUtils.isNull(data.getRecords())) {
            swipeRefreshView.onRefreshComplete();
            if (current == 1) {
                setTipsView(mTipsView, BasicTipsView.EMPTY,swipeRefreshView,mWebView);
            } else {
                // For example, if load-more asked for page 3 and got no records, current returns
                // to 2.
                current--;
                if (data != null) {
                    canNext = false;
                    swipeRefreshView.setTextInLastPage();
                }
            }
            return;
        }
        // The reply's page number and next flag replace the local values, so the server decides
        // where paging continues.
        current = data.getCurrent();
        canNext = data.isNext();
        swipeRefreshView.onRefreshComplete();
        if (!canNext) {
            swipeRefreshView.setTextInLastPage();
        }
        // Page 1 replaces the rows and later pages append; for example, pages 1 and 2 with 20
        // records each show 40 rows.
        if (current == 1) {
            articleEntities.clear();
        }
        setTipsView(mTipsView, BasicTipsView.NORMAL, swipeRefreshView);
        articleEntities.addAll(data.getRecords());
        // The first page with records creates the adapter on articleEntities. Later pages only
        // notify, because the adapter already holds that same list.
        if (mAdapter == null) {
            mAdapter = new HomeArticleAdapter(getActivity());
            mAdapter.setList(articleEntities);
            mAdapter.setOnItemClickListener(onItemClickListener);
            swipeRefreshView.setAdapter(mAdapter, recyclerView);
        } else {
            swipeRefreshView.notifyDataSetChanged();
        }
    }


    @Override
    public JsonObject getArticelParam() {
        HomeCatalogResponse.CatalogBean catalogBean = (HomeCatalogResponse.CatalogBean) getArguments().getSerializable("CATALOG");

        JsonObject jsonObject = new JsonObject();
        // For example, after one load-more the body has size 20, current 2 and articleColumn set
        // to the catalog's id.
        jsonObject.addProperty("size", 20);
        jsonObject.addProperty("current", current);
        jsonObject.addProperty("articleColumn", catalogBean.getId());


        return jsonObject;
    }

    @Override
    public void tips(String msg) {

    }
}
