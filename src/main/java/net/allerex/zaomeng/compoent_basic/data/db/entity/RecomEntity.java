/*
 * Holds one recommended article as a plain bean that is never stored in the box. It carries the
 * html body, the cover, the counters and the viewer's own praise and collection flags. Every field
 * is a primitive or a String, so the whole object can be passed as a Serializable extra.
 */
package net.allerex.zaomeng.compoent_basic.data.db.entity;

import java.io.Serializable;

/**
 * 推荐文章（不存入数据库）
 */
public class RecomEntity implements Serializable {
    private int id;
    private String title;
    /**
     * 正文（html）
     */
    private String content;
    /**
     * 封面图
     */
    private String picsummary;
    /**
     * 发布时间（毫秒）
     */
    private String inputtime;
    /**
     * 浏览数
     */
    private int browse;
    /**
     * 点赞数
     */
    private int praise;
    /**
     * 评论数
     */
    private int commentinfos;
    /**
     * 1 为我已点赞
     */
    private int isPraiseMe;
    /**
     * 1 为我已收藏
     */
    private int isCollectionMe;
    /**
     * 文章类型，TJ 为推荐
     */
    private String noticetype;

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

    public String getPicsummary() {
        return picsummary;
    }

    public void setPicsummary(String picsummary) {
        this.picsummary = picsummary;
    }

    /**
     * The time comes as a String of milliseconds and must be parsed to a long before use;
     * Long.parseLong throws on a null or empty value.
     */
    public String getInputtime() {
        return inputtime;
    }

    public void setInputtime(String inputtime) {
        this.inputtime = inputtime;
    }

    public int getBrowse() {
        return browse;
    }

    public void setBrowse(int browse) {
        this.browse = browse;
    }

    public int getPraise() {
        return praise;
    }

    public void setPraise(int praise) {
        this.praise = praise;
    }

    public int getCommentinfos() {
        return commentinfos;
    }

    public void setCommentinfos(int commentinfos) {
        this.commentinfos = commentinfos;
    }

    /**
     * The flag and the praise count are separate fields and nothing here keeps them in step, so
     * changing one leaves the other as it was.
     */
    public int getIsPraiseMe() {
        return isPraiseMe;
    }

    public void setIsPraiseMe(int isPraiseMe) {
        this.isPraiseMe = isPraiseMe;
    }

    public int getIsCollectionMe() {
        return isCollectionMe;
    }

    public void setIsCollectionMe(int isCollectionMe) {
        this.isCollectionMe = isCollectionMe;
    }

    public String getNoticetype() {
        return noticetype;
    }

    public void setNoticetype(String noticetype) {
        this.noticetype = noticetype;
    }
}
