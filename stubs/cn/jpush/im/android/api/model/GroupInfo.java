// Stand-in for the JMessage SDK (cn.jpush.im), which no registry serves: in-memory chat.
package cn.jpush.im.android.api.model;

public class GroupInfo {
    private final long groupID;

    GroupInfo(long groupID) {
        this.groupID = groupID;
    }

    public long getGroupID() {
        return groupID;
    }
}
