/*
 * Carries the same times, type codes, reason, picture summaries and approver level as
 * LeaveParameterAddBean, but adds studentId and has no copyUser field. Every value except the two
 * ints is a String, so the caller has to format times and codes before setting them. The class has
 * only getters and setters; any String left unset stays null.
 */
package net.allerex.zaomeng.leave.bean;

public class LeaveParameterEditBean {

    private String approverLevel;
    private String endTime;
    private String leaveSubType;
    private String leaveType;
    private String picSummary1;
    private String picSummary2;
    private String picSummary3;
    private String reason;
    private String startTime;
    /**
     * id and studentId are ints that default to 0, so an unset value cannot be told apart from a
     * real zero.
     */
    private int id;
    private int studentId;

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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }
}
