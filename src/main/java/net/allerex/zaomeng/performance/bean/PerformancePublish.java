/*
 * Request fields for creating a performance record, with arrays naming the students it applies to.
 */
package net.allerex.zaomeng.performance.bean;

/*
*创建表现记录请求参数对象*/
public class PerformancePublish {
    public String content;            //表现记录内容
    public String picSummary;
    public int classId;
    public int communityId;
    public int performanceStatusId;            //评价等级id
    public Integer[] studentIds;
    public String[] studentNames;

}
