package net.allerex.zaomeng.module.contact;

/**
 * One contact in the contact list and detail screens, built from a cached teacher, student or
 * club member: the same bean as component_user's, under the name this package's screens use.
 */
public class UserInfoBean extends net.allerex.zaomeng.component_user.data.entity.UserInfoBean {
}
