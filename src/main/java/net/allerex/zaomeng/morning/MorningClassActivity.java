/*
 * Opens a class-level morning view in one of two modes from its launch extras. With KEY_MY_CLASS
 * true it shows the user's own class; otherwise it shows the grade given by KEY_GRADE_ID and
 * KEY_GRADE_NAME as a manager. In both modes it passes KEY_DATE on to a MorningClassFragment.
 */
package net.allerex.zaomeng.morning;

import android.os.Bundle;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;

public class MorningClassActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.morning_class_activity);
        BasicToolBar mBasicToolBar = findViewById(R.id.morning_class_activity_toolbar);
        setOrChangeTranslucentColor(mBasicToolBar.getMyToolBar(), null);

        // A missing grade id becomes 0; it is only forwarded in manager mode.
        int gradeId = getIntent().getIntExtra(MorningActivity.KEY_GRADE_ID, 0);
        String gradeName = getIntent().getStringExtra(MorningActivity.KEY_GRADE_NAME);
        String data = getIntent().getStringExtra(MorningActivity.KEY_DATE);
        boolean isMyClass = getIntent().getBooleanExtra(MorningActivity.KEY_MY_CLASS, false);
        MorningClassFragment mFragment = new MorningClassFragment();
        Bundle bundle = new Bundle();
        // The date is forwarded in both modes and may be null if the caller did not supply it.
        bundle.putString(MorningActivity.KEY_DATE, data);
        // "My class" mode uses a fixed title and sends no grade id; manager mode titles the
        // toolbar with the grade name.
        if (isMyClass) {
            mBasicToolBar.setTitle(getString(R.string.morning_my_class_title));
            bundle.putInt(MorningActivity.KEY_FLAG_TYPE, MorningClassFragment.FLAG_TYPE_MY_CLASS);
        } else {
            mBasicToolBar.setTitle(gradeName);
            bundle.putInt(MorningActivity.KEY_FLAG_TYPE, MorningClassFragment.FLAG_TYPE_MANAGER);
            bundle.putInt(MorningActivity.KEY_GRADE_ID, gradeId);
        }
        mFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.morning_class_activity_fl, mFragment).commit();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
