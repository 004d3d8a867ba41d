// Stand-in for the JMessage SDK (cn.jpush.im), which no registry serves: in-memory chat.
package cn.jpush.im.android.api.enums;

public enum MessageDirect {
    send, receive
}
