/*
 * Callbacks HomePresenter uses on the home screen and its tabs: request parameters in, catalog or
 * article page out.
 */
package net.allerex.zaomeng.module.home;

import com.google.gson.JsonObject;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseView;

public interface IHomeView extends BaseView {

    HomeGetCatalogParam getParam();

    void showCatalog(List<HomeCatalogResponse.CatalogBean> catalogs);

    void showArticleList(HomeArticleResponse.ArticlePageBean data);

    JsonObject getArticelParam();
}
