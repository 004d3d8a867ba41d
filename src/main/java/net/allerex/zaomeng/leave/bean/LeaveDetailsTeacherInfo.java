/*
 * Holds one leave application's detail: the applicant, start, end and apply times, int type codes
 * with name strings, up to three picture summaries, a status, and three lists (approved and
 * nextApproved of ApprovedInfo, copyUsers of LeavePersonInfo). It is Parcelable so it can be
 * passed between screens, and each nested list is flattened through its element type's own
 * CREATOR. writeToParcel and the Parcel constructor must list fields in the same order. That order
 * differs from the declaration order: the three lists come right after applyUserName, and id comes
 * last.
 */
package net.allerex.zaomeng.leave.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 教师端 请假 详情
 */
public class LeaveDetailsTeacherInfo implements Parcelable {

    private String applyPic;
    /**
     * Held as a long, while LeaveParameterAddBean and LeaveParameterEditBean carry start and end
     * times as Strings.
     */
    private long applyTime;
    private int applyUserId;
    private String applyUserName;
    private String censor;
    private String copyPerson;
    /**
     * disease, leaveType and matter are int codes here, while the request beans carry leaveType
     * and leaveSubType as Strings.
     */
    private int disease;
    private int leaveType;
    private int matter;
    private String diseaseName;
    private long endTime;
    private String matterName;
    private String picSummary1;
    private String picSummary2;
    private String picSummary3;
    private String reason;
    private long startTime;
    private int status;
    /**
     * These lists may be null. writeTypedList writes a null list as a marker, and
     * createTypedArrayList reads that marker back as null rather than as an empty list.
     */
    private List<ApprovedInfo> approved;
    private List<ApprovedInfo> nextApproved;
    /**
     * Parcelled through LeavePersonInfo.CREATOR, so LeavePersonInfo has to stay Parcelable.
     */
    private List<LeavePersonInfo> copyUsers;

    /**
     * Declared apart from the other fields but parcelled last, after status.
     */
    private int id;

    /**
     * Lets the object be created empty and filled through setters.
     */
    public LeaveDetailsTeacherInfo() {
    }

    public List<LeavePersonInfo> getCopyUsers() {
        return copyUsers;
    }

    public void setCopyUsers(List<LeavePersonInfo> copyUsers) {
        this.copyUsers = copyUsers;
    }

    public String getApplyPic() {
        return applyPic;
    }

    public void setApplyPic(String applyPic) {
        this.applyPic = applyPic;
    }

    public long getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(long applyTime) {
        this.applyTime = applyTime;
    }

    public int getApplyUserId() {
        return applyUserId;
    }

    public void setApplyUserId(int applyUserId) {
        this.applyUserId = applyUserId;
    }

    public String getApplyUserName() {
        return applyUserName;
    }

    public void setApplyUserName(String applyUserName) {
        this.applyUserName = applyUserName;
    }

    public List<ApprovedInfo> getApproved() {
        return approved;
    }

    public void setApproved(List<ApprovedInfo> approved) {
        this.approved = approved;
    }

    public List<ApprovedInfo> getNextApproved() {
        return nextApproved;
    }

    public void setNextApproved(List<ApprovedInfo> nextApproved) {
        this.nextApproved = nextApproved;
    }

    public String getCensor() {
        return censor;
    }

    public void setCensor(String censor) {
        this.censor = censor;
    }

    public String getCopyPerson() {
        return copyPerson;
    }

    public void setCopyPerson(String copyPerson) {
        this.copyPerson = copyPerson;
    }

    public int getDisease() {
        return disease;
    }

    public void setDisease(int disease) {
        this.disease = disease;
    }

    public int getLeaveType() {
        return leaveType;
    }

    public void setLeaveType(int leaveType) {
        this.leaveType = leaveType;
    }

    public int getMatter() {
        return matter;
    }

    public void setMatter(int matter) {
        this.matter = matter;
    }

    public String getDiseaseName() {
        return diseaseName;
    }

    public void setDiseaseName(String diseaseName) {
        this.diseaseName = diseaseName;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getMatterName() {
        return matterName;
    }

    public void setMatterName(String matterName) {
        this.matterName = matterName;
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

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The read order must match writeToParcel field for field. For example, if writeToParcel moved
     * copyUsers after censor but this constructor did not, createTypedArrayList would read
     * censor's string data as a list length.
     */
    protected LeaveDetailsTeacherInfo(Parcel in) {
        applyPic = in.readString();
        applyTime = in.readLong();
        applyUserId = in.readInt();
        applyUserName = in.readString();
        // Each list is rebuilt through its element type's CREATOR, so ApprovedInfo and
        // LeavePersonInfo must also keep their own read and write orders in step.
        approved = in.createTypedArrayList(ApprovedInfo.CREATOR);
        nextApproved = in.createTypedArrayList(ApprovedInfo.CREATOR);
        copyUsers = in.createTypedArrayList(LeavePersonInfo.CREATOR);
        censor = in.readString();
        copyPerson = in.readString();
        disease = in.readInt();
        leaveType = in.readInt();
        matter = in.readInt();
        diseaseName = in.readString();
        endTime = in.readLong();
        matterName = in.readString();
        picSummary1 = in.readString();
        picSummary2 = in.readString();
        picSummary3 = in.readString();
        reason = in.readString();
        startTime = in.readLong();
        status = in.readInt();
        id = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(applyPic);
        dest.writeLong(applyTime);
        dest.writeInt(applyUserId);
        dest.writeString(applyUserName);
        // writeTypedList writes the size and then each element through that element's
        // writeToParcel.
        dest.writeTypedList(approved);
        dest.writeTypedList(nextApproved);
        dest.writeTypedList(copyUsers);
        dest.writeString(censor);
        dest.writeString(copyPerson);
        dest.writeInt(disease);
        dest.writeInt(leaveType);
        dest.writeInt(matter);
        dest.writeString(diseaseName);
        dest.writeLong(endTime);
        dest.writeString(matterName);
        dest.writeString(picSummary1);
        dest.writeString(picSummary2);
        dest.writeString(picSummary3);
        dest.writeString(reason);
        dest.writeLong(startTime);
        dest.writeInt(status);
        dest.writeInt(id);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    /**
     * The static CREATOR that Android uses to rebuild this object from a Parcel.
     */
    public static final Creator<LeaveDetailsTeacherInfo> CREATOR = new Creator<LeaveDetailsTeacherInfo>() {
        @Override
        public LeaveDetailsTeacherInfo createFromParcel(Parcel in) {
            return new LeaveDetailsTeacherInfo(in);
        }

        @Override
        public LeaveDetailsTeacherInfo[] newArray(int size) {
            return new LeaveDetailsTeacherInfo[size];
        }
    };
}
