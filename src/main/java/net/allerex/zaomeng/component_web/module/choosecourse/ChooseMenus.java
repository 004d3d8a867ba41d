/*
 * Fixed label sets for the role-based popup menu in ChooseWebActivity. goToNext picks one array
 * per role code, and onChoosed matches the tapped label against the same array by index, so
 * entries must keep their order.
 */
package net.allerex.zaomeng.component_web.module.choosecourse;

public class ChooseMenus {
    public static final String[] ITEM_POPUWINDOW_PARENT =
            {"我的课表", "我的表现", "我的考勤"};
    public static final String[] ITEM_POPUWINDOW_TEACHER =
            {"我的课表", "考勤签到"};
    public static final String[] ITEM_POPUWINDOW_BZR =
            {"学生考勤", "我的班级"};
    public static final String[] ITEM_POPUWINDOW_TEACHER_BZR =
            {"我的课表", "考勤签到", "我的班级"};
    public static final String[] ITEM_POPUWINDOW_HEAD_MASTER =
            {"社团课表", "考勤签到"};
    public static final String[] ITEM_POPUWINDOW_HEAD_MASTER_BZR =
            {"社团课表", "考勤签到", "我的班级"};
}
