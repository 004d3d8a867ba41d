/*
 * Carries an error message as a single public string set by the constructor.
 */
package net.allerex.zaomeng.compoent_basic.event;

public class CacheErrorEvent
{
    public String msg;

    public CacheErrorEvent(String msg)
    {
        this.msg = msg;
    }
}
