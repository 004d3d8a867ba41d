/*
 * Plain data holder for one performance record, used as the element type of a performance page's
 * records list and made Parcelable so it can travel in Intents or Bundles. The protected Parcel
 * constructor and writeToParcel must read and write the same fields in the same order with
 * matching types. The Parcel is a flat stream with no field names, so any mismatch shifts every
 * later value. CREATOR is what Android uses to rebuild single instances and arrays from a Parcel.
 */
package net.allerex.zaomeng.component_web.module.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class PerformanceInfo implements Parcelable {

    public String bak1;
    public String bak2;
    public String bak3;
    public String bak4;
    public String className;
    public String communityName;
    public int communityId;
    public String content;
    public String deleteFlag;
    public int gradeId;
    public int id;
    public long inputTime;
    public int performanceStatusId;
    public String performanceStatusName;
    public String picSummary;
    public String readStatus;
    public int section;
    public int semesterId;
    public String sendState;
    public long sendTime;
    public int sid;
    public int stuId;
    public String studentName;
    public String subject;
    public int weekIn;


    public PerformanceInfo() {
    }

    /**
     * Rebuilds an instance by reading values back in exactly the order writeToParcel wrote them.
     * Each readString returns null where a null String was written.
     */
    protected PerformanceInfo(Parcel in) {
        bak1 = in.readString();
        bak2 = in.readString();
        bak3 = in.readString();
        bak4 = in.readString();
        className = in.readString();
        communityName = in.readString();
        communityId = in.readInt();
        content = in.readString();
        deleteFlag = in.readString();
        gradeId = in.readInt();
        id = in.readInt();
        inputTime = in.readLong();
        performanceStatusId = in.readInt();
        performanceStatusName = in.readString();
        picSummary = in.readString();
        readStatus = in.readString();
        section = in.readInt();
        semesterId = in.readInt();
        sendState = in.readString();
        sendTime = in.readLong();
        sid = in.readInt();
        stuId = in.readInt();
        studentName = in.readString();
        subject = in.readString();
        weekIn = in.readInt();
    }

    /**
     * The order here defines the layout: 25 fields made of strings, ints and two longs (inputTime,
     * sendTime). A new field must be inserted at the same position here and in the Parcel
     * constructor. The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bak1);
        dest.writeString(bak2);
        dest.writeString(bak3);
        dest.writeString(bak4);
        dest.writeString(className);
        dest.writeString(communityName);
        dest.writeInt(communityId);
        dest.writeString(content);
        dest.writeString(deleteFlag);
        dest.writeInt(gradeId);
        dest.writeInt(id);
        dest.writeLong(inputTime);
        dest.writeInt(performanceStatusId);
        dest.writeString(performanceStatusName);
        dest.writeString(picSummary);
        dest.writeString(readStatus);
        dest.writeInt(section);
        dest.writeInt(semesterId);
        dest.writeString(sendState);
        dest.writeLong(sendTime);
        dest.writeInt(sid);
        dest.writeInt(stuId);
        dest.writeString(studentName);
        dest.writeString(subject);
        dest.writeInt(weekIn);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PerformanceInfo> CREATOR = new Creator<PerformanceInfo>() {
        @Override
        public PerformanceInfo createFromParcel(Parcel in) {
            return new PerformanceInfo(in);
        }

        @Override
        public PerformanceInfo[] newArray(int size) {
            return new PerformanceInfo[size];
        }
    };
}
