/*
 * Has no fields, so only its type carries meaning to a receiver.
 */
package net.allerex.zaomeng.compoent_basic.event;

/**
 * 工作台列表点击事件
 */
public class WorkMenuEvent
{
    public WorkMenuEvent()
    {

    }
}
