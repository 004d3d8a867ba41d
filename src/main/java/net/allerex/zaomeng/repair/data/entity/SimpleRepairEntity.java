/*
 * Holds one repair application of the simple flow as twelve private fields extending BaseBean.
 * Each field is read and set only through its own getter and setter, and nothing is checked,
 * converted or derived, so every code and time keeps the exact form it was stored in.
 */
package net.allerex.zaomeng.repair.data.entity;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;

/**
 * One repair application of the simple flow. num is its id. status is "1" not repaired,
 * "2" repaired, "3" rejected; state is the caller's relation to it: "1" the caller applied,
 * "2" the caller is its serviceman, "3" another service person. applicatTime is in epoch
 * milliseconds.
 */
public class SimpleRepairEntity extends BaseBean {
    /**
     * An int, so an entity whose id was never set reads 0 rather than null.
     */
    private int num;
    /**
     * Both codes are Strings, so compare them as text, for example "2".equals(getStatus()), not as
     * numbers.
     */
    private String status;
    private String state;
    /**
     * Int ids read 0 when never set, and so does repairServicemanId.
     */
    private int deviceId;
    private String deviceName;
    private int repairServicemanId;
    private String repairName;
    /**
     * Held as a String of milliseconds, so parse it, for example with Long.parseLong, before
     * building a date from it.
     */
    private String applicatTime;
    private String content;
    private String picsummary1;
    private String headPic;
    private String applicationman;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getRepairServicemanId() {
        return repairServicemanId;
    }

    public void setRepairServicemanId(int repairServicemanId) {
        this.repairServicemanId = repairServicemanId;
    }

    public String getRepairName() {
        return repairName;
    }

    public void setRepairName(String repairName) {
        this.repairName = repairName;
    }

    public String getApplicatTime() {
        return applicatTime;
    }

    public void setApplicatTime(String applicatTime) {
        this.applicatTime = applicatTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPicsummary1() {
        return picsummary1;
    }

    public void setPicsummary1(String picsummary1) {
        this.picsummary1 = picsummary1;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getApplicationman() {
        return applicationman;
    }

    public void setApplicationman(String applicationman) {
        this.applicationman = applicationman;
    }
}
