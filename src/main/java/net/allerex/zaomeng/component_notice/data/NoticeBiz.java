/*
 * Gives the notice screens one call per server operation. Each method gets an Observable from the
 * Retrofit-built NoticeApi and passes it to Network.request, along with a name string and the
 * caller's ResultCallback, which receives the result. The Network instance and the API proxy are
 * created once per NoticeBiz and shared by all its methods. Apart from remindUnreadPerson, which
 * builds its own JSON body, the methods forward their arguments unchanged.
 */
package net.allerex.zaomeng.component_notice.data;

import com.google.gson.JsonObject;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.network.Network;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.data.network.RetrofitUtil;
import net.allerex.zaomeng.component_notice.bean.NoticeAccessoryResponse;
import net.allerex.zaomeng.component_notice.bean.NoticeChoiceListResp;
import net.allerex.zaomeng.component_notice.bean.NoticeDetailsResponse;
import net.allerex.zaomeng.component_notice.bean.NoticeListResponse;
import net.allerex.zaomeng.component_notice.bean.NoticeReadStateResponse;
import net.allerex.zaomeng.component_notice.bean.NoticeReceiptListResp;
import net.allerex.zaomeng.component_notice.bean.NoticeSysListResponse;
import net.allerex.zaomeng.component_notice.bean.ParameterAddNotice;

public class NoticeBiz {
    private Network network = new Network();
    /**
     * This runs when a NoticeBiz is constructed, so RetrofitUtil.getRetrofit() must already be
     * usable at that point.
     */
    private NoticeApi mNoticeApi = RetrofitUtil.getRetrofit().create(NoticeApi.class);


    public void getReceiptList(JsonObject body, ResultCallback<NoticeReceiptListResp> callback) {
        // The name string passed to Network.request matches the method name; getReadState is the
        // one method where the two differ.
        network.request(mNoticeApi.getReceiptList(body), "getReceiptList", callback);
    }

    public void addReceipt(JsonObject body, ResultCallback<BaseBean> callback) {
        network.request(mNoticeApi.addReceipt(body), "addReceipt", callback);
    }


    public void getReceipt(int id, ResultCallback<NoticeChoiceListResp> callback) {
        network.request(mNoticeApi.getReceipt(id), "getReceipt", callback);
    }

    public void addNotice(ParameterAddNotice body, ResultCallback<BaseBean> callback) {
        network.request(mNoticeApi.addNotice(body), "addNotice", callback);
    }


    public void deleteNotice(int id, ResultCallback<BaseBean> callback) {
        network.request(mNoticeApi.deleteNotice(id), "deleteNotice", callback);
    }

    /**
     * Needs no input; the callback alone receives the BaseBean result.
     */
    public void editAkeySet(ResultCallback<BaseBean> callback) {
        network.request(mNoticeApi.editAkeySet(), "editAkeySet", callback);
    }

    public void editNotice(JsonObject body, ResultCallback<BaseBean> callback) {
        network.request(mNoticeApi.editNotice(body), "editNotice", callback);
    }

    public void getNoticeDetails(int id, int queryType, ResultCallback<NoticeDetailsResponse> callback) {
        network.request(mNoticeApi.getNoticeDetails(id, queryType), "getNoticeDetails", callback);
    }

    public void getByNoticeAppParam(JsonObject body, ResultCallback<NoticeListResponse> callback) {
        network.request(mNoticeApi.getByNoticeAppParam(body), "getByNoticeAppParam", callback);
    }

    public void getNoticeClassAccessory(int id, ResultCallback<NoticeAccessoryResponse> callback) {
        network.request(mNoticeApi.getNoticeClassAccessory(id), "getNoticeClassAccessory", callback);
    }

    public void getSysNoticeAppParam(JsonObject body, ResultCallback<NoticeSysListResponse> callback) {
        network.request(mNoticeApi.getSysNoticeAppParam(body), "getSysNoticeAppParam", callback);
    }

    /**
     * Forwards to the getPersonDetail endpoint and passes "getPersonDetail" as the name, not the
     * method's own name.
     */
    public void getReadState(JsonObject body, ResultCallback<NoticeReadStateResponse> callback) {
        network.request(mNoticeApi.getPersonDetail(body), "getPersonDetail", callback);
    }

    /**
     * Callers pass only the notice id and the body is built here, so id 42 is sent as
     * {"noticeId":42}.
     */
    public void remindUnreadPerson(int id, ResultCallback<BaseBean> callback) {
        JsonObject params = new JsonObject();
        params.addProperty("noticeId", id);
        network.request(mNoticeApi.remindUnreadPerson(params), "remindUnreadPerson", callback);
    }
}
