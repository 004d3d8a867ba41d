package net.allerex.zaomeng.module.contact;

/**
 * One member of a chat group, named from the locally stored contacts.
 */
public class GroupUserInfo {
    private String groupId;
    private String userId;
    private String name;

    public GroupUserInfo(String groupId, String userId, String name) {
        this.groupId = groupId;
        this.userId = userId;
        this.name = name;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }
}
