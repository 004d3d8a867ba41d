/*
 * Hosts GrowthStudentFragment under a toolbar whose title is the passed title or, failing that,
 * the name of a semester. Users whose role type is "P" get a right-hand toolbar action that opens
 * GrowthSemesterActivity; the chosen semester comes back through onActivityResult and retitles the
 * toolbar and updates the fragment.
 */
package net.allerex.zaomeng.growth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.data.db.service.SemesterService;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;

/**
 * 成长中心-学生
 */
public class GrowthStudentActivity extends BaseActivity {
    GrowthStudentFragment mFragment;
    private BasicToolBar mToolBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.growth_activity);
        mToolBar = findViewById(R.id.growth_activity_toolBar);
        setOrChangeTranslucentColor(mToolBar.getMyToolBar(), null);//设置沉浸式
        String title = getIntent().getStringExtra("title");
        // With no title extra, the semester id extra is used, falling back to the logged-in user's
        // semester, and its name becomes the title.
        if (title == null) {
            int semesterId = getIntent().getIntExtra("semester_Id", getLoginUser().getSemesterId());
            title = SemesterService.getInstance().getSemesterById(semesterId);
        }
        mToolBar.setTitle(title);
        // Only role "P" gets the toolbar listener, so the semester picker is reachable only for
        // that role.
        if ("P".equals(getLoginUser().getRoleType())) {
            mToolBar.setRightTitle(getString(R.string.growth_my_growth));
            mToolBar.setAppToolBarListener(new BasicToolBar.AppToolBarListener() {
                @Override
                public void onLeftClick(View view) {
                    finish();
                }

                @Override
                public void onRightClick(View view) {
                    // Request code 11 is matched in onActivityResult to pick up the chosen
                    // semester.
                    startActivityForResult(new Intent(mActivity, GrowthSemesterActivity.class), 11);
                }

                @Override
                public void onMiddClick(View view) {

                }
            });
        }
        mFragment = new GrowthStudentFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.growth_activity_fl, mFragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks or other request codes leave the title and semester unchanged.
        if (requestCode == 11 && resultCode == RESULT_OK && data != null) {
            // Falls back to the logged-in user's semester if the result lacks an id.
            int semester = data.getIntExtra("semester_Id", getLoginUser().getSemesterId());
            String title = data.getStringExtra("semester_name");
            mToolBar.setTitle(title);
            // mFragment is set in onCreate, so it exists by the time a result arrives.
            mFragment.setSemester(semester);
        }
    }


    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
