/*
 * Groups file metadata in public fields that stay at Java defaults (null, 0) until assigned; only
 * the implicit constructor exists.
 */
package net.allerex.zaomeng.compoent_basic.event;

public class StoryFileEvent
{
    public long id;
    public String fileName;
    public String mediaType;
    public String fileTime;
    public String mediaPath;
    public String fileLoaclPath;
    public int fileSize;
}
