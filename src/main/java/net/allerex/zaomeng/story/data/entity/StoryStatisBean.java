/*
 * Plain data holder for one StoryStatisBean record, and the element type of the records list in
 * StoryStatisResponse. It has nine private fields, each with a getter that returns the stored
 * value and a setter that overwrites it, with no checks or conversions.
 */
package net.allerex.zaomeng.story.data.entity;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;

public class StoryStatisBean extends BaseBean {
    /**
     * Unset fields keep Java defaults: the six int fields read 0 and the three String fields
     * (className, headPic, speaker) read null, so a zero id and a never-set id look the same.
     */
    private int classId;

    private String className;

    private int classNum;

    private int count;

    private int gradeNum;

    private String headPic;

    private int schoolNum;

    private String speaker;

    private int stuId;

    public int getClassId() {
        return classId;
    }

    /**
     * Setters store values as given; zero, negative and null values are all accepted.
     */
    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getClassNum() {
        return classNum;
    }

    public void setClassNum(int classNum) {
        this.classNum = classNum;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getGradeNum() {
        return gradeNum;
    }

    public void setGradeNum(int gradeNum) {
        this.gradeNum = gradeNum;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public int getSchoolNum() {
        return schoolNum;
    }

    public void setSchoolNum(int schoolNum) {
        this.schoolNum = schoolNum;
    }

    public String getSpeaker() {
        return speaker;
    }

    public void setSpeaker(String speaker) {
        this.speaker = speaker;
    }

    public int getStuId() {
        return stuId;
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
    }
}
