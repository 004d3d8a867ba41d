/*
 * Connects the patrol presenter to the network layer. The constructor builds the Retrofit service
 * once. Each public method turns one service call into an Observable and hands it to
 * Network.request, along with a string tag and the caller's callback. Retrofit sends nothing until
 * that Observable is subscribed, so when the request actually runs depends on Network.
 */
package net.allerex.zaomeng.patrol.model;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.network.Network;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.data.network.RetrofitUtil;
import net.allerex.zaomeng.patrol.data.PatrolApi;
import net.allerex.zaomeng.patrol.data.PatrolResponse;

public class PatrolModel {

    private Network network;
    private PatrolApi patrolApi;

    public PatrolModel() {
        network = new Network();
        // The service proxy comes from the shared Retrofit instance, so the base URL and client
        // settings are whatever RetrofitUtil configures.
        patrolApi = RetrofitUtil.getRetrofit().create(PatrolApi.class);
    }

    /**
     * 二维码巡更
     *
     * @param qrCode
     * @param callback
     */
    public void qrCodePatrol(String qrCode, ResultCallback<BaseBean> callback) {
        network.request(patrolApi.qrCodePatrol(qrCode), "qrCodePatrol", callback);
    }

    /**
     * nfc巡更
     *
     * @param nfcTag
     * @param callback
     */
    public void nfcPatrol(String nfcTag, ResultCallback<BaseBean> callback) {
        network.request(patrolApi.nftPatrol(nfcTag), "nfcPatrol", callback);
    }

    /**
     * 获取我的巡更点
     *
     * @param callback
     */
    public void getMyPoint(ResultCallback<PatrolResponse> callback) {
        network.request(patrolApi.getMyPoint(), "getMyPoint", callback);
    }
}
