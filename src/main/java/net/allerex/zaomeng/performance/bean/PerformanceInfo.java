/*
 * Holds one performance record as public fields filled from responses and passed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor move every field in one
 * fixed order. A Parcel carries no field names, so the two lists must keep the same order and
 * types, and a field added to one must go in the other at the same position.
 */
package net.allerex.zaomeng.performance.bean;

import android.os.Parcel;
import android.os.Parcelable;

/*表现记录实体类*/
public class PerformanceInfo implements Parcelable {
    /**
     * The list adapter shows this in place of the community name whenever it is not empty.
     */
    public String bak1;        //班级名称
    public String bak2;
    public String bak3;
    public String bak4;
    public String className;
    public String communityName;        //社区名称
    public int communityId;
    public String content;        //表现记录内容
    public String deleteFlag;
    public int gradeId;
    public int id;
    /**
     * The list adapter formats this to a yyyy-MM-dd day both for display and to decide where date
     * headers go.
     */
    public long inputTime;            //记录时间
    public int performanceStatusId;
    public String performanceStatusName;            //评价等级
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
     * Reads the fields back in the order writeToParcel wrote them; a string written as null reads
     * back as null.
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
     * Parcelable requires this; Android uses it to rebuild records, and arrays of records, from a
     * Parcel.
     */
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

    public int getStuId() {
        return stuId;
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Changing the order here without the same change in the Parcel constructor shifts every
        // later field into the wrong slot on reading.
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
}
