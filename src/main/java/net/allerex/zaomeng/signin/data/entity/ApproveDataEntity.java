/*
 * Carries one sign-in's data as eleven private fields behind plain getters and setters.
 * Implementing Serializable lets a whole entity be written out and read back as one object.
 */
package net.allerex.zaomeng.signin.data.entity;

import java.io.Serializable;

/**
 * One teacher sign-in as the approval lists and the detail screen show it.
 */
public class ApproveDataEntity implements Serializable {
    private int id;//签到id
    private boolean isApproval;//当前用户可以审批
    private String depts;//部门, 逗号分隔
    /**
     * A String even though it holds milliseconds, so it must be parsed to a long before it can be
     * formatted.
     */
    private String signTime;//签到时间, 毫秒
    /**
     * An int, so an unset flag reads 0, which is neither of the two codes.
     */
    private int flag;//1 签到, 2 补签
    private String stuname;//签到人姓名
    private String place;//签到地点
    private String reason;//备注或补签原因
    private String pic1;//图片地址, 逗号分隔
    /**
     * Both coordinates are Strings, so parse them before using them as numbers.
     */
    private String localX;//经度
    private String localY;//纬度

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The getter isApproval() and setter setApproval() follow the bean rule for a boolean named
     * approval, so bean-based tools see the property as approval while the field is named
     * isApproval.
     */
    public boolean isApproval() {
        return isApproval;
    }

    public void setApproval(boolean approval) {
        isApproval = approval;
    }

    public String getDepts() {
        return depts;
    }

    public void setDepts(String depts) {
        this.depts = depts;
    }

    public String getSignTime() {
        return signTime;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getStuname() {
        return stuname;
    }

    public void setStuname(String stuname) {
        this.stuname = stuname;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getPic1() {
        return pic1;
    }

    public void setPic1(String pic1) {
        this.pic1 = pic1;
    }

    public String getLocalX() {
        return localX;
    }

    public void setLocalX(String localX) {
        this.localX = localX;
    }

    public String getLocalY() {
        return localY;
    }

    public void setLocalY(String localY) {
        this.localY = localY;
    }
}
