package net.allerex.zaomeng.compoent_basic.message;

import io.reactivex.Observable;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;

import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/**
 * 未读消息 api
 */
public interface MessageApi {

    /**
     * 当前用户各工作台菜单的未读数
     */
    @GET("push/app/message/unread/count")
    Observable<MessageEntity> getUnreadNum();

    /**
     * 把一类消息（type 0：工作台菜单 flag）全部标为已读
     */
    @PUT("push/app/message/read/{type}/{flag}")
    Observable<BaseBean> readMessage(@Path("type") int type, @Path("flag") String flag);
}
