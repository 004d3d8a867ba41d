/*
 * Top-level home screen. It fetches the catalog list and builds one scrollable tab per catalog
 * entry. loadData asks the presenter for the catalog unless a non-empty list is already held. The
 * presenter then calls loading, followed by showCatalog or tips. showCatalog creates a
 * HomeTabFragment for each entry, titled by the entry's name, and selecting a tab calls that tab's
 * loadData.
 */
package net.allerex.zaomeng.module.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.R;
import net.allerex.zaomeng.compoent_basic.base.BaseFragment;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.compoent_basic.view.TabLayoutView;

/**
 * 功能描述:首页
 */
public class HomeFragment extends BaseFragment<IHomeView, HomePresenter> implements IHomeView {
    @BindView(R.id.home_tabview)
    TabLayoutView mTabView;
    @BindView(R.id.home_tipsview)
    BasicTipsView mHomeTipsView;
    /**
     * The last catalog list received; when it is non-empty, loadData returns at once, so the
     * request is not repeated.
     */
    private List<HomeCatalogResponse.CatalogBean> catalogs;
    private List<Fragment> fragments;
    private String[] titles;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_home_fragment, container, false);
        ButterKnife.bind(this, view);
       return view;
    }

    public static HomeFragment newInstance() {
        Bundle bundle = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * If no presenter exists yet, one is created here before the request.
     */
    public void loadData() {
        if (!CollUtils.isNull(catalogs)) {
            return;
        }
        if (presenter == null) {
            presenter = new HomePresenter(getActivity());
        }
        presenter.getArticle();
    }

    @Override
    public HomeGetCatalogParam getParam() {
        // The catalog request carries the logged-in user's role ids.
        return new HomeGetCatalogParam(getLoginUser().getRoleId());
    }

    @Override
    public void showCatalog(List<HomeCatalogResponse.CatalogBean> catalogs) {
        // Kept even when empty, so loadData's CollUtils.isNull test on the same value decides
        // whether a later call requests again.
        this.catalogs = catalogs;
        if (CollUtils.isNull(catalogs)) {
            setTipsView(mHomeTipsView, BasicTipsView.EMPTY, mTabView);
            return;
        }
        setTipsView(mHomeTipsView, BasicTipsView.NORMAL, mTabView);
        // fragments and titles are index-aligned with catalogs. For example, 3 catalogs give 3
        // tabs, and tab 1 shows the fragment built from catalogs.get(1) and is titled by its name.
        int size = catalogs.size();
        fragments = new ArrayList<>();
        titles = new String[size];
        for (int i = 0; i < size; i++) {
            HomeCatalogResponse.CatalogBean item = catalogs.get(i);
            fragments.add(HomeTabFragment.newInstance(item));
            titles[i] = item.getName();
        }

        mTabView.setMode(TabLayout.MODE_SCROLLABLE);
        mTabView.setTabView(titles, fragments);
        mTabView.initTabLayoutView();
        mTabView.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The cast holds because every entry added to fragments is a HomeTabFragment, and
                // tab.getPosition indexes the same order.
                HomeTabFragment fragment = (HomeTabFragment) fragments.get(tab.getPosition());
                fragment.loadData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void tips(String msg) {

    }

    @Override
    public void loading() {
        setTipsView(mHomeTipsView,BasicTipsView.LOADING,mTabView);
    }

    @Override
    protected HomePresenter createPresenter() {
        return new HomePresenter(getActivity());
    }

    @Override
    public void showArticleList(HomeArticleResponse.ArticlePageBean data) {

    }

    @Override
    public JsonObject getArticelParam() {
        return null;
    }
}
