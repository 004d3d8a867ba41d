// Stand-in for the JMessage SDK (cn.jpush.im), which no registry serves: in-memory chat.
package cn.jpush.im.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.LocalServer;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Log-in, conversations and sending, backed by LocalServer. Events go to the registered
 * receivers' public one-argument methods named onEvent or onEventMainThread whose parameter takes
 * the event; both are called on the main thread, and not after the receiver is unregistered.
 */
public class JMessageClient {
    private static final List<Object> receivers = new CopyOnWriteArrayList<>();

    public static void init(Context context) {
        LocalServer.init(context);
    }

    public static void init(Context context, boolean msgRoaming) {
        init(context);
    }

    public static void login(String userName, String password, final BasicCallback callback) {
        final int code = LocalServer.login(userName, password);
        if (callback == null) {
            return;
        }
        main(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(code, code == 0 ? "Success"
                        : code == LocalServer.ERROR_INVALID_PASSWORD ? "invalid password" : "user name or password empty");
            }
        });
    }

    public static void logout() {
        LocalServer.logout();
    }

    public static UserInfo getMyInfo() {
        return LocalServer.myInfo();
    }

    public static void registerEventReceiver(Object receiver) {
        if (!receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public static void unRegisterEventReceiver(Object receiver) {
        receivers.remove(receiver);
    }

    /** Latest first; null when nobody is logged in. */
    public static List<Conversation> getConversationList() {
        return LocalServer.conversations();
    }

    public static Conversation getSingleConversation(String userName) {
        return LocalServer.conversation(ConversationType.single, userName, false);
    }

    /** The app has one app key, so appKey makes no difference. */
    public static Conversation getSingleConversation(String userName, String appKey) {
        return getSingleConversation(userName);
    }

    public static Conversation getGroupConversation(long groupId) {
        return LocalServer.conversation(ConversationType.group, String.valueOf(groupId), false);
    }

    public static void enterSingleConversation(String userName) {
        LocalServer.enter(ConversationType.single, userName);
    }

    public static void enterGroupConversation(long groupId) {
        LocalServer.enter(ConversationType.group, String.valueOf(groupId));
    }

    public static void exitConversation() {
        LocalServer.exit();
    }

    public static boolean deleteSingleConversation(String userName) {
        return LocalServer.deleteConversation(ConversationType.single, userName);
    }

    public static boolean deleteGroupConversation(long groupId) {
        return LocalServer.deleteConversation(ConversationType.group, String.valueOf(groupId));
    }

    public static int getAllUnReadMsgCount() {
        return LocalServer.unreadTotal();
    }

    public static void sendMessage(Message message) {
        Message forMe = LocalServer.send(message);
        if (forMe != null) {
            post(new MessageEvent(forMe));
        }
    }

    /**
     * Hand-in for a run or test: fromUserName sends text to the logged-in user from another
     * device. False when nobody is logged in.
     */
    public static boolean deliver(String fromUserName, String text) {
        Message forMe = LocalServer.receiveText(fromUserName, text);
        if (forMe == null) {
            return false;
        }
        post(new MessageEvent(forMe));
        return true;
    }

    /**
     * Hand-in for a run or test: the server ends the logged-in user's session here (reason
     * user_logout: logged in on another device). False when nobody is logged in.
     */
    public static boolean changeLoginState(LoginStateChangeEvent.Reason reason) {
        UserInfo myInfo = LocalServer.myInfo();
        if (myInfo == null) {
            return false;
        }
        LocalServer.logout();
        post(new LoginStateChangeEvent(reason, myInfo));
        return true;
    }

    private static void post(final Object event) {
        for (final Object receiver : receivers) {
            for (final Method method : receiver.getClass().getMethods()) {
                if ((method.getName().equals("onEvent") || method.getName().equals("onEventMainThread"))
                        && method.getParameterTypes().length == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    main(new Runnable() {
                        @Override
                        public void run() {
                            if (!receivers.contains(receiver)) {
                                return;
                            }
                            try {
                                method.invoke(receiver, event);
                            } catch (IllegalAccessException e) {
                                throw new IllegalStateException(e);
                            } catch (InvocationTargetException e) {
                                Throwable cause = e.getCause();
                                if (cause instanceof RuntimeException) {
                                    throw (RuntimeException) cause;
                                }
                                throw new IllegalStateException(cause);
                            }
                        }
                    });
                }
            }
        }
    }

    private static void main(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
