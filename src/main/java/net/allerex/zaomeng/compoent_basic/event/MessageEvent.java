/*
 * Wraps one MessageEntity in a public field; the constructor stores the reference passed in, not a
 * copy.
 */
package net.allerex.zaomeng.compoent_basic.event;

import net.allerex.zaomeng.compoent_basic.message.MessageEntity;

public class MessageEvent
{
    public MessageEntity messageEntity;

    public MessageEvent(MessageEntity messageEntity)
    {
        this.messageEntity = messageEntity;
    }
}
