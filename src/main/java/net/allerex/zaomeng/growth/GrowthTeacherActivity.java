/*
 * Teacher-side host for the growth report: sets the toolbar title, optionally offers a picker for
 * earlier semesters, and places a GrowthTeacherFragment in the layout. The title comes from the
 * intent, or from SemesterService for the chosen semester. A semester picked in
 * GrowthSemesterActivity comes back through onActivityResult, which updates the title and passes
 * the id to the fragment.
 */
package net.allerex.zaomeng.growth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.data.db.service.SemesterService;
import net.allerex.zaomeng.compoent_basic.utils.Utils;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;

public class GrowthTeacherActivity extends BaseActivity {
   private BasicToolBar mToolBar;
    private GrowthTeacherFragment mFragment;
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.growth_activity);
        mToolBar = findViewById(R.id.growth_activity_toolBar);
        setOrChangeTranslucentColor(mToolBar.getMyToolBar(),null);
        Intent intent=getIntent();

        String title = intent.getStringExtra("title");
        String studentName=intent.getStringExtra("student_name");
        // Missing extras fall back to the login user's semester and class.
        int semesterId = intent.getIntExtra("semester_Id", getLoginUser().getSemesterId());
        int classId=intent.getIntExtra("class_id", getLoginUser().getClassId());
        // With no title extra, the title is looked up from the semester id.
        if (title == null) {
            title = SemesterService.getInstance().getSemesterById(semesterId);
        }
        mToolBar.setTitle(title);
        // earlier reports are offered only to the class master viewing their own class
        if(Utils.isClassMaster() && classId==getLoginUser().getClassId() && studentName==null) {
            mToolBar.setRightTitle(getString(R.string.growth_earlier_report));
            mToolBar.setAppToolBarListener(new BasicToolBar.AppToolBarListener() {
                @Override
                public void onLeftClick(View v) {
                    finish();
                }

                @Override
                public void onRightClick(View v) {
                    // Request code 11 is the one onActivityResult checks for.
                    startActivityForResult(new Intent(mActivity, GrowthSemesterActivity.class), 11);
                }

                @Override
                public void onMiddClick(View v) {

                }
            });
        }

        mFragment = new GrowthTeacherFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.growth_activity_fl,mFragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer with data changes anything; the title is set to the returned
        // "semester_name" and the semester defaults to the login user's when the id is absent.
        if (requestCode == 11 && resultCode == RESULT_OK) {
            if (data != null) {
                int semesterId = data.getIntExtra("semester_Id", getLoginUser().getSemesterId());
                String title = data.getStringExtra("semester_name");
                mToolBar.setTitle(title);
                mFragment.setSemester(semesterId);

            }
        }
    }
}
