/*
 * Turns the current user's rights, queried from the RightService singleton, into menu items and
 * yes/no checks for sign-in features, and maps a date to a weekday number. getTeacherRight walks
 * the fixed code list from getTeacherCode in order and builds one SigninRightEntity per held
 * right; getStudentRight checks two student rights directly. All methods are static and keep no
 * state, so each result reflects RightService at the time of the call.
 */
package net.allerex.zaomeng.signin.teacher;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.constant.RightConstants;
import net.allerex.zaomeng.compoent_basic.data.db.service.RightService;
import net.allerex.zaomeng.compoent_basic.utils.DateUtil;
import net.allerex.zaomeng.signin.R;
import net.allerex.zaomeng.signin.data.entity.SigninRightEntity;

public class SigninRightService {

    /**
     * 获取老师权限
     */

    public static List<SigninRightEntity> getTeacherRight() {
        List<SigninRightEntity> teacherList = new ArrayList<>();
        List<String> teacherRight = getTeacherCode();
        // Output order follows getTeacherCode, not the type numbers: holding JSKQQD and JSQDSP
        // yields the approval item first, then attendance.
        for (String flag : teacherRight) {
            if (RightService.getInstance().hasRight(flag)) {
                SigninRightEntity item = new SigninRightEntity();
                if (flag.equals(RightConstants.Common.JSKQQD.toString())) {
                    item.setName("考勤签到");
                    item.setImgUrl(R.mipmap.signin_kqqd_icon);
                    item.setFlag(flag);
                    item.setType(0);
                } else if (flag.equals(RightConstants.Common.JSHYQD.toString())) {
                    item.setName("会议签到");
                    item.setImgUrl(R.mipmap.signin_jshyqd_icon);
                    item.setFlag(flag);
                    item.setType(1);
                } else if (flag.equals(RightConstants.Common.JSSTQD.toString())) {
                    item.setName("食堂签到");
                    item.setImgUrl(R.mipmap.signin_jsstqd_icon);
                    item.setFlag(flag);
                    item.setType(2);
                } else if (flag.equals(RightConstants.Common.JSZRQD.toString())) {
                    item.setName("值日签到");
                    item.setImgUrl(R.mipmap.signin_zrqd_icon);
                    item.setFlag(flag);
                    item.setType(3);
                } else if (flag.equals(RightConstants.Common.JSQTHQD.toString())) {
                    // The all-weather and approval branches set no type, so those items keep
                    // whatever default SigninEntity gives the field.
                    item.setName("全天候签到");
                    item.setImgUrl(R.mipmap.signin_jsqth_icon);
                    item.setFlag(flag);
                } else if (flag.equals(RightConstants.Common.JSQDSP.toString())) {
                    item.setName("签到审批");
                    item.setImgUrl(R.mipmap.signin_jsqdsp_icon);
                    item.setFlag(flag);
                }
                // The item is added after the branch chain; each of the six codes from
                // getTeacherCode has a matching branch, so every added item is filled in.
                teacherList.add(item);
            }
        }
        return teacherList;
    }

    /**
     * 获取学生权限
     */
    public static List<SigninRightEntity> getStudentRight() {
        // Student types match the teacher ones: attendance 0, duty 3. When both rights are held,
        // attendance comes before duty.
        List<SigninRightEntity> studentList = new ArrayList<>();
        SigninRightEntity item;
        boolean haveRight = RightService.getInstance().hasRight(RightConstants.Common.XSKQQD.toString());
        if (haveRight) {
            item = new SigninRightEntity();
            item.setName("考勤签到");
            item.setImgUrl(R.mipmap.signin_kqqd_icon);
            item.setFlag(RightConstants.Common.XSKQQD.toString());
            item.setType(0);
            studentList.add(item);
        }
        // The two rights are checked independently, so the list holds zero, one or two items.
        haveRight = RightService.getInstance().hasRight(RightConstants.Common.XSZRQD.toString());
        if (haveRight) {
            item = new SigninRightEntity();
            item.setName("值日签到");
            item.setImgUrl(R.mipmap.signin_zrqd_icon);
            item.setFlag(RightConstants.Common.XSZRQD.toString());
            item.setType(3);
            studentList.add(item);
        }
        return studentList;
    }

    /**
     * 获取老师全部的权限
     */
    private static List<String> getTeacherCode() {
        // The order of this list is the display order of getTeacherRight's result.
        List<String> teacherRight = new ArrayList<>();
        teacherRight.add(RightConstants.Common.JSQDSP.toString());
        teacherRight.add(RightConstants.Common.JSKQQD.toString());
        teacherRight.add(RightConstants.Common.JSHYQD.toString());
        teacherRight.add(RightConstants.Common.JSSTQD.toString());
        teacherRight.add(RightConstants.Common.JSZRQD.toString());
        teacherRight.add(RightConstants.Common.JSQTHQD.toString());
        return teacherRight;
    }


    /**
     * Tests the same right, QDSYJSQD, as hasAllTeacherSignRight.
     */
    public static boolean checkTeacherAll() {
        return RightService.getInstance().hasRight(RightConstants.Common.QDSYJSQD.toString());
    }

    /**
     * Tests the same right, QDSYXSQD, as hasAllStudentSignRight.
     */
    public static boolean checkStudentAll() {
        return RightService.getInstance().hasRight(RightConstants.Common.QDSYXSQD.toString());
    }

    /**
     * 时间转星期
     */
    public static String getWeekByDate(String date, Context context) {
        String time = null;
        String weekOfDate = DateUtil.getWeekOfDate(context, date, DateUtil.WEEKDAY_TYPE1);
        int weekNo = -1;
        // Only the names 星期一 to 星期日 are matched; any other text leaves weekNo at -1.
        switch (weekOfDate) {
            case "星期一":
                weekNo = 0;
                break;
            case "星期二":
                weekNo = 1;
                break;
            case "星期三":
                weekNo = 2;
                break;
            case "星期四":
                weekNo = 3;
                break;
            case "星期五":
                weekNo = 4;
                break;
            case "星期六":
                weekNo = 5;
                break;
            case "星期日":
                weekNo = 6;
                break;
        }
        // Maps 0–6 to "1"–"7", so Monday is "1" and Sunday "7": 星期三 gives 2, then "3". An
        // unmatched name (-1) falls to the default and also yields "1".
        switch (weekNo) {
            case 0:
                time = "1";
                break;
            case 1:
                time = "2";
                break;
            case 2:
                time = "3";
                break;
            case 3:
                time = "4";
                break;
            case 4:
                time = "5";
                break;
            case 5:
                time = "6";
                break;
            case 6:
                time = "7";
                break;
            default:
                time = "1";
                break;
        }

        return time;
    }

    /**
     * 是否有手动签到的权限
     */
    public static boolean hasHandSignRight() {
        // Both QDWD and WDQDSDDK must be held; the second is only queried when the first is
        // present.
        boolean handRight = RightService.getInstance().hasRight(RightConstants.Common.QDWD.toString());
        if (!handRight) {
            return false;
        }
        return RightService.getInstance().hasRight(RightConstants.Common.WDQDSDDK.toString());
    }

    public static boolean hasAllTeacherSignRight(){
        return RightService.getInstance().hasRight(RightConstants.Common.QDSYJSQD.toString());
    }

    public static boolean hasAllStudentSignRight(){
        return RightService.getInstance().hasRight(RightConstants.Common.QDSYXSQD.toString());
    }

}
