/*
 * Represents one homework template with its text, course and creation time as a Parcelable,
 * identified by id. The parcel constructor reads string, string, int, long, int in the order
 * writeToParcel writes them. Equals and hashCode depend on the id only, so two templates sharing
 * an id are treated as one in hash-based collections.
 */
package net.allerex.zaomeng.homework.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 作业模板
 */
public class WorkTemplateInfo implements Parcelable {
    public String content; //作业模板
    public String courseName; //科目名
    public int courseid;//科目ID
    public long createTime;//创建时间
    public int id;

    public WorkTemplateInfo() {
    }

    /**
     * Keep this in step with writeToParcel; swapping the positions of the two ints would silently
     * mix up courseid and id.
     */
    protected WorkTemplateInfo(Parcel in) {
        content = in.readString();
        courseName = in.readString();
        courseid = in.readInt();
        createTime = in.readLong();
        id = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeString(courseName);
        dest.writeInt(courseid);
        dest.writeLong(createTime);
        dest.writeInt(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WorkTemplateInfo> CREATOR = new Creator<WorkTemplateInfo>() {
        @Override
        public WorkTemplateInfo createFromParcel(Parcel source) {
            return new WorkTemplateInfo(source);
        }

        @Override
        public WorkTemplateInfo[] newArray(int size) {
            return new WorkTemplateInfo[size];
        }
    };

    /**
     * Matches equals, which compares ids only, so equal templates always share a hash.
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
        if (obj instanceof WorkTemplateInfo) {
            return ((WorkTemplateInfo) obj).id == this.id;
        }

        return false;
    }
}
