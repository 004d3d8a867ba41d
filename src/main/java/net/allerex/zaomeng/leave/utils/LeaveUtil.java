/*
 * Maps numeric leave codes to string resource ids for display and opens a user's IM detail screen
 * through a CC component call.
 */
package net.allerex.zaomeng.leave.utils;

import com.billy.cc.core.component.CC;

import net.allerex.zaomeng.leave.LeaveActivity;
import net.allerex.zaomeng.leave.R;

public class LeaveUtil {

    /**
     * Case labels must be compile-time constants in LeaveActivity. Any unlisted code, a negative
     * one for example, gets the same resource as TYPE_OTHER.
     */
    public static int getLeaveType(int leaveType) {
        switch (leaveType) {
            case LeaveActivity.TYPE_MATTER:
                return R.string.leave_type_busy;
            case LeaveActivity.TYPE_DISEASE:
                //病假
                return R.string.leave_type_sick_leave;
            case LeaveActivity.TYPE_OTHER:
                //其他
                return R.string.leave_type_other;
            case LeaveActivity.TYPE_BUSINESS:
                //公事
                return R.string.leave_type_business;
            default:
                return R.string.leave_type_other;
        }
    }

    /**
     * Every state other than pending or accept, unknown values included, yields leave_step6, the
     * same id as reject.
     */
    public static int getLeaveState(int state) {
        switch (state) {
            case LeaveActivity.STATUS_PENDING:
                return R.string.leave_step8;
            case LeaveActivity.STATUS_ACCEPT:
                return R.string.leave_step7;
            case LeaveActivity.STATUS_REJECT:
                return R.string.leave_step6;
            default:
                return R.string.leave_step6;
        }
    }

    // 跳转IM用户详情
    public static void toUserImDetail(int userId) {
        // Routes by component name ComponentUser and action to_im_detail, passing the user id
        // under the key ID.
        CC.obtainBuilder("ComponentUser")
                .setActionName("to_im_detail")
                .addParam("ID", userId)
                .build()
                .call();
    }
}
