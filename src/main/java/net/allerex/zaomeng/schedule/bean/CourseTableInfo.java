/*
 * Plain data holder for one timetable entry: class, course, section, teacher name, ids and weekIn.
 */
package net.allerex.zaomeng.schedule.bean;

public class CourseTableInfo {
    public String className="";
    public String course="";
    public String section="";
    public String teacherName="";
    public int classid=0;
    public int courseid=0;
    public int weekIn=0;
}
