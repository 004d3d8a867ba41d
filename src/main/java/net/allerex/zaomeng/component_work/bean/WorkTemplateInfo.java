/*
 * Holds a reusable homework template for a course and passes it between components as a
 * Parcelable. writeToParcel writes its five fields in declaration order and the Parcel constructor
 * reads them back in that same order. equals and hashCode use only id.
 */
package net.allerex.zaomeng.component_work.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WorkTemplateInfo implements Parcelable {
    public String content;
    public String courseName;
    public int courseid;
    public long createTime;
    public int id;

    public WorkTemplateInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel values carry no names, so these writes must stay in step with the reads in the
        // Parcel constructor.
        dest.writeString(this.content);
        dest.writeString(this.courseName);
        dest.writeInt(this.courseid);
        dest.writeLong(this.createTime);
        dest.writeInt(this.id);
    }

    protected WorkTemplateInfo(Parcel in) {
        this.content = in.readString();
        this.courseName = in.readString();
        this.courseid = in.readInt();
        this.createTime = in.readLong();
        this.id = in.readInt();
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

    @Override
    public int hashCode() {
        // Hash is the id itself, consistent with the id-only equals below.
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
        if(obj instanceof WorkTemplateInfo){
            return ((WorkTemplateInfo) obj).id==this.id;
        }
        return false;
    }
}
