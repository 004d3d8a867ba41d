/*
 * Holds a two-level tree of selectable entries and lets it pass between Android components as a
 * Parcel. A group has an id, name, type, check flag and a list of children. GroupItem writes its
 * own fields and then hands childItems to writeTypedList, which calls ChildItem.writeToParcel for
 * each element. Reading reverses this through the CREATOR fields. Each class's Parcel constructor
 * must consume values in exactly the order its writeToParcel emits them.
 */
package net.allerex.zaomeng.component_notice.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GroupItem implements Parcelable {
    public int type;
    public boolean check;
    public String name;
    public int id;
    public List<ChildItem> childItems;

    public GroupItem() {
    }

    public GroupItem(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public GroupItem(int id, String name, int type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    public GroupItem(int id, String name, int type, boolean check) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.check = check;
    }

    /**
     * Reads type, check, name, id and then the child list, matching writeToParcel; check comes
     * back true for any nonzero byte.
     */
    protected GroupItem(Parcel in) {
        type = in.readInt();
        check = in.readByte() != 0;
        name = in.readString();
        id = in.readInt();
        // createTypedArrayList builds each child through ChildItem.CREATOR, and a null list
        // written by writeTypedList is read back as null.
        childItems = in.createTypedArrayList(ChildItem.CREATOR);
    }

    public static final Creator<GroupItem> CREATOR = new Creator<GroupItem>() {
        @Override
        public GroupItem createFromParcel(Parcel in) {
            return new GroupItem(in);
        }

        @Override
        public GroupItem[] newArray(int size) {
            return new GroupItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        // The boolean is stored as a byte of 1 or 0, which the Parcel constructor turns back into
        // a boolean.
        dest.writeByte((byte) (check ? 1 : 0));
        dest.writeString(name);
        dest.writeInt(id);
        dest.writeTypedList(childItems);
    }

    public static class ChildItem implements Parcelable {
        public int type;
        public boolean check;
        public String name;
        public int id;

        public ChildItem() {
        }

        public ChildItem(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public ChildItem(int id, String name, int type) {
            this.id = id;
            this.name = name;
            this.type = type;
        }

        public ChildItem(int id, String name, int type, boolean check) {
            this.id = id;
            this.name = name;
            this.type = type;
            this.check = check;
        }

        /**
         * The child layout is check, name, id, type, which differs from the group's order;
         * changing only one side shifts every later value.
         */
        protected ChildItem(Parcel in) {
            check = in.readByte() != 0;
            name = in.readString();
            id = in.readInt();
            type = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (check ? 1 : 0));
            dest.writeString(name);
            dest.writeInt(id);
            dest.writeInt(type);
        }

        public static final Creator<ChildItem> CREATOR = new Creator<ChildItem>() {
            @Override
            public ChildItem createFromParcel(Parcel in) {
                return new ChildItem(in);
            }

            @Override
            public ChildItem[] newArray(int size) {
                return new ChildItem[size];
            }
        };
    }
}
