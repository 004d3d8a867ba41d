/*
 * Holds one student's homework submission: text, an audio clip with its length, up to three
 * pictures, the student and class, and a submit time. It implements Parcelable so it can be passed
 * between screens. writeToParcel writes each field in a fixed order and the Parcel constructor
 * reads them back in the same order, with CREATOR as the entry point Android uses to rebuild it.
 */
package net.allerex.zaomeng.component_work.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * desc: 学生提交的作业
 */
public class StudentWorkInfo implements Parcelable {
    private int id;
    private String bak1;
    private String content;
    private String audioPath;
    /**
     * The audio length as an int. It is written with writeInt and read back with readInt.
     */
    private int audioDuration;
    private String picsummary1;
    private String picsummary2;
    private String picsummary3;
    private String stuname;
    /**
     * Held as a long, so it must be written with writeLong and read with readLong; mixing widths
     * would shift every field read after it.
     */
    private long subtime;
    private String className;
    private int stuid;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBak1() {
        return bak1;
    }

    public void setBak1(String bak1) {
        this.bak1 = bak1;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public int getAudioDuration() {
        return audioDuration;
    }

    public void setAudioDuration(int audioDuration) {
        this.audioDuration = audioDuration;
    }

    public String getPicsummary1() {
        return picsummary1;
    }

    public void setPicsummary1(String picsummary1) {
        this.picsummary1 = picsummary1;
    }

    public String getPicsummary2() {
        return picsummary2;
    }

    public void setPicsummary2(String picsummary2) {
        this.picsummary2 = picsummary2;
    }

    public String getPicsummary3() {
        return picsummary3;
    }

    public void setPicsummary3(String picsummary3) {
        this.picsummary3 = picsummary3;
    }

    public String getStuname() {
        return stuname;
    }

    public void setStuname(String stuname) {
        this.stuname = stuname;
    }

    public long getSubtime() {
        return subtime;
    }

    public void setSubtime(long subtime) {
        this.subtime = subtime;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getStuid() {
        return stuid;
    }

    public void setStuid(int stuid) {
        this.stuid = stuid;
    }

    /**
     * Declaring the Parcel constructor removes Java's implicit no-argument one, so this one is
     * needed for code that builds an instance field by field.
     */
    public StudentWorkInfo() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * Field order must match the Parcel constructor exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each primitive must be read back with the same width it was written with. writeString
        // accepts null and readString returns it, so unset text fields survive the trip.
        dest.writeInt(this.id);
        dest.writeString(this.bak1);
        dest.writeString(this.content);
        dest.writeString(this.audioPath);
        dest.writeInt(this.audioDuration);
        dest.writeString(this.picsummary1);
        dest.writeString(this.picsummary2);
        dest.writeString(this.picsummary3);
        dest.writeString(this.stuname);
        dest.writeLong(this.subtime);
        dest.writeString(this.className);
        dest.writeInt(this.stuid);
    }

    /**
     * Called by CREATOR.createFromParcel to fill every field from a parcel that writeToParcel
     * produced.
     */
    protected StudentWorkInfo(Parcel in) {
        this.id = in.readInt();
        this.bak1 = in.readString();
        this.content = in.readString();
        this.audioPath = in.readString();
        this.audioDuration = in.readInt();
        this.picsummary1 = in.readString();
        this.picsummary2 = in.readString();
        this.picsummary3 = in.readString();
        this.stuname = in.readString();
        this.subtime = in.readLong();
        this.className = in.readString();
        this.stuid = in.readInt();
    }

    /**
     * Android finds this through a public static final field that must be named CREATOR; without
     * it the object cannot be read out of an Intent.
     */
    public static final Creator<StudentWorkInfo> CREATOR = new Creator<StudentWorkInfo>() {
        @Override
        public StudentWorkInfo createFromParcel(Parcel source) {
            return new StudentWorkInfo(source);
        }

        @Override
        public StudentWorkInfo[] newArray(int size) {
            // Returns an array of the requested length in which every slot is null, for parcels
            // that hold arrays of this type.
            return new StudentWorkInfo[size];
        }
    };
}
