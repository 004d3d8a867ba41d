// Part of the JMessage stand-in (cn.jpush.im), not an SDK class: the in-memory chat server and the local store of every user on this device.
package cn.jpush.im.android.api.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.api.BasicCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Accounts, the conversations of every user (kept after log-out, as the server keeps them) and
 * the files sent with voice and image messages. One user is logged in at a time. A message to a
 * user of this app lands in that user's conversation with the sender, unread until that user has
 * the conversation open.
 */
public final class LocalServer {
    public static final int ERROR_INVALID_PARAMETER = 871301;
    public static final int ERROR_NOT_LOGGED_IN = 871300;
    public static final int ERROR_INVALID_PASSWORD = 801004;
    public static final int ERROR_FILE_NOT_FOUND = 871404;

    static final Object LOCK = new Object();
    private static final Map<String, String> passwords = new HashMap<>();
    private static final Map<String, String> nicknames = new HashMap<>();
    private static final Map<String, String> groupNames = new HashMap<>();
    private static final Map<String, List<Conversation>> stores = new HashMap<>();
    /** Server copies of the files of received messages, by the receiver's local path. */
    private static final Map<String, byte[]> files = new HashMap<>();
    private static Context context;
    private static String appKey = "";
    private static String me;
    private static Conversation entered;
    private static int nextId = 1;

    private LocalServer() {
    }

    /** Keeps the context for received files; the app key is the manifest's JPUSH_APPKEY. */
    public static void init(Context ctx) {
        synchronized (LOCK) {
            context = ctx.getApplicationContext();
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle meta = info.metaData;
                if (meta != null && meta.getString("JPUSH_APPKEY") != null) {
                    appKey = meta.getString("JPUSH_APPKEY");
                }
            } catch (PackageManager.NameNotFoundException e) {
                appKey = "";
            }
        }
    }

    /**
     * Logs userName in. The first log-in of a name not registered yet registers it; later ones must
     * give the same password.
     */
    public static int login(String userName, String password) {
        if (userName == null || userName.isEmpty() || password == null || password.isEmpty()) {
            return ERROR_INVALID_PARAMETER;
        }
        synchronized (LOCK) {
            String known = passwords.get(userName);
            if (known != null && !known.equals(password)) {
                return ERROR_INVALID_PASSWORD;
            }
            passwords.put(userName, password);
            me = userName;
            entered = null;
            return 0;
        }
    }

    /**
     * Registers an account with its nickname, as the school's server does for each of its users.
     */
    public static void register(String userName, String password, String nickname) {
        synchronized (LOCK) {
            passwords.put(userName, password);
            nicknames.put(userName, nickname);
        }
    }

    /** Registers a chat group with its name, as the school's server does for its groups. */
    public static void registerGroup(long groupId, String name) {
        synchronized (LOCK) {
            groupNames.put(String.valueOf(groupId), name);
        }
    }

    /** The group's name, or null. */
    static String groupName(String groupId) {
        synchronized (LOCK) {
            return groupNames.get(groupId);
        }
    }

    /** The account's nickname, or null. */
    static String nickname(String userName) {
        synchronized (LOCK) {
            return nicknames.get(userName);
        }
    }

    /** Hand-in for a test: forgets every conversation and file, as a fresh server; accounts stay. */
    public static void clear() {
        synchronized (LOCK) {
            stores.clear();
            files.clear();
            me = null;
            entered = null;
        }
    }

    public static void logout() {
        synchronized (LOCK) {
            me = null;
            entered = null;
        }
    }

    /** The logged-in user, or null. */
    public static UserInfo myInfo() {
        synchronized (LOCK) {
            return me == null ? null : new UserInfo(me, appKey);
        }
    }

    /** The logged-in user's conversations, latest first; null when nobody is logged in. */
    public static List<Conversation> conversations() {
        synchronized (LOCK) {
            if (me == null) {
                return null;
            }
            List<Conversation> list = new ArrayList<>(store(me));
            Collections.sort(list, new Comparator<Conversation>() {
                @Override
                public int compare(Conversation a, Conversation b) {
                    return Long.compare(b.lastMsgDate, a.lastMsgDate);
                }
            });
            return list;
        }
    }

    /**
     * The logged-in user's conversation with targetId, made when create is true and there is
     * none; null when nobody is logged in.
     */
    public static Conversation conversation(ConversationType type, String targetId, boolean create) {
        synchronized (LOCK) {
            return me == null ? null : find(me, type, targetId, create);
        }
    }

    public static boolean deleteConversation(ConversationType type, String targetId) {
        synchronized (LOCK) {
            Conversation conv = conversation(type, targetId, false);
            if (conv == null) {
                return false;
            }
            if (entered == conv) {
                entered = null;
            }
            return store(me).remove(conv);
        }
    }

    /** The conversation on screen: its messages count as read, now and while it stays open. */
    public static void enter(ConversationType type, String targetId) {
        synchronized (LOCK) {
            entered = conversation(type, targetId, true);
            if (entered != null) {
                entered.unread = 0;
            }
        }
    }

    public static void exit() {
        synchronized (LOCK) {
            entered = null;
        }
    }

    public static int unreadTotal() {
        synchronized (LOCK) {
            if (me == null) {
                return 0;
            }
            int total = 0;
            for (Conversation conv : store(me)) {
                total += conv.unread;
            }
            return total;
        }
    }

    static Message newMessage(Conversation conv, MessageContent content) {
        synchronized (LOCK) {
            Message message = new Message(nextId++, conv, MessageDirect.send, content,
                    System.currentTimeMillis(), MessageStatus.created);
            conv.messages.add(message);
            return message;
        }
    }

    /**
     * Sends a message created in one of the logged-in user's conversations: it becomes
     * send_success and a copy goes to the other side (in a group, to every other user who has the
     * group's conversation). A message of another user's conversation, or with nobody logged in,
     * becomes send_fail. The send-complete callback hears the result. Returns the copy that
     * reached the logged-in user, if any.
     */
    public static Message send(Message message) {
        Message forMe = null;
        int code;
        synchronized (LOCK) {
            Conversation conv = message.conversation;
            if (me == null || !me.equals(conv.owner)) {
                message.status = MessageStatus.send_fail;
                code = ERROR_NOT_LOGGED_IN;
            } else {
                message.status = MessageStatus.send_success;
                if (!conv.messages.contains(message)) {
                    conv.messages.add(message);
                }
                conv.lastMsgDate = System.currentTimeMillis();
                forMe = deliver(conv, message);
                code = 0;
            }
        }
        final BasicCallback callback = message.onSendComplete;
        if (callback != null) {
            final int result = code;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(result, result == 0 ? "Success" : "not logged in");
                }
            });
        }
        return forMe;
    }

    /**
     * A text from fromUserName to the logged-in user, as if fromUserName sent it from another
     * device. Returns the logged-in user's copy, or null when nobody is logged in.
     */
    public static Message receiveText(String fromUserName, String text) {
        synchronized (LOCK) {
            if (me == null || fromUserName == null || fromUserName.isEmpty()) {
                return null;
            }
            Conversation theirs = find(fromUserName, ConversationType.single, me, true);
            Message sent = newMessage(theirs, new TextContent(text));
            sent.status = MessageStatus.send_success;
            theirs.lastMsgDate = sent.getCreateTime();
            return deliver(theirs, sent);
        }
    }

    /** Writes a received file again from the server's copy; false when there is none. */
    public static boolean download(String localPath) {
        byte[] data;
        synchronized (LOCK) {
            data = files.get(localPath);
        }
        return data != null && write(new File(localPath), data);
    }

    private static Message deliver(Conversation from, Message message) {
        Message forMe = null;
        if (from.getType() == ConversationType.single) {
            if (!from.getTargetId().equals(from.owner)) {
                Conversation to = find(from.getTargetId(), ConversationType.single, from.owner, true);
                forMe = receive(to, message);
            }
        } else {
            for (Map.Entry<String, List<Conversation>> entry : stores.entrySet()) {
                if (entry.getKey().equals(from.owner)) {
                    continue;
                }
                Conversation to = find(entry.getKey(), ConversationType.group, from.getTargetId(), false);
                if (to != null) {
                    Message copy = receive(to, message);
                    if (copy.conversation.owner.equals(me)) {
                        forMe = copy;
                    }
                }
            }
        }
        return forMe != null && forMe.conversation.owner.equals(me) ? forMe : null;
    }

    private static Message receive(Conversation to, Message message) {
        int id = nextId++;
        Message copy = new Message(id, to, MessageDirect.receive, copyContent(to.owner, id, message.getContent()),
                message.getCreateTime(), MessageStatus.receive_success);
        to.messages.add(copy);
        to.lastMsgDate = message.getCreateTime();
        if (!(to.owner.equals(me) && entered == to)) {
            to.unread++;
        }
        return copy;
    }

    /**
     * The receiver's content. A file is uploaded (read) at sending and written for the receiver
     * under the app's files; without a context the receiver shares the sender's file.
     */
    private static MessageContent copyContent(String owner, int id, MessageContent content) {
        try {
            if (content instanceof VoiceContent) {
                VoiceContent voice = (VoiceContent) content;
                return new VoiceContent(copyFile(owner, id, voice.getLocalPath()), voice.getDuration());
            } else if (content instanceof ImageContent) {
                return new ImageContent(copyFile(owner, id, ((ImageContent) content).getLocalPath()));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return content;
    }

    private static File copyFile(String owner, int id, String senderPath) throws IOException {
        File source = new File(senderPath);
        if (context == null) {
            return source;
        }
        byte[] data = Files.readAllBytes(source.toPath());
        String name = source.getName();
        int dot = name.lastIndexOf('.');
        File target = new File(new File(context.getFilesDir(), "jmessage/" + owner), id + (dot >= 0 ? name.substring(dot) : ""));
        if (!write(target, data)) {
            return source;
        }
        files.put(target.getAbsolutePath(), data);
        return target;
    }

    private static boolean write(File file, byte[] data) {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static List<Conversation> store(String owner) {
        List<Conversation> list = stores.get(owner);
        if (list == null) {
            list = new ArrayList<>();
            stores.put(owner, list);
        }
        return list;
    }

    private static Conversation find(String owner, ConversationType type, String targetId, boolean create) {
        for (Conversation conv : store(owner)) {
            if (conv.getType() == type && conv.getTargetId().equals(targetId)) {
                return conv;
            }
        }
        if (!create) {
            return null;
        }
        Object info = type == ConversationType.single
                ? new UserInfo(targetId, appKey) : new GroupInfo(Long.parseLong(targetId));
        Conversation conv = new Conversation(owner, type, targetId, info, System.currentTimeMillis());
        store(owner).add(conv);
        return conv;
    }
}
