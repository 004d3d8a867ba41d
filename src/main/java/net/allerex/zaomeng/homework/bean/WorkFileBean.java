package net.allerex.zaomeng.homework.bean;

/**
 * 作业的一个附件：图片、视频、语音或文档
 * <p>
 * type is ".jpg", ".mp4", ".mp3" or the file's extension; url is set once the file is on the
 * server, path while it is a local file. from is 1 for a file added in this session (deleted from
 * OSS when the screen is left without submitting) and 2 after a failed upload (a tap retries).
 */
public class WorkFileBean {
    private String type;
    private String url;
    private String path;
    private String name;
    private long size;
    private int duration;   //语音时长，秒
    private int from;

    public WorkFileBean() {
    }

    public WorkFileBean(String type) {
        this.type = type;
    }

    public WorkFileBean(String type, String url) {
        this.type = type;
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }
}
