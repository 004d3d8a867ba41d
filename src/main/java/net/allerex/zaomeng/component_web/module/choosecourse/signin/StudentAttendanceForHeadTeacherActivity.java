/*
 * Hosts StuHistoryFragment under a toolbar titled for student attendance sign-in. It inflates the
 * layout, styles the toolbar and adds the fragment into fl_container. It has no presenter of its
 * own; the fragment creates and owns its own StuHistoryPresenter.
 */
package net.allerex.zaomeng.component_web.module.choosecourse.signin;

import android.os.Bundle;
import android.widget.FrameLayout;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.component_web.R;

public class StudentAttendanceForHeadTeacherActivity extends BaseActivity {

    BasicToolBar mStuHeardTb;
    FrameLayout mFlContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_stu_atten_head_teacher_activity);

        mStuHeardTb = findViewById(R.id.signin_stu_heard_teacher_tb);
        setOrChangeTranslucentColor(mStuHeardTb.getMyToolBar(), null);
        mFlContainer = findViewById(R.id.fl_container);

        mStuHeardTb.setTitle("学生考勤签到");

        // The fragment is added in every onCreate call and is built with its no-argument
        // constructor, not newInstance.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_container, new StuHistoryFragment())
                .commit();

    }

    @Override
    protected BasePresenter createPresenter() {
        // Returns null because this screen has no presenter.
        return null;
    }
}
