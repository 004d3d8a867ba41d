/*
 * Plain data holder for a course period: name, section, start and end times, and numeric ids.
 */
package net.allerex.zaomeng.schedule.bean;

public class CourseManageInfo {
    public String coursename="";
    public String endtime="";
    public String section="";
    public String starttime="";
    public int coursenumber=0;
    public int id=0;
    public int schoolid=0;
}
