/*
 * Integer codes: two for an existing password or phone, and user status values.
 */
package net.allerex.zaomeng.component_user.common;

public class UserContants {
    public static final int USER_PASSWORD_EXITS = 3016;
    public static final int USER_PHONE_EXITS = 3017;//手机重复
    /**
     * Status codes run consecutively from 1 to 6.
     */
    public static final int USER_STATUS_NORMAL = 1;
    public static final int USER_STATUS_ZXLZ = 2;//自行离职
    public static final int USER_STATUS_CXJY = 3;
    public static final int USER_STATUS_BY = 4;//毕业
    public static final int USER_STATUS_SJY = 5;
    public static final int USER_STATUS_BJSC = 6;//班级删除

}
