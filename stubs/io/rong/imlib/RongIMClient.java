// Stand-in for the Rong IM SDK (io.rong.imlib), which no registry serves: in-memory chat.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.typingmessage.TypingStatus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Connection and conversations of every user on this device, in memory. One user is connected at
 * a time; the token names the user (the user id is the token's text before the first ':', or the
 * whole token). Messages of a private chat are shared by its two users, those of a group by every
 * user who opens it; each user keeps its own pin flag, notification status, read mark and cleared
 * history. Results reach the callbacks on the main thread.
 */
public class RongIMClient {
    private static final RongIMClient instance = new RongIMClient();
    private static final Object LOCK = new Object();
    private static TypingStatusListener typingStatusListener;
    private static String currentUserId;
    private static final Map<String, List<Message>> channels = new HashMap<>();
    private static final Map<String, Local> locals = new HashMap<>();
    private static int nextId = 1;

    /** One user's own state of one conversation. */
    private static class Local {
        final Conversation conversation;
        int readUpTo;
        int clearedUpTo;

        Local(Conversation conversation) {
            this.conversation = conversation;
        }
    }

    public enum ErrorCode {
        IPC_DISCONNECT(-2, "not connected"),
        PARAMETER_ERROR(33003, "parameter error");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            CONNECTED,
            DISCONNECTED
        }

        void onChanged(ConnectionStatus status);
    }

    public interface TypingStatusListener {
        void onTypingStatusChanged(Conversation.ConversationType type, String targetId,
                                   Collection<TypingStatus> typingStatusSet);
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class ConnectCallback extends ResultCallback<String> {
        /** The token names no user. */
        public abstract void onTokenIncorrect();
    }

    public static abstract class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public static RongIMClient getInstance() {
        return instance;
    }

    /**
     * The listener hears typing in the connected user's conversations; here only the connected
     * user types, so it is kept for the other side, which never runs in this process.
     */
    public static void setTypingStatusListener(TypingStatusListener listener) {
        typingStatusListener = listener;
    }

    /** Connects the token's user; onSuccess gets the user id, an empty token onTokenIncorrect. */
    public static RongIMClient connect(String token, final ConnectCallback callback) {
        if (token == null || token.trim().isEmpty()) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onTokenIncorrect();
                    }
                }
            });
            return instance;
        }
        int colon = token.indexOf(':');
        final String userId = colon > 0 ? token.substring(0, colon) : token;
        synchronized (LOCK) {
            currentUserId = userId;
        }
        success(callback, userId);
        return instance;
    }

    public void disconnect() {
        synchronized (LOCK) {
            currentUserId = null;
        }
    }

    public void logout() {
        disconnect();
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        synchronized (LOCK) {
            return currentUserId == null ? ConnectionStatusListener.ConnectionStatus.DISCONNECTED
                    : ConnectionStatusListener.ConnectionStatus.CONNECTED;
        }
    }

    public String getCurrentUserId() {
        synchronized (LOCK) {
            return currentUserId;
        }
    }

    /** The connected user's conversation, or null when it has neither settings nor messages. */
    public void getConversation(Conversation.ConversationType type, String targetId,
                                ResultCallback<Conversation> callback) {
        synchronized (LOCK) {
            if (!check(type, targetId, callback)) {
                return;
            }
            Local local = local(type, targetId, !visible(type, targetId).isEmpty());
            if (local != null) {
                local.conversation.setUnreadMessageCount(unread(local, type, targetId));
            }
            success(callback, local == null ? null : local.conversation);
        }
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        synchronized (LOCK) {
            if (!check(type, targetId, callback)) {
                return;
            }
            Local local = local(type, targetId, false);
            success(callback, local == null ? Conversation.ConversationNotificationStatus.NOTIFY
                    : local.conversation.getNotificationStatus());
        }
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  Conversation.ConversationNotificationStatus status,
                                                  ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        synchronized (LOCK) {
            if (!check(type, targetId, callback)) {
                return;
            }
            local(type, targetId, true).conversation.setNotificationStatus(status);
            success(callback, status);
        }
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop,
                                     ResultCallback<Boolean> callback) {
        synchronized (LOCK) {
            if (!check(type, targetId, callback)) {
                return;
            }
            local(type, targetId, true).conversation.setTop(isTop);
            success(callback, true);
        }
    }

    /** Clears the connected user's messages of the conversation; false when there is none. */
    public void clearMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        synchronized (LOCK) {
            if (!check(type, targetId, callback)) {
                return;
            }
            Local local = local(type, targetId, false);
            if (local != null) {
                local.clearedUpTo = lastId(type, targetId, Long.MAX_VALUE);
            }
            success(callback, local != null);
        }
    }

    /** Drops the connected user's history of the conversation up to recordTime (ms). */
    public void cleanRemoteHistoryMessages(Conversation.ConversationType type, String targetId, long recordTime,
                                           final OperationCallback callback) {
        synchronized (LOCK) {
            if (currentUserId == null || type == null || targetId == null) {
                final ErrorCode code = currentUserId == null ? ErrorCode.IPC_DISCONNECT : ErrorCode.PARAMETER_ERROR;
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onError(code);
                        }
                    }
                });
                return;
            }
            Local local = local(type, targetId, true);
            local.clearedUpTo = Math.max(local.clearedUpTo, lastId(type, targetId, recordTime));
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /** Marks every message of the conversation read by the connected user. */
    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId,
                                          ResultCallback<Boolean> callback) {
        synchronized (LOCK) {
            if (!check(type, targetId, callback)) {
                return;
            }
            local(type, targetId, true).readUpTo = lastId(type, targetId, Long.MAX_VALUE);
            success(callback, true);
        }
    }

    /** Up to count messages the connected user sees in the conversation, newest first. */
    public void getLatestMessages(Conversation.ConversationType type, String targetId, int count,
                                  ResultCallback<List<Message>> callback) {
        synchronized (LOCK) {
            if (!check(type, targetId, callback)) {
                return;
            }
            List<Message> visible = visible(type, targetId);
            List<Message> latest = new ArrayList<>();
            for (int i = visible.size() - 1; i >= 0 && latest.size() < count; i--) {
                latest.add(visible.get(i));
            }
            success(callback, latest);
        }
    }

    /**
     * Sends content from the connected user. A private chat's message is then in both users'
     * conversations; the sender has read it.
     */
    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            ResultCallback<Message> callback) {
        synchronized (LOCK) {
            if (!check(type, targetId, callback)) {
                return;
            }
            Message message = new Message(nextId++, type, targetId, currentUserId, content, System.currentTimeMillis());
            List<Message> channel = channels.get(channelKey(type, targetId));
            if (channel == null) {
                channel = new ArrayList<>();
                channels.put(channelKey(type, targetId), channel);
            }
            channel.add(message);
            local(type, targetId, true).readUpTo = message.getMessageId();
            if (type == Conversation.ConversationType.PRIVATE) {
                localOf(targetId, type, currentUserId, true);
            }
            success(callback, message);
        }
    }

    private static <T> boolean check(Conversation.ConversationType type, String targetId, final ResultCallback<T> callback) {
        if (currentUserId != null && type != null && targetId != null) {
            return true;
        }
        final ErrorCode code = currentUserId == null ? ErrorCode.IPC_DISCONNECT : ErrorCode.PARAMETER_ERROR;
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(code);
                }
            }
        });
        return false;
    }

    private static <T> void success(final ResultCallback<T> callback, final T result) {
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Private chats are keyed by both user ids, so each side finds the same messages. */
    private static String channelKey(Conversation.ConversationType type, String targetId) {
        if (type == Conversation.ConversationType.PRIVATE) {
            String a = currentUserId.compareTo(targetId) < 0 ? currentUserId : targetId;
            String b = a.equals(currentUserId) ? targetId : currentUserId;
            return type.getName() + ":" + a + "|" + b;
        }
        return type.getName() + ":" + targetId;
    }

    private static Local local(Conversation.ConversationType type, String targetId, boolean create) {
        return localOf(currentUserId, type, targetId, create);
    }

    private static Local localOf(String userId, Conversation.ConversationType type, String targetId, boolean create) {
        String key = userId + "|" + type.getName() + "|" + targetId;
        Local local = locals.get(key);
        if (local == null && create) {
            local = new Local(new Conversation(type, targetId));
            locals.put(key, local);
        }
        return local;
    }

    /** Messages of the conversation after the connected user's cleared mark, oldest first. */
    private static List<Message> visible(Conversation.ConversationType type, String targetId) {
        List<Message> visible = new ArrayList<>();
        List<Message> channel = channels.get(channelKey(type, targetId));
        if (channel == null) {
            return visible;
        }
        Local local = local(type, targetId, false);
        int clearedUpTo = local == null ? 0 : local.clearedUpTo;
        for (Message message : channel) {
            if (message.getMessageId() > clearedUpTo) {
                visible.add(message);
            }
        }
        return visible;
    }

    private static int unread(Local local, Conversation.ConversationType type, String targetId) {
        int count = 0;
        for (Message message : visible(type, targetId)) {
            if (message.getMessageId() > local.readUpTo && !message.getSenderUserId().equals(currentUserId)) {
                count++;
            }
        }
        return count;
    }

    /** Id of the last message sent at or before time, 0 when none. */
    private static int lastId(Conversation.ConversationType type, String targetId, long time) {
        int id = 0;
        List<Message> channel = channels.get(channelKey(type, targetId));
        if (channel != null) {
            for (Message message : channel) {
                if (message.getSentTime() <= time) {
                    id = message.getMessageId();
                }
            }
        }
        return id;
    }
}
