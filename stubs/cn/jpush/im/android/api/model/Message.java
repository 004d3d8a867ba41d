// Stand-in for the JMessage SDK (cn.jpush.im), which no registry serves: in-memory chat.
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.api.BasicCallback;

/**
 * One message in one user's conversation. The sender's and the receiver's copies are separate
 * objects with their own ids.
 */
public class Message {
    private final int id;
    final Conversation conversation;
    private final MessageDirect direct;
    private final MessageContent content;
    private final long createTime;
    MessageStatus status;
    BasicCallback onSendComplete;

    Message(int id, Conversation conversation, MessageDirect direct, MessageContent content,
            long createTime, MessageStatus status) {
        this.id = id;
        this.conversation = conversation;
        this.direct = direct;
        this.content = content;
        this.createTime = createTime;
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public MessageContent getContent() {
        return content;
    }

    public ContentType getContentType() {
        return content.getContentType();
    }

    public MessageStatus getStatus() {
        return status;
    }

    public MessageDirect getDirect() {
        return direct;
    }

    /** Milliseconds since the epoch. */
    public long getCreateTime() {
        return createTime;
    }

    public ConversationType getTargetType() {
        return conversation.getType();
    }

    /** The other side of the conversation: a UserInfo for a single chat, a GroupInfo for a group. */
    public Object getTargetInfo() {
        return conversation.getTargetInfo();
    }

    /** Called once, on the main thread, when a send that is under way ends. */
    public void setOnSendCompleteCallback(BasicCallback callback) {
        this.onSendComplete = callback;
    }
}
