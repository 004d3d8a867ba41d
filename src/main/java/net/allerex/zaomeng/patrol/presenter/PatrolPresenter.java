/*
 * Drives the patrol screen. Each action method first checks connectivity and shows a no-network
 * tip if offline. Otherwise it shows loading and asks PatrolModel to call the server, passing a
 * callback kept in a field. QR and NFC sign-ins share one callback, which reports success or shows
 * the server's message. Fetching points uses another callback, which hands the returned list to
 * the view.
 */
package net.allerex.zaomeng.patrol.presenter;

import android.content.Context;

import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.utils.NetworkUtils;
import net.allerex.zaomeng.patrol.R;
import net.allerex.zaomeng.patrol.data.PatrolResponse;
import net.allerex.zaomeng.patrol.model.PatrolModel;
import net.allerex.zaomeng.patrol.view.IPatrolView;

public class PatrolPresenter extends BasePresenter<IPatrolView> {
    PatrolModel patrolModel;
    private Context context;

    public PatrolPresenter(Context context) {
        this.context = context;
        patrolModel = new PatrolModel();
    }

    public void qrCode() {
        // getView() is used without a null check here, so these methods must only be called while
        // a view is attached.
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }

        getView().loading();
        // The QR value is read from the view at call time; the presenter keeps no copy of it.
        patrolModel.qrCodePatrol(getView().getQrCode(), patrolSuccessCallback);
    }

    public void nfcTag() {
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        getView().loading();
        patrolModel.nfcPatrol(getView().getNfcTag(), patrolSuccessCallback);
    }

    /**
     * Java runs field initializers before the constructor body, so this callback exists before any
     * action method can pass it.
     */
    ResultCallback<BaseBean> patrolSuccessCallback = new ResultCallback<BaseBean>() {
        @Override
        public void onSuccess(BaseBean baseBean) {
            // The response can arrive after the view has detached; in that case it is dropped.
            if (getView() == null)
                return;

            // Any code other than Code.SUCCESS counts as a rejection, and the server's message is
            // shown as it is.
            if (baseBean.getCode() == Code.SUCCESS) {
                getView().patrolSuccess();
                return;
            }
            getView().tips(baseBean.getMessage());
        }

        @Override
        public void onError(String msg) {
            if (getView() == null)
                return;

            getView().tips(msg);
        }
    };

    public void getMyPoint() {
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        getView().loading();
        patrolModel.getMyPoint(myPatrolCallback);
    }

    ResultCallback<PatrolResponse> myPatrolCallback = new ResultCallback<PatrolResponse>() {
        @Override
        public void onSuccess(PatrolResponse patrolResponse) {
            if (getView() == null)
                return;

            if (patrolResponse.getCode() == Code.SUCCESS) {
                getView().showMyPoint(patrolResponse.getData());
                return;
            }

            getView().tips(patrolResponse.getMessage());
        }

        @Override
        public void onError(String msg) {
            if (getView() == null)
                return;

            getView().tips(msg);
        }
    };
}
