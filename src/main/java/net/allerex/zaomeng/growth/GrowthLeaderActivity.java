/*
 * Hosts GrowthLeaderFragment under a toolbar titled with the app name, and sets the title to the
 * semester name once setSemester is called. For class masters, the toolbar's right button opens
 * GrowthTeacherActivity. When a semester has been set, it passes that semester's name and id
 * along.
 */
package net.allerex.zaomeng.growth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.data.db.entity.SemesterEntity;
import net.allerex.zaomeng.compoent_basic.utils.Utils;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;

/**
 * 查看所有成长
 */

public class GrowthLeaderActivity extends BaseActivity {

    private BasicToolBar mToolBar;
    /**
     * Stays null until setSemester runs, and until then the right button opens the teacher page
     * without semester extras.
     */
    private SemesterEntity mSemesterEntity;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.growth_activity);
        mToolBar = findViewById(R.id.growth_activity_toolBar);
        mToolBar.setTitle(getString(R.string.growth_app_name));
        setOrChangeTranslucentColor(mToolBar.getMyToolBar(), null);
        // Only class masters get the "my class" button and this listener.
        if (Utils.isClassMaster()) {
            mToolBar.setRightTitle(getString(R.string.growth_my_class));
            mToolBar.setAppToolBarListener(new BasicToolBar.AppToolBarListener() {
                @Override
                public void onLeftClick(View view) {
                    finish();
                }

                @Override
                public void onRightClick(View view) {
                    Intent intent = new Intent(mActivity, GrowthTeacherActivity.class);
                    if (mSemesterEntity != null) {
                        intent.putExtra("title", mSemesterEntity.name);
                        // The "title" and "semester_Id" keys match GrowthActivity.KEY_TITLE and
                        // KEY_SEMESTER_ID. The id is narrowed to int.
                        intent.putExtra("semester_Id", (int) mSemesterEntity.id);
                    }
                    startActivity(intent);
                }

                @Override
                public void onMiddClick(View view) {

                }
            });
        }
        // The fragment replaces the contents of growth_activity_fl each time onCreate runs.
        getSupportFragmentManager().beginTransaction().replace(R.id.growth_activity_fl, new GrowthLeaderFragment()).commit();
    }

    /**
     * Stores the semester for the right button and shows its name as the title.
     */
    public void setSemester(SemesterEntity semester) {
        mSemesterEntity = semester;
        mToolBar.setTitle(semester.name);
    }
}
