/*
 * Implements IPublishModel by building each request with a SchoolArticleApi proxy from the shared
 * Retrofit instance and running it through one Network object. The call is tagged with the
 * method's name and answered through the caller's callback; unSubscribe delegates to that same
 * Network.
 */
package net.allerex.zaomeng.component_user.model;

import com.google.gson.JsonObject;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.network.Network;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.data.network.RetrofitUtil;
import net.allerex.zaomeng.component_user.data.SchoolArticleApi;
import net.allerex.zaomeng.component_user.data.param.GetCatalogParam;
import net.allerex.zaomeng.component_user.data.response.SchoolCatalogResponse;

public class PublishModelImpl implements IPublishModel {

    /**
     * Initialised with the instance, so both requests and unSubscribe share this one object.
     */
    Network network =  new Network();
    /**
     * Created from the same Retrofit instance the user models use, but bound to the article
     * endpoints.
     */
    private SchoolArticleApi articleApi = RetrofitUtil.getRetrofit().create(SchoolArticleApi.class);

    @Override
    public void getCatalogList(GetCatalogParam param, ResultCallback<SchoolCatalogResponse> callback) {
        network.request(articleApi.getCatalogArticle(param), "getCatalogList", callback);
    }

    @Override
    public void publishCatalog(JsonObject param, ResultCallback<BaseBean> callback) {
        network.request(articleApi.publishArticle(param), "publishCatalog", callback);
    }

    @Override
    public void unSubscribe() {
        network.unSubscribe();
    }
}
