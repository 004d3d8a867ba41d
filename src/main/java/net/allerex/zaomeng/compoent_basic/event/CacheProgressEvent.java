package net.allerex.zaomeng.compoent_basic.event;

/**
 * Holds a progress value and its upper bound as public ints, both set by the constructor.
 */
public class CacheProgressEvent
{
    public int progress;
    public int max;

    public CacheProgressEvent(int progress, int max)
    {
        this.progress = progress;
        this.max = max;
    }
}
