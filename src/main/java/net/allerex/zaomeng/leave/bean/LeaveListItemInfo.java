/*
 * One leave as shown in a list, carried between screens as a Parcelable. The fields are plain data
 * behind getters and setters. The Parcel constructor and writeToParcel handle the same seventeen
 * fields in the same order: five ints, then three longs, then nine strings. Android finds CREATOR
 * when it rebuilds an item from an intent extra or saved state, and CREATOR calls the Parcel
 * constructor.
 */
package net.allerex.zaomeng.leave.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One leave in a list (student or teacher side). Times are in milliseconds; status 0 pending, 1
 * approved, 2 rejected. Parcelable only: putExtra would be ambiguous if it were also Serializable.
 */
public class LeaveListItemInfo implements Parcelable {

    /**
     * Field order here does not matter to parcelling; only the order in the two parcel methods
     * does.
     */
    private int id;
    private int status;
    private int leaveType;
    private int identityId;
    private int currentUserId;
    /**
     * Stored as long; writing these as ints would cut off millisecond times.
     */
    private long applyTime;
    private long startTime;
    private long endTime;
    private String avatar;
    private String name;
    private String reason;
    private String diseaseName;
    private String disease;
    private String matterName;
    private String className;
    private String deptName;
    private String replyMessage;

    /**
     * Lets code build an empty item and fill it through the setters; the Parcel constructor is the
     * only other way to create one.
     */
    public LeaveListItemInfo() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getLeaveType() {
        return leaveType;
    }

    public void setLeaveType(int leaveType) {
        this.leaveType = leaveType;
    }

    public int getIdentityId() {
        return identityId;
    }

    public void setIdentityId(int identityId) {
        this.identityId = identityId;
    }

    public int getCurrentUserId() {
        return currentUserId;
    }

    public void setCurrentUserId(int currentUserId) {
        this.currentUserId = currentUserId;
    }

    public long getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(long applyTime) {
        this.applyTime = applyTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getDiseaseName() {
        return diseaseName;
    }

    public void setDiseaseName(String diseaseName) {
        this.diseaseName = diseaseName;
    }

    public String getDisease() {
        return disease;
    }

    public void setDisease(String disease) {
        this.disease = disease;
    }

    public String getMatterName() {
        return matterName;
    }

    public void setMatterName(String matterName) {
        this.matterName = matterName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getReplyMessage() {
        return replyMessage;
    }

    public void setReplyMessage(String replyMessage) {
        this.replyMessage = replyMessage;
    }

    /**
     * Read order must match writeToParcel exactly.
     */
    protected LeaveListItemInfo(Parcel in) {
        // The ints come first, read in the same order they were written.
        id = in.readInt();
        status = in.readInt();
        leaveType = in.readInt();
        identityId = in.readInt();
        currentUserId = in.readInt();
        // The longs must be read with readLong; reading one with readInt would shift every later
        // field and corrupt the item.
        applyTime = in.readLong();
        startTime = in.readLong();
        endTime = in.readLong();
        // readString gives back null for a string written as null, so any of these strings may be
        // null after the trip.
        avatar = in.readString();
        name = in.readString();
        reason = in.readString();
        diseaseName = in.readString();
        disease = in.readString();
        matterName = in.readString();
        className = in.readString();
        deptName = in.readString();
        replyMessage = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adding a field means inserting a write here and a read in the constructor at the same
        // position.
        dest.writeInt(id);
        dest.writeInt(status);
        dest.writeInt(leaveType);
        dest.writeInt(identityId);
        dest.writeInt(currentUserId);
        // Times are written as longs, in the same order the constructor reads them.
        dest.writeLong(applyTime);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        // writeString accepts null, so unset strings need no default before parcelling.
        dest.writeString(avatar);
        dest.writeString(name);
        dest.writeString(reason);
        dest.writeString(diseaseName);
        dest.writeString(disease);
        dest.writeString(matterName);
        dest.writeString(className);
        dest.writeString(deptName);
        dest.writeString(replyMessage);
    }

    @Override
    public int describeContents() {
        // 0 because the item holds no file descriptors.
        return 0;
    }

    /**
     * Android looks this field up by the name CREATOR, so it must stay public, static and final.
     */
    public static final Creator<LeaveListItemInfo> CREATOR = new Creator<LeaveListItemInfo>() {
        @Override
        public LeaveListItemInfo createFromParcel(Parcel in) {
            return new LeaveListItemInfo(in);
        }

        @Override
        public LeaveListItemInfo[] newArray(int size) {
            // Android uses this to make arrays, such as when a list of items is read from a
            // Parcel.
            return new LeaveListItemInfo[size];
        }
    };
}
