/*
 * Holds one student's submission for a homework task and turns its packed attachment strings into
 * WorkFileBean lists on demand. Video and picture strings are comma-separated addresses, and the
 * audio string pairs each address with a duration. The setters store the raw strings, and every
 * getter call parses them again into a new list. Parcelling copies the scalar fields in a fixed
 * order shared by the parcel constructor and writeToParcel.
 */
package net.allerex.zaomeng.homework.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 作业信息
 * <p>
 * 获取已交和未交作业列表
 */
public class StudentWorkInfo2 implements Parcelable {
    private String audio;//语音，x,1|x,2 或 x,1>x,2
    private String picsummary;//图片
    private String video;//视频
    private String content;//内容
    private String stuName;

    private String className;
    /**
     * Not written to or read from the parcel, so a parcelled copy starts with an empty list; the
     * getter hands out this same list, not a copy.
     */
    private List<WorkFileBean> annexs = new ArrayList<>();


    private int id;
    private int isRead;
    private int taskId;
    private int updateStatus; //提交状态
    private long subtime;

    public StudentWorkInfo2() {

    }

    /**
     * Field order here must match writeToParcel exactly, since Parcel values carry no names and a
     * mismatch shifts every later read.
     */
    protected StudentWorkInfo2(Parcel in) {
        audio = in.readString();
        picsummary = in.readString();
        video = in.readString();
        content = in.readString();
        stuName = in.readString();
        className = in.readString();
        id = in.readInt();
        isRead = in.readInt();
        taskId = in.readInt();
        updateStatus = in.readInt();
        subtime = in.readLong();
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStuName() {
        return stuName;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getUpdateStatus() {
        return updateStatus;
    }

    public void setUpdateStatus(int updateStatus) {
        this.updateStatus = updateStatus;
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

    public List<WorkFileBean> getAnnexs() {
        return annexs;
    }

    /**
     * 解析逗号分隔的视频地址
     */
    public List<WorkFileBean> getVideo() {
        List<WorkFileBean> list = new ArrayList<>();
        if (video != null && !video.isEmpty()) {
            // String.split drops trailing empty items but keeps inner ones, so "a,,b" yields three
            // beans, the middle one with an empty address.
            String[] videoStrs = video.split(",");
            for (String str : videoStrs) {
                list.add(new WorkFileBean(".mp4", str));
            }
        }

        return list;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    /**
     * 解析逗号分隔的图片地址
     */
    public List<WorkFileBean> getPicsummary() {
        List<WorkFileBean> list = new ArrayList<>();
        if (picsummary != null && !picsummary.isEmpty()) {
            // Same rules as getVideo: "p1,p2" gives two beans typed ".jpg", and inner empty items
            // are kept.
            String[] videoStrs = picsummary.split(",");
            for (String str : videoStrs) {
                list.add(new WorkFileBean(".jpg", str));
            }
        }

        return list;
    }

    public void setPicsummary(String picsummary) {
        this.picsummary = picsummary;
    }

    /**
     * 解析语音地址和时长
     */
    public List<WorkFileBean> getAudio() {
        //格式(:url,8>:url,6)
        List<WorkFileBean> list = new ArrayList<>();
        // A null or empty string gives an empty list and skips all parsing.
        if (audio != null && !audio.isEmpty()) {
            // Turning "|" into ">" lets both separators work: "x,1|y,2" and "x,1>y,2" each give x
            // with duration 1 and y with duration 2.
            String[] audioStr = audio.replace("|", ">").split(">");
            String[] temp;
            for (String str : audioStr) {
                // An item without a comma throws ArrayIndexOutOfBoundsException at temp[1], and a
                // non-numeric duration throws NumberFormatException; either one aborts the whole
                // list.
                temp = str.split(",");
                WorkFileBean wfb = new WorkFileBean(".mp3", temp[0]);
                wfb.setDuration(Integer.valueOf(temp[1]));
                list.add(wfb);
            }
        }
        return list;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes six strings, four ints, then one long, the sequence the parcel constructor reads
     * back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(audio);
        dest.writeString(picsummary);
        dest.writeString(video);
        dest.writeString(content);
        dest.writeString(stuName);
        dest.writeString(className);
        dest.writeInt(id);
        dest.writeInt(isRead);
        dest.writeInt(taskId);
        dest.writeInt(updateStatus);
        dest.writeLong(subtime);
    }

    public static final Creator<StudentWorkInfo2> CREATOR = new Creator<StudentWorkInfo2>() {
        @Override
        public StudentWorkInfo2 createFromParcel(Parcel source) {
            return new StudentWorkInfo2(source);
        }

        @Override
        public StudentWorkInfo2[] newArray(int size) {
            return new StudentWorkInfo2[size];
        }
    };
}
