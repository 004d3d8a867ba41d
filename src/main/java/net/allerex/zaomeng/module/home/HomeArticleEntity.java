/*
 * Plain data holder for one home article, with a getter and setter per field and no checks; being
 * Serializable, it can be passed whole in a Bundle or Intent.
 */
package net.allerex.zaomeng.module.home;

import java.io.Serializable;

/**
 * One article of a home catalog. archievedTime is the publish time in epoch milliseconds, as
 * digits.
 */
public class HomeArticleEntity implements Serializable {
    private int id;
    private String title;
    private String content;
    /**
     * Kept as text, so code that shows or compares the time must first parse it, for example with
     * Long.parseLong.
     */
    private String archievedTime;
    private String picsummary;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getArchievedTime() {
        return archievedTime;
    }

    public void setArchievedTime(String archievedTime) {
        this.archievedTime = archievedTime;
    }

    public String getPicsummary() {
        return picsummary;
    }

    public void setPicsummary(String picsummary) {
        this.picsummary = picsummary;
    }
}
