/*
 * Holds one log entry as a mutable bean extending BaseBean, with a private field and a plain
 * getter and setter per value. Text names such as repairName and forwardName sit beside the
 * numeric repairmanid and applicatid, and no logic here ties them together.
 */
package net.allerex.zaomeng.repair.data.entity;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;

public class SimpleLogEntity extends BaseBean {
    /**
     * Like every int field here, applicatid reads 0 if never set, so 0 cannot mark a real id.
     */
    private int applicatid;

    /**
     * bak2 and bak5 are opaque strings; this class gives them no meaning or checks.
     */
    private String bak2;

    private String bak5;

    private String comment;

    /**
     * Deal time and status stay raw strings; no parsing or validation happens here.
     */
    private String dealTime;

    private String dealstatus;

    private String forwardName;

    private int id;

    private String repairName;

    private int repairmanid;

    /**
     * headPic is a plain string with no format check here.
     */
    private String headPic;

    public int getApplicatid() {
        return this.applicatid;
    }

    public void setApplicatid(int applicatid) {
        this.applicatid = applicatid;
    }

    public String getBak2() {
        return this.bak2;
    }

    public void setBak2(String bak2) {
        this.bak2 = bak2;
    }

    public String getBak5() {
        return this.bak5;
    }

    public void setBak5(String bak5) {
        this.bak5 = bak5;
    }

    public String getComment() {
        return this.comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getDealTime() {
        return this.dealTime;
    }

    public void setDealTime(String dealTime) {
        this.dealTime = dealTime;
    }

    public String getDealstatus() {
        return this.dealstatus;
    }

    public void setDealstatus(String dealstatus) {
        this.dealstatus = dealstatus;
    }

    public String getForwardName() {
        return this.forwardName;
    }

    public void setForwardName(String forwardName) {
        this.forwardName = forwardName;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRepairName() {
        return this.repairName;
    }

    public void setRepairName(String repairName) {
        this.repairName = repairName;
    }

    public int getRepairmanid() {
        return this.repairmanid;
    }

    public void setRepairmanid(int repairmanid) {
        this.repairmanid = repairmanid;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }
}
