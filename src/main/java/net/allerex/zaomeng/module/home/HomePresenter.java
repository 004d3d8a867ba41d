/*
 * Drives both home requests for any IHomeView. It checks connectivity, shows loading, reads the
 * request parameters from the view, calls HomeModel and routes the reply. A success code passes
 * the payload to showCatalog or showArticleList, while any other code and any network error go to
 * tips. With no connection only a toast appears and nothing reaches the view.
 */
package net.allerex.zaomeng.module.home;

import android.content.Context;

import net.allerex.zaomeng.R;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.utils.NetworkUtils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;

public class HomePresenter extends BasePresenter<IHomeView> {
    private Context context;
    private HomeModel homeModel;

    public HomePresenter(Context context) {
        this.context = context;
        this.homeModel = new HomeModel(context);
    }


    public void getArticle() {
        if (NetworkUtils.isConnected()){
            // With no attached view nothing is requested and loading is not shown.
            if (getView()==null){
                return;
            }
            getView().loading();
            homeModel.getCatalog(getView().getParam(), new ResultCallback<HomeCatalogResponse>() {
                @Override
                public void onSuccess(HomeCatalogResponse response) {
                    // The reply can arrive after the view is gone, so every callback checks the
                    // view again before using it.
                    if (getView()==null){
                        return;
                    }
                    // Any code other than SUCCESS sends the server message to tips.
                    if (response.getCode()==Code.SUCCESS){
                        getView().showCatalog(response.getData());
                    }else {
                        getView().tips(response.getMessage());
                    }
                }

                @Override
                public void onError(String msg) {
                    if (getView()==null){
                        return;
                    }
                    getView().tips(msg);
                }
            });
        }else {
            AppToast.showToast(R.string.basic_no_net);
        }
    }

    /**
     * Same flow as getArticle, but the body comes from getArticelParam, so the paging state is
     * kept in the view.
     */
    public void getArticleList() {
        if (NetworkUtils.isConnected()){
            if (getView()==null){
                return;
            }
            getView().loading();
            // The parameters are read at call time, so the page the view set just before is the
            // one sent; for example, after a load-more current 3 is sent.
            homeModel.getArtcleList(getView().getArticelParam(), new ResultCallback<HomeArticleResponse>() {
                @Override
                public void onSuccess(HomeArticleResponse response) {
                    if (getView()==null){
                        return;
                    }
                    if (response.getCode()==Code.SUCCESS){
                        getView().showArticleList(response.data);
                    }else {
                        getView().tips(response.getMessage());
                    }
                }

                @Override
                public void onError(String msg) {
                    if (getView()==null){
                        return;
                    }
                    getView().tips(msg);
                }
            });
        }else {
            AppToast.showToast(R.string.basic_no_net);
        }
    }
}
