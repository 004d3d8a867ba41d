package net.allerex.zaomeng.module.contact.entity;

/**
 * Posted after a chat message is sent, so the conversation list reloads.
 */
public class IMEvent {
    public String msg;

    public IMEvent(String msg) {
        this.msg = msg;
    }
}
