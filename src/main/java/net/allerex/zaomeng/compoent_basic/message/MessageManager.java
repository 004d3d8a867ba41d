package net.allerex.zaomeng.compoent_basic.message;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.Network;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.data.network.RetrofitUtil;
import net.allerex.zaomeng.compoent_basic.event.MessageEvent;
import net.allerex.zaomeng.compoent_basic.log.AppLog;

import org.greenrobot.eventbus.EventBus;

/**
 * @desc 工作台菜单的未读消息数（红点）：从服务器取回后以 MessageEvent 发出，工作台据此显示
 */
public class MessageManager {
    private static final String TAG = "MessageManager";
    private static volatile MessageManager instance;
    private final Network network = new Network();
    /**
     * 最近一次取回的未读数，还没取过时为 null
     */
    private MessageEntity messageEntity;

    private MessageManager() {
    }

    public static MessageManager getInstance() {
        if (instance == null) {
            synchronized (MessageManager.class) {
                if (instance == null) {
                    instance = new MessageManager();
                }
            }
        }
        return instance;
    }

    private MessageApi api() {
        // getRetrofit is rebuilt after a token change, so it is asked for on each call
        return RetrofitUtil.getRetrofit().create(MessageApi.class);
    }

    /**
     * 重新取未读数，成功后发出 MessageEvent
     */
    public void updateMessageNum() {
        network.request(api().getUnreadNum(), TAG, new ResultCallback<MessageEntity>() {
            @Override
            public void onSuccess(MessageEntity entity) {
                if (entity.getCode() == Code.SUCCESS) {
                    messageEntity = entity;
                    EventBus.getDefault().post(new MessageEvent(entity));
                } else {
                    AppLog.w(TAG, "未读数获取失败：" + entity.getMessage());
                }
            }

            @Override
            public void onError(String msg) {
                AppLog.w(TAG, "未读数获取失败：" + msg);
            }
        });
    }

    /**
     * 一类消息已读（type 0：工作台菜单 flag），之后重新取未读数
     */
    public void readMessage(int type, String flag) {
        network.request(api().readMessage(type, flag), TAG, new ResultCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                if (bean.getCode() == Code.SUCCESS) {
                    updateMessageNum();
                }
            }

            @Override
            public void onError(String msg) {
                AppLog.w(TAG, "消息已读失败：" + msg);
            }
        });
    }

    /**
     * 菜单 flag 最近一次取回的未读数
     */
    public int getMessageNum(String flag) {
        return messageEntity == null ? 0 : messageEntity.getNum(flag);
    }
}
