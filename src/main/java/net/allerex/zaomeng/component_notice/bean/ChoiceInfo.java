package net.allerex.zaomeng.component_notice.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One reply option of a notice receipt: its id and text, how many have picked it, and whether the
 * current user picked it (selection). Fields are named as the JSON keys.
 */
public class ChoiceInfo implements Parcelable {
    private int id;
    private String name;
    private int count;
    private boolean selection;

    public ChoiceInfo() {
    }

    /**
     * Read order must mirror writeToParcel.
     */
    protected ChoiceInfo(Parcel in) {
        id = in.readInt();
        name = in.readString();
        count = in.readInt();
        selection = in.readByte() != 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isSelection() {
        return selection;
    }

    public void setSelection(boolean selection) {
        this.selection = selection;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(count);
        dest.writeByte((byte) (selection ? 1 : 0));
    }

    public static final Creator<ChoiceInfo> CREATOR = new Creator<ChoiceInfo>() {
        @Override
        public ChoiceInfo createFromParcel(Parcel in) {
            return new ChoiceInfo(in);
        }

        @Override
        public ChoiceInfo[] newArray(int size) {
            return new ChoiceInfo[size];
        }
    };
}
