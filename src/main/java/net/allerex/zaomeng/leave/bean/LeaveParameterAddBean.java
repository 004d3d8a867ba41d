/*
 * Carries the fields of a leave submission: start and end times, type and subtype, a reason, up to
 * three picture summaries, an approver level, copied users and an id. Every value except id is a
 * String, so the caller has to format times and codes before setting them. The class has only
 * getters and setters, so any field left unset stays null, and id stays 0.
 */
package net.allerex.zaomeng.leave.bean;

public class LeaveParameterAddBean {

    private String approverLevel;
    private String endTime;
    /**
     * An int that defaults to 0, so an unset id cannot be told apart from a real zero.
     */
    private int id;
    private String leaveSubType;
    private String leaveType;
    private String picSummary1;
    private String picSummary2;
    private String picSummary3;
    private String reason;
    private String startTime;
    /**
     * Held as a single String, while LeaveDetailsTeacherInfo returns copied people as a list of
     * LeavePersonInfo.
     */
    private String copyUser;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getApproverLevel() {
        return approverLevel;
    }

    public void setApproverLevel(String approverLevel) {
        this.approverLevel = approverLevel;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getLeaveSubType() {
        return leaveSubType;
    }

    public void setLeaveSubType(String leaveSubType) {
        this.leaveSubType = leaveSubType;
    }

    public String getLeaveType() {
        return leaveType;
    }

    public void setLeaveType(String leaveType) {
        this.leaveType = leaveType;
    }

    public String getPicSummary1() {
        return picSummary1;
    }

    public void setPicSummary1(String picSummary1) {
        this.picSummary1 = picSummary1;
    }

    public String getPicSummary2() {
        return picSummary2;
    }

    public void setPicSummary2(String picSummary2) {
        this.picSummary2 = picSummary2;
    }

    public String getPicSummary3() {
        return picSummary3;
    }

    public void setPicSummary3(String picSummary3) {
        this.picSummary3 = picSummary3;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getCopyUser() {
        return copyUser;
    }

    public void setCopyUser(String copyUser) {
        this.copyUser = copyUser;
    }
}
