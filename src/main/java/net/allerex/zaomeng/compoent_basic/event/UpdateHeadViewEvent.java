/*
 * Holds a single path string, stored as given by the constructor.
 */
package net.allerex.zaomeng.compoent_basic.event;

public class UpdateHeadViewEvent
{
    public String path;
    public UpdateHeadViewEvent(String path)
    {
        this.path=path;
    }
}
