package net.allerex.zaomeng.compoent_basic.rong.setting;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import net.allerex.zaomeng.compoent_basic.log.AppLog;

/**
 * Conversation settings of the chat settings screen.
 */
public class OperationRong {
    private static final String TAG = OperationRong.class.getSimpleName();

    /**
     * Pins the conversation to the top of the list, or unpins it.
     */
    public static void setConversationTop(Conversation.ConversationType type, String targetId, final boolean isTop) {
        if (RongIM.getInstance() == null || type == null) {
            return;
        }
        RongIM.getInstance().setConversationToTop(type, targetId, isTop, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                AppLog.d(TAG, "置顶设置成功：" + isTop);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                AppLog.e(TAG, "置顶设置失败：" + errorCode);
            }
        });
    }

    /**
     * dnd true: no notifications for new messages of the conversation; false: notify again.
     */
    public static void setConverstionNotif(Conversation.ConversationType type, String targetId, boolean dnd) {
        if (RongIM.getInstance() == null || type == null) {
            return;
        }
        Conversation.ConversationNotificationStatus status = dnd
                ? Conversation.ConversationNotificationStatus.DO_NOT_DISTURB
                : Conversation.ConversationNotificationStatus.NOTIFY;
        RongIM.getInstance().setConversationNotificationStatus(type, targetId, status,
                new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                    @Override
                    public void onSuccess(Conversation.ConversationNotificationStatus result) {
                        AppLog.d(TAG, "消息免打扰设置成功：" + result);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        AppLog.e(TAG, "消息免打扰设置失败：" + errorCode);
                    }
                });
    }
}
