/*
 * Carries one exam record as public fields and implements Parcelable so it can be written to and
 * rebuilt from a Parcel. writeToParcel and the Parcel constructor handle all 24 fields in the same
 * order. CREATOR is what the platform calls to rebuild single instances and typed arrays.
 * ScoreStudentAdapter shows name in its child rows.
 */
package net.allerex.zaomeng.score.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ScoreExamInfo implements Parcelable {

    public String bak1;
    public String bak2;
    public String bak3;
    public String bak4;
    public String bak5;
    public String classIds;
    public String classNames;
    public String courseIds;
    public String courseNames;
    public int examLevelId;
    public int examType;
    public String examTypeName;
    public int id;
    public String inputTime;
    public String name;
    public int semesterId;
    public String semesterName;
    public String sendState;
    public String sendTime;
    public int sid;
    public String startTime;
    public String state;
    public int tempId;
    public int uid;

    /**
     * Leaves every string null and every int 0.
     */
    public ScoreExamInfo() {
    }

    /**
     * Parcel values are positional, so each read here must match writeToParcel in order and type.
     * A field added to only one of the two methods shifts every later value, for example an int
     * being read where a string was written.
     */
    protected ScoreExamInfo(Parcel in) {
        bak1 = in.readString();
        bak2 = in.readString();
        bak3 = in.readString();
        bak4 = in.readString();
        bak5 = in.readString();
        classIds = in.readString();
        classNames = in.readString();
        courseIds = in.readString();
        courseNames = in.readString();
        examLevelId = in.readInt();
        examType = in.readInt();
        examTypeName = in.readString();
        id = in.readInt();
        inputTime = in.readString();
        name = in.readString();
        semesterId = in.readInt();
        semesterName = in.readString();
        sendState = in.readString();
        sendTime = in.readString();
        sid = in.readInt();
        startTime = in.readString();
        state = in.readString();
        tempId = in.readInt();
        uid = in.readInt();
    }

    @Override
    public int describeContents() {
        // 0 declares that the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bak1);
        dest.writeString(this.bak2);
        dest.writeString(this.bak3);
        dest.writeString(this.bak4);
        dest.writeString(this.bak5);
        dest.writeString(this.classIds);
        dest.writeString(this.classNames);
        dest.writeString(this.courseIds);
        dest.writeString(this.courseNames);
        dest.writeInt(this.examLevelId);
        dest.writeInt(this.examType);
        dest.writeString(this.examTypeName);
        dest.writeInt(this.id);
        dest.writeString(this.inputTime);
        dest.writeString(this.name);
        dest.writeInt(this.semesterId);
        dest.writeString(this.semesterName);
        dest.writeString(this.sendState);
        dest.writeString(this.sendTime);
        dest.writeInt(this.sid);
        dest.writeString(this.startTime);
        dest.writeString(this.state);
        dest.writeInt(this.tempId);
        dest.writeInt(this.uid);
    }

    /**
     * The platform finds this field by the name CREATOR when unparceling. newArray only allocates
     * an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<ScoreExamInfo> CREATOR = new Parcelable.Creator<ScoreExamInfo>() {
        @Override
        public ScoreExamInfo createFromParcel(Parcel source) {
            return new ScoreExamInfo(source);
        }

        @Override
        public ScoreExamInfo[] newArray(int size) {
            return new ScoreExamInfo[size];
        }
    };
}
