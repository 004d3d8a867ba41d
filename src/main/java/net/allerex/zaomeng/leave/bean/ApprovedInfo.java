/*
 * Holds one approver entry: an id and name, a picture summary, reject and reply messages each with
 * a time string, and a result string. It is Parcelable so it can travel in an Intent or Bundle,
 * and LeaveDetailsTeacherInfo parcels lists of it through CREATOR. The Parcel constructor reads
 * fields in the same order that writeToParcel writes them: one int, then seven strings.
 */
package net.allerex.zaomeng.leave.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *  审批 的人员信息
 */
public class ApprovedInfo implements Parcelable {

    /**
     * The fields are public and also have getters and setters, so callers can use either.
     */
    public int approverId;
    public String approverName;
    public String picSummary;
    public String rejectMessage;
    public String rejectMsgTime;
    public String replyMessage;
    public String replyMsgTime;
    public String result;

    public ApprovedInfo() {
    }

    public int getApproverId() {
        return approverId;
    }

    public void setApproverId(int approverId) {
        this.approverId = approverId;
    }

    public String getApproverName() {
        return approverName;
    }

    public void setApproverName(String approverName) {
        this.approverName = approverName;
    }

    public String getPicSummary() {
        return picSummary;
    }

    public void setPicSummary(String picSummary) {
        this.picSummary = picSummary;
    }

    public String getRejectMessage() {
        return rejectMessage;
    }

    public void setRejectMessage(String rejectMessage) {
        this.rejectMessage = rejectMessage;
    }

    public String getRejectMsgTime() {
        return rejectMsgTime;
    }

    public void setRejectMsgTime(String rejectMsgTime) {
        this.rejectMsgTime = rejectMsgTime;
    }

    public String getReplyMessage() {
        return replyMessage;
    }

    public void setReplyMessage(String replyMessage) {
        this.replyMessage = replyMessage;
    }

    public String getReplyMsgTime() {
        return replyMsgTime;
    }

    public void setReplyMsgTime(String replyMsgTime) {
        this.replyMsgTime = replyMsgTime;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * Must mirror writeToParcel exactly. If only one side were reordered, every later field would
     * shift; for example, approverName would receive picSummary's value.
     */
    protected ApprovedInfo(Parcel in) {
        approverId = in.readInt();
        approverName = in.readString();
        picSummary = in.readString();
        rejectMessage = in.readString();
        rejectMsgTime = in.readString();
        replyMessage = in.readString();
        replyMsgTime = in.readString();
        result = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the contract the Parcel constructor reads back; add any new
        // field at the same position on both sides.
        dest.writeInt(approverId);
        dest.writeString(approverName);
        dest.writeString(picSummary);
        dest.writeString(rejectMessage);
        dest.writeString(rejectMsgTime);
        dest.writeString(replyMessage);
        dest.writeString(replyMsgTime);
        dest.writeString(result);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * The static CREATOR that Android looks up to rebuild this type, including when it appears
     * inside typed lists such as LeaveDetailsTeacherInfo.approved.
     */
    public static final Creator<ApprovedInfo> CREATOR = new Creator<ApprovedInfo>() {
        @Override
        public ApprovedInfo createFromParcel(Parcel in) {
            return new ApprovedInfo(in);
        }

        @Override
        public ApprovedInfo[] newArray(int size) {
            return new ApprovedInfo[size];
        }
    };
}
