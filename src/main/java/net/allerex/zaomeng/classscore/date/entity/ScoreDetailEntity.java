/*
 * Holds one scoring record of a day's class score details, as grouped under
 * ScoreDetailResponse.DetailBean. Every value stays as the server's text; the class does no
 * parsing or formatting of its own.
 */
package net.allerex.zaomeng.classscore.date.entity;

import java.util.List;

/**
 * One scoring record in the details: the commentary, when (ms), the method letter, the chosen
 * options as text, the remark and its pictures.
 */
public class ScoreDetailEntity {
    private String commentaryName;
    /**
     * Milliseconds as a string: convert with Long.parseLong before formatting, which throws
     * NumberFormatException on an empty or non-numeric value.
     */
    private String inputTime;
    private String methodType;
    private String method;
    private String content;
    /**
     * One string per picture of the remark, in the order of the list the server sends.
     */
    private List<String> picsummaryList;

    public String getCommentaryName() {
        return commentaryName;
    }

    public void setCommentaryName(String commentaryName) {
        this.commentaryName = commentaryName;
    }

    public String getInputTime() {
        return inputTime;
    }

    public void setInputTime(String inputTime) {
        this.inputTime = inputTime;
    }

    public String getMethodType() {
        return methodType;
    }

    public void setMethodType(String methodType) {
        this.methodType = methodType;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getPicsummaryList() {
        return picsummaryList;
    }

    public void setPicsummaryList(List<String> picsummaryList) {
        this.picsummaryList = picsummaryList;
    }
}
