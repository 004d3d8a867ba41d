/*
 * Holds one unread count as a public int set by the constructor.
 */
package net.allerex.zaomeng.compoent_basic.event;

public class UnReadMsgEvent
{
    public int count;
    public UnReadMsgEvent(int count){
        this.count=count;
    }
}
