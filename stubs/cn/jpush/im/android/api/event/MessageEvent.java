// Stand-in for the JMessage SDK (cn.jpush.im), which no registry serves: in-memory chat.
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Message;

/**
 * Posted to the event receivers when a message reaches the logged-in user.
 */
public class MessageEvent {
    private final Message message;

    public MessageEvent(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
