/*
 * Works as a routing screen with no UI of its own. It picks the growth page from the logged-in
 * user's role and rights, forwards the "open_flag" entity to that page, and then closes itself.
 */
package net.allerex.zaomeng.growth;

import android.content.Intent;
import android.os.Bundle;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.constant.RightConstants;
import net.allerex.zaomeng.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.zaomeng.compoent_basic.data.db.service.RightService;
import net.allerex.zaomeng.compoent_basic.utils.Utils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;

/**
 * 按角色和权限跳转到对应的成长页面
 */

public class GrowthActivity extends BaseActivity {

    public static final String KEY_RIGHT = "right";
    public static final String KEY_ROLE = "role";//角色
    public static final String KEY_GRADE_ID = "grade_id";
    public static final String KEY_CLASS_ID = "class_id";
    public static final String KEY_IS_MY_CLASS = "is_my_class";
    public static final String KEY_SEMESTER_ID = "semester_Id";
    public static final String KEY_GROWTH_ID = "growth_id";
    public static final String KEY_STUDENT_NAME = "student_name";
    public static final String KEY_TITLE = "title";
    public static final String KEY_SEMESTER_NAME = "semester_name";
    public static final String KEY_GRADE_NAME = "grade_name";
    public static final String KEY_CLASS_NAME = "class_name";

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fresh intent is used, so only the "open_flag" entity is carried forward and no other
        // caller extras reach the target.
        Intent intent = new Intent();
        intent.putExtra("open_flag",  (WorkBeachEntity) getIntent().getSerializableExtra("open_flag"));

        String role = getLoginUser().getRoleType();
        boolean hasRight = RightService.getInstance().hasRight(RightConstants.Common.CKSYXSCZSC.toString());
        // The order of checks matters. Role "P" wins first. The CKSYXSCZSC right comes next, so a
        // class master holding that right gets the leader page. A class master without the right
        // gets the teacher page. Everyone else only sees a no-permission toast.
        if ("P".equals(role)) {
            intent.setClass(GrowthActivity.this, GrowthStudentActivity.class);
            startActivity(intent);
        } else if (hasRight) {
            intent.setClass(GrowthActivity.this, GrowthLeaderActivity.class);
            startActivity(intent);
        } else if (Utils.isClassMaster()) {
            intent.setClass(GrowthActivity.this, GrowthTeacherActivity.class);
            startActivity(intent);
        } else {
            AppToast.showToast(R.string.basic_no_permission_module);
        }
        // Called on every branch, so this activity does not stay on the back stack, even when the
        // permission toast is shown.
        finish();
    }

}
