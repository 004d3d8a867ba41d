/*
 * Represents one notice as received from the server, with counts, sender, send time and text
 * fields, and lets it pass between Android components as a Parcel. Identity rests only on id:
 * equals and hashCode look at nothing else, so collections treat two instances with the same id as
 * the same notice. The Parcel constructor and writeToParcel share one fixed field order that must
 * stay in step.
 */
package net.allerex.zaomeng.component_notice.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class NoticeInfo implements Parcelable {
    public String autograph;
    public String bak3;
    public String bak4;
    public List<ChoiceInfo> choiceList;
    public int id;
    public int uid;
    public int readCount;
    public int unreadCount;
    public int receiptId;
    public String isReceipt;
    public String readStatus;
    public String content;
    public String picsummary;
    public String picsummary1;
    public String picsummary2;
    public String publisher;
    public long sendtime;
    public String sid;
    public String title;

    public NoticeInfo() {
    }

    /**
     * Reads back in writeToParcel's order. readStatus comes after publisher here, not where it is
     * declared, and sendtime is a long between two strings.
     */
    protected NoticeInfo(Parcel in) {
        autograph = in.readString();
        bak3 = in.readString();
        bak4 = in.readString();
        id = in.readInt();
        uid = in.readInt();
        readCount = in.readInt();
        unreadCount = in.readInt();
        receiptId = in.readInt();
        isReceipt = in.readString();
        content = in.readString();
        picsummary = in.readString();
        picsummary1 = in.readString();
        picsummary2 = in.readString();
        publisher = in.readString();
        readStatus = in.readString();
        sendtime = in.readLong();
        sid = in.readString();
        title = in.readString();
    }


    @Override
    public int hashCode() {
        // Returning id keeps hashCode consistent with equals, which compares only id; for example,
        // two objects with id 7 both hash to 7.
        return id;
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        // instanceof also accepts subclasses, and every other field, including title and content,
        // is ignored in the comparison.
        if (obj instanceof NoticeInfo) {
            if (((NoticeInfo) obj).id == id) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(autograph);
        dest.writeString(bak3);
        dest.writeString(bak4);
        dest.writeInt(id);
        dest.writeInt(uid);
        dest.writeInt(readCount);
        dest.writeInt(unreadCount);
        dest.writeInt(receiptId);
        dest.writeString(isReceipt);
        dest.writeString(content);
        dest.writeString(picsummary);
        dest.writeString(picsummary1);
        dest.writeString(picsummary2);
        dest.writeString(publisher);
        dest.writeString(readStatus);
        dest.writeLong(sendtime);
        dest.writeString(sid);
        dest.writeString(title);
    }

    public static final Creator<NoticeInfo> CREATOR = new Creator<NoticeInfo>() {
        @Override
        public NoticeInfo createFromParcel(Parcel in) {
            return new NoticeInfo(in);
        }

        @Override
        public NoticeInfo[] newArray(int size) {
            return new NoticeInfo[size];
        }
    };
}
