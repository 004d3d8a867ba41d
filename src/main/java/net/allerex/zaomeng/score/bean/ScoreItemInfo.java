/*
 * Carries one score entry as public fields and implements Parcelable, writing and reading all 20
 * fields in the same order. ScoreListAdapter and ScoreTeacherAdapter both read course, score and
 * evaluation. ScoreListAdapter also uses bak6, sendDate and remark, and ScoreTeacherAdapter shows
 * studentName.
 */
package net.allerex.zaomeng.score.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ScoreItemInfo implements Parcelable {

    public String bak1;
    public String bak2;
    public String bak3;
    public String bak4;
    public String bak5;
    public String bak6;
    public String bak7;
    public String course;
    public int courseId;
    public String evaluation;
    public int examId;
    public String headmasterpic;
    public int id;
    public String remark;
    public float score;
    public int semesterId;
    /**
     * A long that ScoreListAdapter passes to DateUtil.timeConvert; 0 is shown as no date.
     */
    public long sendDate;
    public int studentId;
    public String studentName;
    public String totalRemark;

    public ScoreItemInfo() {
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them. score uses readFloat and
     * sendDate uses readLong, so changing either field's type means changing both methods.
     */
    protected ScoreItemInfo(Parcel in) {
        bak1 = in.readString();
        bak2 = in.readString();
        bak3 = in.readString();
        bak4 = in.readString();
        bak5 = in.readString();
        bak6 = in.readString();
        bak7 = in.readString();
        course = in.readString();
        courseId = in.readInt();
        evaluation = in.readString();
        examId = in.readInt();
        headmasterpic = in.readString();
        id = in.readInt();
        remark = in.readString();
        score = in.readFloat();
        semesterId = in.readInt();
        sendDate = in.readLong();
        studentId = in.readInt();
        studentName = in.readString();
        totalRemark = in.readString();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(bak1);
        parcel.writeString(bak2);
        parcel.writeString(bak3);
        parcel.writeString(bak4);
        parcel.writeString(bak5);
        parcel.writeString(bak6);
        parcel.writeString(bak7);
        parcel.writeString(course);
        parcel.writeInt(courseId);
        parcel.writeString(evaluation);
        parcel.writeInt(examId);
        parcel.writeString(headmasterpic);
        parcel.writeInt(id);
        parcel.writeString(remark);
        parcel.writeFloat(score);
        parcel.writeInt(semesterId);
        parcel.writeLong(sendDate);
        parcel.writeInt(studentId);
        parcel.writeString(studentName);
        parcel.writeString(totalRemark);
    }

    /**
     * The platform looks this field up by name to rebuild ScoreItemInfo objects and arrays from a
     * Parcel.
     */
    public static final Creator<ScoreItemInfo> CREATOR = new Creator<ScoreItemInfo>() {
        @Override
        public ScoreItemInfo createFromParcel(Parcel in) {
            return new ScoreItemInfo(in);
        }

        @Override
        public ScoreItemInfo[] newArray(int size) {
            return new ScoreItemInfo[size];
        }
    };

}
