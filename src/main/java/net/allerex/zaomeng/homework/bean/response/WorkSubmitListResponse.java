/*
 * Response holding one page of homework submissions. Each SubmitInfo can also be passed through an
 * Android Parcel. writeToParcel writes six fields, and the Parcel constructor reads them back in
 * the same order, so the two must change together. CREATOR is the entry point Android uses to
 * rebuild a SubmitInfo, or an array of them, from a Parcel.
 */
package net.allerex.zaomeng.homework.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;

public class WorkSubmitListResponse extends BaseBean {
    private WorkSubmitList data;

    public WorkSubmitList getData() {
        return data;
    }

    public void setData(WorkSubmitList data) {
        this.data = data;
    }

    /**
     * Page wrapper with the current page, prev and next flags, page count, page size, total count
     * and this page's submission records.
     */
    public static class WorkSubmitList {
        public int current;
        public boolean prev;
        public boolean next;
        public int pages;
        public int size;
        public int total;
        public List<SubmitInfo> records;
    }

    /**
     * 作业提交列表信息
     */
    public static class SubmitInfo implements Parcelable {
        public int id;
        // 学生姓名
        public String stuName;
        // 班级名称
        public String className;
        // 作业id
        public int taskId;

        /**
         * subtime is read and written as a long.
         */
        public long subtime;

        public int updateStatus;

        /**
         * Reads in the order int, String, String, int, long, int, matching writeToParcel. If a
         * field is reordered on only one side, later values are read from the wrong bytes.
         */
        protected SubmitInfo(Parcel in) {
            id = in.readInt();
            stuName = in.readString();
            className = in.readString();
            taskId = in.readInt();
            subtime = in.readLong();
            updateStatus = in.readInt();
        }

        /**
         * Android uses this to rebuild objects from a Parcel: createFromParcel delegates to the
         * Parcel constructor, and newArray returns an array of the requested size with every slot
         * null.
         */
        public static final Creator<SubmitInfo> CREATOR = new Creator<SubmitInfo>() {
            @Override
            public SubmitInfo createFromParcel(Parcel in) {
                return new SubmitInfo(in);
            }

            @Override
            public SubmitInfo[] newArray(int size) {
                return new SubmitInfo[size];
            }
        };

        /**
         * Leaves every field at its Java default, 0 or null, for callers that fill fields
         * afterwards.
         */
        public SubmitInfo() {
        }

        @Override
        public int describeContents() {
            // Returning 0 reports that no special objects such as file descriptors are inside the
            // parcel.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must stay the same as the read order in the Parcel constructor.
            dest.writeInt(id);
            dest.writeString(stuName);
            dest.writeString(className);
            dest.writeInt(taskId);
            dest.writeLong(subtime);
            dest.writeInt(updateStatus);
        }
    }
}
