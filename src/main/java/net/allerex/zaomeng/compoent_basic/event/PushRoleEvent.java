/*
 * Holds a single title string, stored as given by the constructor.
 */
package net.allerex.zaomeng.compoent_basic.event;

public class PushRoleEvent
{
    public String title;
    public PushRoleEvent(String title){
        this.title = title;
    }
}
