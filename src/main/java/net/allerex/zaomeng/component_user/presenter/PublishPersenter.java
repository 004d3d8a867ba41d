/*
 * Fetches a school catalog list and publishes a catalog for the publish screen, with both calls
 * going through one PublishModelImpl built in the constructor. Each request uses parameters the
 * view supplies at call time and is skipped with a no-net tip when offline. Both callbacks ignore
 * replies after the view is detached. They hand successful data to the view and otherwise show the
 * server's message or error text.
 */
package net.allerex.zaomeng.component_user.presenter;

import android.content.Context;

import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.utils.NetworkUtils;
import net.allerex.zaomeng.component_user.R;
import net.allerex.zaomeng.component_user.data.response.SchoolCatalogResponse;
import net.allerex.zaomeng.component_user.model.IPublishModel;
import net.allerex.zaomeng.component_user.model.PublishModelImpl;
import net.allerex.zaomeng.component_user.view.IPublishView;

public class PublishPersenter extends BasePresenter<IPublishView> {
    private IPublishModel iPublishModel;
    private Context context;

    /**
     * On SUCCESS, getData() goes to showCatalog. Any other code shows the message instead.
     */
    ResultCallback<SchoolCatalogResponse> getCallback =new ResultCallback<SchoolCatalogResponse>() {
        @Override
        public void onSuccess(SchoolCatalogResponse catalogResponse) {
            if(getView()==null){
                return;
            }
            if(catalogResponse.getCode() == Code.SUCCESS){
                 getView().showCatalog(catalogResponse.getData());
            }else{
                 getView().tips(catalogResponse.getMessage());
            }
        }

        @Override
        public void onError(String error) {
            if(getView()==null){
                return;
            }
            getView().tips(error);
        }
    };

    /**
     * Only SUCCESS triggers showSuccess, which carries no data; a failed publish shows the
     * server's message.
     */
    ResultCallback<BaseBean> publishCallback =new ResultCallback<BaseBean>() {
        @Override
        public void onSuccess(BaseBean baseBean) {
            if(getView()==null){
                return;
            }
            if(baseBean.getCode() == Code.SUCCESS){
                getView().showSuccess();
            }else{
                getView().tips(baseBean.getMessage());
            }
        }

        @Override
        public void onError(String error) {
            if(getView()==null){
                return;
            }
            getView().tips(error);
        }
    };
    public PublishPersenter(Context context) {
        this.context = context;
        iPublishModel = new PublishModelImpl();
    }

    /**
     * The query comes from getCatelogParam(), and no loading state is set before the request.
     */
    public void getCatalogList() {
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        iPublishModel.getCatalogList(getView().getCatelogParam(),getCallback);
    }

    /**
     * The body comes from getPublishParam() at call time, so the view must have its fields ready
     * before this call.
     */
    public void publishCatalog() {
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        iPublishModel.publishCatalog(getView().getPublishParam(),publishCallback);
    }
}
