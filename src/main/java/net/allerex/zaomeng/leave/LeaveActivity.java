/*
 * Hosts the leave screen, picking a teacher or student fragment with Utils.isTeacher and wiring
 * the toolbar. The title is the name of the WorkBeachEntity in the "open_flag" extra. The right
 * toolbar action opens the add screen for the current role with request code 0. On RESULT_OK only
 * the student fragment is refreshed. The back key and the left toolbar button share goback; for
 * pushes flagged push_back_home, it also calls ComponentApp's to_login_action before finishing.
 */
package net.allerex.zaomeng.leave;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.billy.cc.core.component.CC;

import java.util.Map;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.zaomeng.compoent_basic.utils.Utils;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;

public class LeaveActivity extends BaseActivity {
    /**
     * Public leave type codes 1 to 4 and approval status codes 0 to 2 follow, shared with other
     * classes.
     */
    public static final String LEAVE_INFO = "leave_Info";
    public static final int TYPE_MATTER = 1;
    public static final int TYPE_DISEASE = 2;
    public static final int TYPE_OTHER = 3;
    public static final int TYPE_BUSINESS = 4;
    public static final int STATUS_PENDING = 0;
    public static final int STATUS_ACCEPT = 1;
    public static final int STATUS_REJECT = 2;
    /**
     * Registered first in onCreate, then replaced by the listener set later there, so its empty
     * right action never runs.
     */
    BasicToolBar.AppToolBarListener toolBarListener = new BasicToolBar.AppToolBarListener() {
        @Override
        public void onLeftClick(View view) {
            goback();
        }

        @Override
        public void onRightClick(View view) {
        }

        @Override
        public void onMiddClick(View view) {
        }
    };
    private LeaveTeacherFragment mTeacherFragment;
    private LeaveStudentFragment mStudentFragment;
    /**
     * True only when push params carry push_back_home as true; a launch without push params leaves
     * it false.
     */
    private boolean backHome;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leave_activity);
        BasicToolBar toolBar = findViewById(R.id.leave_activity_toolBar);
        Map<String, Object> pushParams = (Map<String, Object>) getIntent().getSerializableExtra("push_data_flag");
        if (null != pushParams)
            backHome = (boolean) pushParams.get("push_back_home");
        toolBar.setAppToolBarListener(toolBarListener);
        WorkBeachEntity info = (WorkBeachEntity) getIntent().getSerializableExtra("open_flag");
        // The toolbar title is the entry's name from the open_flag extra that ComponentLeave
        // attaches.
        toolBar.setTitle(info.getName());
        toolBar.setRightTitle(getString(R.string.leave_leave));
        setOrChangeTranslucentColor(toolBar.getMyToolBar(), null);
        // This listener is the one in effect. Toolbar left runs goback, like the back key.
        toolBar.setAppToolBarListener(new BasicToolBar.AppToolBarListener() {
            @Override
            public void onLeftClick(View v) {
                goback();
            }

            @Override
            public void onRightClick(View v) {
                if (!Utils.isTeacher()) {
                    // Request code 0 is the one onActivityResult checks; both roles use it.
                    startActivityForResult(new Intent(mActivity, LeaveStudentAddActivity.class), 0);
                } else {
                    startActivityForResult(new Intent(mActivity, LeaveTeacherAddActivity.class), 0);
                }
            }

            @Override
            public void onMiddClick(View v) {
            }
        });
        // replace leaves a single fragment in the container, and getFragment also stores it in the
        // field for its role.
        getSupportFragmentManager().beginTransaction().replace(R.id.leave_activity_fl, getFragment()).commit();
    }

    private Fragment getFragment() {
        if (Utils.isTeacher()) {
            mTeacherFragment = new LeaveTeacherFragment();
            return mTeacherFragment;
        } else {
            mStudentFragment = new LeaveStudentFragment();
            return mStudentFragment;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a non-teacher refreshes; in that case getFragment took the student branch, so
        // mStudentFragment is set.
        if (0 == requestCode && RESULT_OK == resultCode && !Utils.isTeacher()) {
            mStudentFragment.refresh();
        }
    }

    /**
     * Shared by the back key and the toolbar's left button, so both paths honour backHome the same
     * way.
     */
    private void goback() {
        if (backHome)
            CC.obtainBuilder("ComponentApp").setActionName("to_login_action").build().call();
        finish();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                goback();
                // Returning true consumes the key, so the default back handling does not also
                // finish the activity.
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
