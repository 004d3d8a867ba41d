package net.allerex.zaomeng.component_user.data.param;

/**
 * Adds a sub-account: phone, password and relation to the child, with the same keys as the edit
 * request's body.
 */
public class AccountParam {
    public String mobileNo;
    public String passWord;
    public String relation;

    public AccountParam(String mobileNo, String passWord, String relation) {
        this.mobileNo = mobileNo;
        this.passWord = passWord;
        this.relation = relation;
    }
}
