// Stand-in for the JMessage SDK (cn.jpush.im), which no registry serves: in-memory chat.
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ConversationType;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * One conversation of the logged-in user, with its messages oldest first and its unread count.
 */
public class Conversation {
    final String owner;
    private final ConversationType type;
    private final String targetId;
    private final Object targetInfo;
    final List<Message> messages = new ArrayList<>();
    int unread;
    long lastMsgDate;

    Conversation(String owner, ConversationType type, String targetId, Object targetInfo, long created) {
        this.owner = owner;
        this.type = type;
        this.targetId = targetId;
        this.targetInfo = targetInfo;
        this.lastMsgDate = created;
    }

    /**
     * The logged-in user's single conversation with userName, made when there is none; null when
     * nobody is logged in.
     */
    public static Conversation createSingleConversation(String userName) {
        return LocalServer.conversation(ConversationType.single, userName, true);
    }

    public static Conversation createGroupConversation(long groupId) {
        return LocalServer.conversation(ConversationType.group, String.valueOf(groupId), true);
    }

    public ConversationType getType() {
        return type;
    }

    /** User name of a single conversation, group id (as text) of a group. */
    public String getTargetId() {
        return targetId;
    }

    public Object getTargetInfo() {
        return targetInfo;
    }

    /** A single conversation's: the other's nickname, else the user name; a group's: its name, else its id. */
    public String getTitle() {
        String name = type == ConversationType.single ? LocalServer.nickname(targetId) : LocalServer.groupName(targetId);
        return name == null || name.isEmpty() ? targetId : name;
    }

    public int getUnReadMsgCnt() {
        synchronized (LocalServer.LOCK) {
            return unread;
        }
    }

    public boolean resetUnreadCount() {
        synchronized (LocalServer.LOCK) {
            unread = 0;
            return true;
        }
    }

    public Message getLatestMessage() {
        synchronized (LocalServer.LOCK) {
            return messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }
    }

    /** Time of the latest message, or of the conversation's making when it has none. */
    public long getLastMsgDate() {
        synchronized (LocalServer.LOCK) {
            return lastMsgDate;
        }
    }

    public String getLatestText() {
        Message latest = getLatestMessage();
        if (latest == null) {
            return "";
        }
        switch (latest.getContentType()) {
            case image:
                return "[图片]";
            case voice:
                return "[语音]";
            default:
                return ((TextContent) latest.getContent()).getText();
        }
    }

    /** A copy of the messages, oldest first. */
    public List<Message> getAllMessage() {
        synchronized (LocalServer.LOCK) {
            return new ArrayList<>(messages);
        }
    }

    /** A new outgoing message, kept in this conversation with status created until it is sent. */
    public Message createSendMessage(MessageContent content) {
        return LocalServer.newMessage(this, content);
    }

    public Message createSendTextMessage(String text) {
        return createSendMessage(new TextContent(text));
    }

    public Message createSendImageMessage(File imageFile) throws FileNotFoundException {
        return createSendMessage(new ImageContent(imageFile));
    }

    public boolean deleteMessage(int messageId) {
        synchronized (LocalServer.LOCK) {
            for (int i = 0; i < messages.size(); i++) {
                if (messages.get(i).getId() == messageId) {
                    messages.remove(i);
                    return true;
                }
            }
            return false;
        }
    }
}
