/*
 * Represents one comment template as a Parcelable with an id, its text and a creation time. The
 * parcel constructor reads the fields in the same int, string, long order that writeToParcel
 * writes them. Equality and hashing look at the id alone.
 */
package net.allerex.zaomeng.homework.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 评语模板
 */
public class CommentTemplateInfo implements Parcelable {
    public int id;
    public String template;
    public long createDate;

    public CommentTemplateInfo() {
    }

    /**
     * Reads must stay in step with writeToParcel, because Parcel values carry no names and
     * reordering either side shifts every later value.
     */
    protected CommentTemplateInfo(Parcel in) {
        id = in.readInt();
        template = in.readString();
        createDate = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(template);
        dest.writeLong(createDate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CommentTemplateInfo> CREATOR = new Creator<CommentTemplateInfo>() {
        @Override
        public CommentTemplateInfo createFromParcel(Parcel source) {
            return new CommentTemplateInfo(source);
        }

        @Override
        public CommentTemplateInfo[] newArray(int size) {
            return new CommentTemplateInfo[size];
        }
    };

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
        // Only ids are compared, so two templates with id 5 but different text are equal.
        if (obj instanceof CommentTemplateInfo) {
            return ((CommentTemplateInfo) obj).id == this.id;
        }

        return false;
    }
}
