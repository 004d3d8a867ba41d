package net.allerex.zaomeng.leave.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A person who can approve a leave or be copied on it: id and userid are the user's id.
 */
public class LeavePersonInfo implements Parcelable {

    private int id;
    private int userid;
    private String name;
    private String head;

    public LeavePersonInfo() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    /**
     * Two entries are the same person when their ids are equal, so a person is picked only once.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LeavePersonInfo)) return false;
        return id == ((LeavePersonInfo) o).id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    /**
     * Read order must match writeToParcel exactly.
     */
    protected LeavePersonInfo(Parcel in) {
        id = in.readInt();
        userid = in.readInt();
        name = in.readString();
        head = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(userid);
        dest.writeString(name);
        dest.writeString(head);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LeavePersonInfo> CREATOR = new Creator<LeavePersonInfo>() {
        @Override
        public LeavePersonInfo createFromParcel(Parcel in) {
            return new LeavePersonInfo(in);
        }

        @Override
        public LeavePersonInfo[] newArray(int size) {
            return new LeavePersonInfo[size];
        }
    };
}
