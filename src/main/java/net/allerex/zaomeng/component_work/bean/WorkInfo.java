/*
 * Holds one homework record and lets Android pass it between components as a Parcelable.
 * writeToParcel puts the fields into a Parcel in a fixed order, and the protected Parcel
 * constructor reads them back in exactly that order. CREATOR is the hook that rebuilds instances
 * from that constructor. equals and hashCode look only at id, so two records with the same id
 * count as the same entry in sets and maps, even when their other fields differ.
 */
package net.allerex.zaomeng.component_work.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * desc: 作业
 */
public class WorkInfo implements Parcelable {
    private String bak4;
    private String bak5;
    private String audioPath;
    private String className;
    private int classid;
    private String content;
    private String courseName;
    private int courseid;
    private int id;
    /**
     * Kept as a long, so it is parceled with writeLong/readLong rather than as an int.
     */
    private long inputtime;
    private int isFinished;
    private int issubmit;
    private String picsummary1;
    private String picsummary2;
    private String picsummary3;
    private int readstatus;
    private String teacher;
    private int type;
    private String videoPath;
    private int weekin;
    /**
     * Declared after weekin, but parceled just before it; the Parcel order, not this declaration
     * order, is what has to stay fixed.
     */
    private int audioDuration;

    public int getAudioDuration() {
        return audioDuration;
    }

    public void setAudioDuration(int audioDuration) {
        this.audioDuration = audioDuration;
    }

    public String getBak4() {
        return bak4;
    }

    public void setBak4(String bak4) {
        this.bak4 = bak4;
    }

    public String getBak5() {
        return bak5;
    }

    public void setBak5(String bak5) {
        this.bak5 = bak5;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getClassid() {
        return classid;
    }

    public void setClassid(int classid) {
        this.classid = classid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public int getCourseid() {
        return courseid;
    }

    public void setCourseid(int courseid) {
        this.courseid = courseid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getInputtime() {
        return inputtime;
    }

    public void setInputtime(long inputtime) {
        this.inputtime = inputtime;
    }

    public int getIsFinished() {
        return isFinished;
    }

    public void setIsFinished(int isFinished) {
        this.isFinished = isFinished;
    }

    public int getIssubmit() {
        return issubmit;
    }

    public void setIssubmit(int issubmit) {
        this.issubmit = issubmit;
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

    public int getReadstatus() {
        return readstatus;
    }

    public void setReadstatus(int readstatus) {
        this.readstatus = readstatus;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public int getWeekin() {
        return weekin;
    }

    public void setWeekin(int weekin) {
        this.weekin = weekin;
    }

    /**
     * Leaves every int and the long at 0 and every String at null until the setters fill them.
     */
    public WorkInfo() {
    }

    @Override
    public int describeContents() {
        // 0 tells Android that the parceled contents hold no special objects such as file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bak4);
        dest.writeString(this.bak5);
        dest.writeString(this.audioPath);
        dest.writeString(this.className);
        dest.writeInt(this.classid);
        dest.writeString(this.content);
        dest.writeString(this.courseName);
        dest.writeInt(this.courseid);
        dest.writeInt(this.id);
        dest.writeLong(this.inputtime);
        dest.writeInt(this.isFinished);
        dest.writeInt(this.issubmit);
        dest.writeString(this.picsummary1);
        dest.writeString(this.picsummary2);
        dest.writeString(this.picsummary3);
        dest.writeInt(this.readstatus);
        dest.writeString(this.teacher);
        dest.writeInt(this.type);
        dest.writeString(this.videoPath);
        // audioDuration goes out before weekin, and the constructor reads them in that order;
        // swapping only one side would silently put each value into the other field.
        dest.writeInt(this.audioDuration);
        dest.writeInt(this.weekin);
    }

    /**
     * Reads the values in the same order that writeToParcel wrote them, e.g. the 9th value (an
     * int) becomes id and the 10th (a long) becomes inputtime.
     */
    protected WorkInfo(Parcel in) {
        this.bak4 = in.readString();
        this.bak5 = in.readString();
        this.audioPath = in.readString();
        this.className = in.readString();
        this.classid = in.readInt();
        this.content = in.readString();
        this.courseName = in.readString();
        this.courseid = in.readInt();
        this.id = in.readInt();
        this.inputtime = in.readLong();
        this.isFinished = in.readInt();
        this.issubmit = in.readInt();
        this.picsummary1 = in.readString();
        this.picsummary2 = in.readString();
        this.picsummary3 = in.readString();
        this.readstatus = in.readInt();
        this.teacher = in.readString();
        this.type = in.readInt();
        this.videoPath = in.readString();
        this.audioDuration = in.readInt();
        this.weekin = in.readInt();
    }

    /**
     * Android calls createFromParcel to rebuild a WorkInfo; newArray returns an array of the given
     * size with every slot null.
     */
    public static final Creator<WorkInfo> CREATOR = new Creator<WorkInfo>() {
        @Override
        public WorkInfo createFromParcel(Parcel source) {
            return new WorkInfo(source);
        }

        @Override
        public WorkInfo[] newArray(int size) {
            return new WorkInfo[size];
        }
    };

    @Override
    public int hashCode() {
        // Uses id directly as the hash, which agrees with equals; a record's id should not change
        // while it sits in a hash-based collection, or lookups will miss it.
        return this.id;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj==this){
            return true;
        }
        if(obj==null){
            return false;
        }
        if(obj instanceof WorkInfo){
            return ((WorkInfo) obj).id==this.id;
        }
        return false;
    }
}
