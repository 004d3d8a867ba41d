package net.allerex.zaomeng.component_user.data.entity;

import java.io.Serializable;

/**
 * A family sub-account: another phone number that logs in as the same child. Serializable
 * because the account list hands it to the edit screen.
 */
public class AccountBean implements Serializable {
    private int id;
    private String name;
    private String mobileNo;
    private String relation;
    private int userId;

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

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
