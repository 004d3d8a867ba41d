/*
 * Has no fields, so a receiver can react only to its type.
 */
package net.allerex.zaomeng.compoent_basic.event;

/**
 * 账号异地登录自动登录，成功后的跳转事件
 */
public class ReLoginEvent
{
    public ReLoginEvent()
    {

    }
}
