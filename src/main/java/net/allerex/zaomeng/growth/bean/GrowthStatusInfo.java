/*
 * One student's manual row inside a GrowthStatusBean page: ids, status texts, names and comments
 * filled from the server JSON, plus expandable and first, which carry no logic here.
 */
package net.allerex.zaomeng.growth.bean;

public class GrowthStatusInfo {

    //成长手册id
    public int id;
    public int studentid;
    public int classid;
    public String bak4;//手册提交时间

    //顶部状态显示
    public String commitStatus;
    public String evaluationStatus;

    //学生信息
    public String stuName;

    //班级信息
    public String className;

    public boolean expandable;
    public String first;


    public String headTeacherComments;
    public String parentsComments;
    public String picSummary;
}
