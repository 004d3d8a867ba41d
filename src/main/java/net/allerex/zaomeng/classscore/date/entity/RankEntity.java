/*
 * Describes one class row of the ranking list: class name and id, an image path, star and total
 * values, teacher name and user id, each with a getter and setter for the list reply to fill.
 */
package net.allerex.zaomeng.classscore.date.entity;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;

/**
 * Description:班级排行
 */

public class RankEntity extends BaseBean{


    /**
     * classname : 高一（9班）
     * id : 9
     * picsummary : /allerex_engin/images/classicon/1132/201707/99be9f48-a508-4c71-be38-2f46ed5d78cf.png
     * starsValue : 33
     * totalValue : 6453
     */

    private String classname;
    private int id;
    /**
     * In the sample this is a server-relative path beginning with a slash, not a full URL.
     */
    private String picsummary;
    /**
     * Held as text, unlike totalValue, so numeric use needs parsing.
     */
    private String starsValue;
    /**
     * teacherName and userid are absent from the sample, so a reply without them leaves null and
     * 0.
     */
    private String teacherName;
    private int totalValue;
    private int userid;

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPicsummary() {
        return picsummary;
    }

    public void setPicsummary(String picsummary) {
        this.picsummary = picsummary;
    }

    public String getStarsValue() {
        return starsValue;
    }

    public void setStarsValue(String starsValue) {
        this.starsValue = starsValue;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public int getTotalValue() {
        return totalValue;
    }

    public void setTotalValue(int totalValue) {
        this.totalValue = totalValue;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }
}
