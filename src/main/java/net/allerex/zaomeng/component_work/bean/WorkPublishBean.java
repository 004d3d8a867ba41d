/*
 * Gathers what is needed to publish a homework: the course, the target class ids, text and
 * optional media. String fields start as "" instead of null, and issubmit starts at 0.
 */
package net.allerex.zaomeng.component_work.bean;

import net.allerex.zaomeng.compoent_basic.data.db.entity.CourseEntity;

/**
 * desc: 作业参数
 */
public class WorkPublishBean {
    public long courseid;
    public CourseEntity course;
    public int[] classids;
    public String audioPath = "";
    public String content = "";
    public String picsummary1 = "";
    public String picsummary2 = "";
    public String picsummary3 = "";
    public String videoPath = "";
    public int audioDuration;
    public int issubmit = 0;
}
