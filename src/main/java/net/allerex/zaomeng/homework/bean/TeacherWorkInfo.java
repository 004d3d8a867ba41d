/*
 * Holds one homework task as listed for a teacher, with class, course, read and submission
 * counters and packed attachment strings. The getters for video, pictures, documents and audio
 * split those strings into fresh WorkFileBean lists on each call, while the setters just store the
 * raw text. Parcelling writes twenty-one fields in a fixed order that the parcel constructor reads
 * back. Equality and hashing rest on the id alone, so collection lookups treat two instances
 * sharing an id as the same task.
 */
package net.allerex.zaomeng.homework.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.utils.FileUtils;

/**
 * 教师作业信息，列表的
 */
public class TeacherWorkInfo implements Parcelable {

    private String audio;//语音，x,1|x,2 或 x,1>x,2
    private String picsummary;//图片
    private String video;//视频
    private String document;
    private String content;//内容
    private String teacherName;//老师名字

    private int classId;//班级id
    private String className;//班级名字
    private int courseId;//科目Id
    private String courseName;//科目名字

    /**
     * Kept out of the parcel and exposed only through a private getter.
     */
    private List<WorkFileBean> annexs = new ArrayList<>();
    private int id;
    private int isRead;//是否已读
    private int teacherId;//老师id
    private int taskStatus;//作业状态
    private int type;//类型
    private int readNum;
    private int isFinished;
    private int unreadNum;
    private int isSubmit;
    private int readStatus;
    private long inputtime;

    public TeacherWorkInfo() {

    }

    /**
     * Reads mirror writeToParcel one for one; a field added to one side must go into the other at
     * the same position, or every later read gets the wrong value.
     */
    protected TeacherWorkInfo(Parcel in) {
        audio = in.readString();
        classId = in.readInt();
        className = in.readString();
        content = in.readString();
        courseId = in.readInt();
        courseName = in.readString();
        document = in.readString();
        id = in.readInt();
        inputtime = in.readLong();
        isFinished = in.readInt();
        isRead = in.readInt();
        isSubmit = in.readInt();
        picsummary = in.readString();
        readNum = in.readInt();
        readStatus = in.readInt();
        taskStatus = in.readInt();
        teacherId = in.readInt();
        teacherName = in.readString();
        video = in.readString();
        type = in.readInt();
        unreadNum = in.readInt();
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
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

    public int getIsSubmit() {
        return isSubmit;
    }

    public void setIsSubmit(int isSubmit) {
        this.isSubmit = isSubmit;
    }

    public int getReadNum() {
        return readNum;
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public int getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(int teacherId) {
        this.teacherId = teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUnreadNum() {
        return unreadNum;
    }

    public void setUnreadNum(int unreadNum) {
        this.unreadNum = unreadNum;
    }

    private List<WorkFileBean> getAnnexs() {
        return annexs;
    }

    /**
     * 解析逗号分隔的视频地址，跳过空项
     */
    public List<WorkFileBean> getVideo() {
        List<WorkFileBean> list = new ArrayList<>();
        if (video != null && !video.isEmpty()) {
            String[] videoStrs = video.split(",");
            for (String str : videoStrs) {
                // Empty items are skipped, so "a.mp4,,b.mp4" yields two beans, not three.
                if (!str.isEmpty()) {
                    list.add(new WorkFileBean(".mp4", str));
                }
            }
        }

        return list;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    /**
     * 解析逗号分隔的图片地址，跳过空项
     */
    public List<WorkFileBean> getPicsummary() {
        List<WorkFileBean> list = new ArrayList<>();
        if (picsummary != null && !picsummary.isEmpty()) {
            String[] imageStrings = picsummary.split(",");
            for (String str : imageStrings) {
                // Same skip rule: ",p1.jpg" splits into an empty item and "p1.jpg", and only the
                // latter becomes a bean.
                if (!str.isEmpty()) {
                    list.add(new WorkFileBean(".jpg", str));
                }
            }
        }

        return list;
    }

    public void setPicsummary(String picsummary) {
        this.picsummary = picsummary;
    }

    public List<WorkFileBean> getDocument() {
        List<WorkFileBean> list = new ArrayList<>();
        // A null or empty field returns an empty list without calling FileUtils.
        if (document != null && !document.isEmpty()) {
            String[] docs = document.split(",");
            for (String str : docs) {
                if (!str.isEmpty()) {
                    // The bean type comes from FileUtils.getFileExtension on the address instead
                    // of the fixed suffix the other getters use.
                    WorkFileBean wfb = new WorkFileBean(FileUtils.getFileExtension(str), str);
                    // lastIndexOf returns -1 when there is no slash, so the name becomes the whole
                    // string; "files/a/report.pdf" gives "report.pdf".
                    wfb.setName(str.substring(str.lastIndexOf("/") + 1, str.length()));
                    list.add(wfb);
                }
            }
        }
        return list;
    }

    public void setDocument(String document) {
        this.document = document;
    }

    /**
     * 解析语音地址和时长
     */
    public List<WorkFileBean> getAudio() {
        //格式(:url,8>:url,6)
        List<WorkFileBean> list = new ArrayList<>();
        if (audio != null && !audio.isEmpty()) {
            // Both "|" and ">" separate items; "u1,8>u2,6" gives u1 lasting 8 and u2 lasting 6.
            String[] audioStr = audio.replace("|", ">").split(">");
            String[] temp;
            for (String str : audioStr) {
                // Unlike the other getters, this one does not skip empty items. For "a,1||b,2" the
                // inner empty item has no comma and throws ArrayIndexOutOfBoundsException at
                // temp[1]. A non-numeric duration throws NumberFormatException.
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
     * Writes strings, ints and one long in the exact sequence the parcel constructor reads; annexs
     * is not included.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(audio);
        dest.writeInt(classId);
        dest.writeString(className);
        dest.writeString(content);
        dest.writeInt(courseId);
        dest.writeString(courseName);
        dest.writeString(document);
        dest.writeInt(id);
        dest.writeLong(inputtime);
        dest.writeInt(isFinished);
        dest.writeInt(isRead);
        dest.writeInt(isSubmit);
        dest.writeString(picsummary);
        dest.writeInt(readNum);
        dest.writeInt(readStatus);
        dest.writeInt(taskStatus);
        dest.writeInt(teacherId);
        dest.writeString(teacherName);
        dest.writeString(video);
        dest.writeInt(type);
        dest.writeInt(unreadNum);
    }

    public static final Creator<TeacherWorkInfo> CREATOR = new Creator<TeacherWorkInfo>() {
        @Override
        public TeacherWorkInfo createFromParcel(Parcel source) {
            return new TeacherWorkInfo(source);
        }

        @Override
        public TeacherWorkInfo[] newArray(int size) {
            return new TeacherWorkInfo[size];
        }
    };

    /**
     * Uses only the id so that it stays consistent with equals, which also compares ids alone.
     */
    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // instanceof also accepts subclasses, so a subclass instance with the same id counts as
        // equal.
        if (obj instanceof TeacherWorkInfo) {
            return ((TeacherWorkInfo) obj).id == this.id;
        }

        return false;
    }
}
