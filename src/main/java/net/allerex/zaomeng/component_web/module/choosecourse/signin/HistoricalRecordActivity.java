/*
 * Shows a read-only two-tab history screen with the same tab titles as the sign-in screen and the
 * same pair of history pages that screen uses when KEY_IS_GLY is true.
 */
package net.allerex.zaomeng.component_web.module.choosecourse.signin;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.compoent_basic.view.TabLayoutView;
import net.allerex.zaomeng.component_web.R;

/**
 * historical record ui
 */
public class HistoricalRecordActivity extends BaseActivity {
	private BasicToolBar mToolbar;
	private TabLayoutView mTabView;
	private static final String[] TABS = new String[]{"老师签到", "学生考勤"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_historical_record_activity);

		init();
	}

	private void init() {
		mToolbar = findViewById(R.id.web_record_tb);
		setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);
		mTabView = findViewById(R.id.web_record_tabview);
		mToolbar.setTitle("历史记录");

		List<Fragment> fragments = new ArrayList<>();

		fragments.add(TeacherHistoryFragment.newInstance());

		fragments.add(StuHistoryFragment.newInstance());

		// Titles and fragments are paired by position, so the order of the two adds must follow
		// TABS; initTabLayoutView comes after setTabView, as in AttendanceSignActivity.
		mTabView.setTabView(TABS, fragments);

		mTabView.initTabLayoutView();

	}

	@Override
	protected BasePresenter createPresenter() {
		return null;
	}
}
