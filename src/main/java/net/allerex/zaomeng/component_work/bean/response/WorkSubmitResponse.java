/*
 * Wraps a server reply about homework submissions. Its data is a WorkSubmitBean page whose records
 * list holds WorkSubmitInfo entries. Each WorkSubmitInfo can be passed between Android components
 * through a Parcel, written and read in one fixed order. WorkSubmitInfo does not override equals,
 * so two entries are equal only when they are the same object.
 */
package net.allerex.zaomeng.component_work.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;

/**
 * desc: 提交情况
 */

public class WorkSubmitResponse extends BaseBean {

    private WorkSubmitBean data;

    public WorkSubmitBean getData() {
        return data;
    }

    public void setData(WorkSubmitBean data) {
        this.data = data;
    }

    /**
     * Holds the paging counters and flags as received, and records holds this page's submission
     * entries.
     */
    public static class WorkSubmitBean {
        public int current;
        public boolean next;
        public int pages;
        public boolean prev;
        public int size;
        public int total;
        public List<WorkSubmitInfo> records;
    }

    /**
     * One submission entry, parceled field by field through writeToParcel and the Parcel
     * constructor.
     */
    public static class WorkSubmitInfo implements Parcelable {
        public String className;
        public int classId;
        public String name;
        /**
         * classid and classId are two separate fields; each is parceled on its own, so filling one
         * never fills the other.
         */
        public int classid;
        public int id;
        public String stuname;
        public int stuid;
        public long subtime;

        public WorkSubmitInfo() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.className);
            dest.writeString(this.stuname);
            dest.writeString(this.name);
            dest.writeInt(this.classid);
            dest.writeInt(this.classId);
            dest.writeInt(this.id);
            dest.writeInt(this.stuid);
            dest.writeLong(this.subtime);
        }

        /**
         * Reads in the same order as writeToParcel; swapping the classid and classId reads would
         * swap their values without any error.
         */
        protected WorkSubmitInfo(Parcel in) {
            this.className = in.readString();
            this.stuname = in.readString();
            this.name = in.readString();
            this.classid = in.readInt();
            this.classId = in.readInt();
            this.id = in.readInt();
            this.stuid = in.readInt();
            this.subtime = in.readLong();
        }

        /**
         * Android rebuilds entries through createFromParcel; newArray returns an array of the
         * given size with every slot null.
         */
        public static final Parcelable.Creator<WorkSubmitInfo> CREATOR = new Parcelable.Creator<WorkSubmitInfo>() {
            @Override
            public WorkSubmitInfo createFromParcel(Parcel source) {
                return new WorkSubmitInfo(source);
            }

            @Override
            public WorkSubmitInfo[] newArray(int size) {
                return new WorkSubmitInfo[size];
            }
        };
    }
}
