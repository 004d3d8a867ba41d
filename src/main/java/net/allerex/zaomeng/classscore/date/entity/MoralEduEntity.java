/*
 * Holds one entry of MoralEduResponse's typeList: a scoring type's id and name plus its today,
 * yesterday and total counts, each read and written through plain getters and setters.
 */
package net.allerex.zaomeng.classscore.date.entity;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;

public class MoralEduEntity extends BaseBean{


    /**
     * scoringtypeid : 1
     * scoringtypename : 课堂表现
     * todaynum : 0
     * totalnum : 13
     * yesterdaynum : 1
     */

    private int scoringtypeid;
    /**
     * Field names match the sample keys exactly, and nothing maps other names onto them, so a
     * renamed field would no longer match the reply.
     */
    private String scoringtypename;
    private int todaynum;
    /**
     * The counts are plain ints, so a key missing from the reply leaves its field at 0.
     */
    private int totalnum;
    private int yesterdaynum;

    public int getScoringtypeid() {
        return scoringtypeid;
    }

    public void setScoringtypeid(int scoringtypeid) {
        this.scoringtypeid = scoringtypeid;
    }

    public String getScoringtypename() {
        return scoringtypename;
    }

    public void setScoringtypename(String scoringtypename) {
        this.scoringtypename = scoringtypename;
    }

    public int getTodaynum() {
        return todaynum;
    }

    public void setTodaynum(int todaynum) {
        this.todaynum = todaynum;
    }

    public int getTotalnum() {
        return totalnum;
    }

    public void setTotalnum(int totalnum) {
        this.totalnum = totalnum;
    }

    public int getYesterdaynum() {
        return yesterdaynum;
    }

    public void setYesterdaynum(int yesterdaynum) {
        this.yesterdaynum = yesterdaynum;
    }
}
