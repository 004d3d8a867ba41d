/*
 * Shows work in two tabs on a ViewPager, with the set of tabs chosen by role. Teachers get publish
 * and record fragments; students get two copies of the student record fragment, told apart by a
 * work-type argument of 1 (today) or 2 (other). onCreate fills the fragment and title lists
 * through init before it builds the pager adapter, then titles the toolbar from the "open_flag"
 * WorkBeachEntity and reads the optional "push_data_flag" map. Both the back key and the toolbar's
 * left button go through goback, which runs ComponentApp's "to_login_action" before finishing when
 * backHome is set. Fragments can switch tabs through setCurrentItem and share a refresh flag
 * through the requestRefresh accessors.
 */
package net.allerex.zaomeng.component_work;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.billy.cc.core.component.CC;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.zaomeng.compoent_basic.utils.Utils;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.compoent_basic.view.CommentFragmentPagerAdapter;
import net.allerex.zaomeng.component_work.student.WorkFragmentForStudentRecord;
import net.allerex.zaomeng.component_work.teacher.WorkFragmentForTeacherPublish;
import net.allerex.zaomeng.component_work.teacher.WorkFragmentForTeacherRecord;

import org.greenrobot.eventbus.EventBus;

/**
 * desc:作业页面
 */
public class WorkActivity extends BaseActivity {
	/**
	 * Bundle key under which each student fragment receives WORK_TYPE_TODAY or WORK_TYPE_OTHER.
	 */
	public static final String INTENT_EXTRA_WORK_TYPE = "work_type";
	public static final String INTENT_EXTRA_WORK_INFO = "EXTRA_WORK_INFO";
	public static final int WORK_TYPE_TODAY = 1;//今日作业
	public static final int WORK_TYPE_OTHER = 2;//其它作业
	public final static boolean CONFIG_AUDIO_UPLOAD_PRIORITY=true;
	public final static boolean CONFIG_USE_AUDIO_UPLOAD_FTP=false;
	private ViewPager mViewPager;
	/**
	 * Parallel lists: the entry at index i of tabList is the tab title for the fragment at index
	 * i; init puts exactly two entries in each.
	 */
	private List<Fragment> mFragments = new ArrayList();
	private List<String> tabList = new ArrayList();
	private CommentFragmentPagerAdapter mAdapter;
	/**
	 * False unless a push map sets push_back_home to true.
	 */
	private boolean backHome;
	/**
	 * A plain flag with no logic here; fragments set and read it through the accessors below.
	 */
	boolean requestRefresh = false;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.work_activity);
		BasicToolBar mToolbar = (BasicToolBar) findViewById(R.id.work_activity_toolBar);
		TabLayout mTabLayout = (TabLayout) findViewById(R.id.work_activity_tabLayout);
		mViewPager = (ViewPager) findViewById(R.id.work_activity_viewPager);
		setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);
		init();
		// init must already have run, because the adapter is built from mFragments and tabList;
		// called the other way round, it would start with no pages.
		mAdapter = new CommentFragmentPagerAdapter(getSupportFragmentManager(), mFragments, tabList);
		mViewPager.setAdapter(mAdapter);
		mTabLayout.setupWithViewPager(mViewPager);
		// Launchers must supply "open_flag"; getName is called on it without a null check.
		WorkBeachEntity info = (WorkBeachEntity) getIntent().getSerializableExtra("open_flag");
		mToolbar.setTitle(info.getName());
		mToolbar.setAppToolBarListener(mToolbarListener);
		//应用被杀掉point返回主页
		if(getIntent().getSerializableExtra("push_data_flag")!=null) {
			Map map = (Map) getIntent().getSerializableExtra("push_data_flag");
			// The map must hold a Boolean under push_back_home, since a missing entry would unbox
			// null and throw.
			backHome = (Boolean) map.get("push_back_home");
		}

	}

	private void init() {
		// The role check picks both the fragment types and the tab titles, so the two lists stay
		// matched.
		if (Utils.isTeacher()) {
			//老师
			WorkFragmentForTeacherPublish mTeacherPublish = new WorkFragmentForTeacherPublish();
			WorkFragmentForTeacherRecord mTeacherRecord = new WorkFragmentForTeacherRecord();
			// Adding at index 0 and then 1 to the empty list is the same as appending in tab
			// order.
			mFragments.add(0, mTeacherPublish);
			mFragments.add(1, mTeacherRecord);
			tabList.add(0, getString(R.string.work_title_teacher_publish));
			tabList.add(1, getString(R.string.work_title_teacher_record));
		} else {
			//学生
			WorkFragmentForStudentRecord mFragmentForStudentToday = new WorkFragmentForStudentRecord();
			// The same class serves both student tabs; only the work-type argument set below
			// separates today's work from other work.
			WorkFragmentForStudentRecord mFragmentForStudentBefore = new WorkFragmentForStudentRecord();
			Bundle todayWorkArgu = new Bundle();
			Bundle beforeWorkArgu = new Bundle();
			todayWorkArgu.putInt(INTENT_EXTRA_WORK_TYPE, WORK_TYPE_TODAY);
			beforeWorkArgu.putInt(INTENT_EXTRA_WORK_TYPE, WORK_TYPE_OTHER);
			mFragmentForStudentToday.setArguments(todayWorkArgu);
			mFragmentForStudentBefore.setArguments(beforeWorkArgu);
			mFragments.add(0, mFragmentForStudentToday);
			mFragments.add(1, mFragmentForStudentBefore);
			tabList.add(0, getString(R.string.work_title_student_today));
			tabList.add(1, getString(R.string.work_title_student_before));
		}

	}
	public void setCurrentItem(int position) {
		// Positions at or past the page count, for example 2 when there are two tabs, are ignored
		// instead of passed to the ViewPager.
		if(position < mAdapter.getCount()){
			mViewPager.setCurrentItem(position);
		}
	}

	public void setRequestRefresh(boolean refresh){
		requestRefresh = refresh;
	}

	public boolean getRequestRefresh(){
		return requestRefresh;
	}

	BasicToolBar.AppToolBarListener mToolbarListener = new BasicToolBar.AppToolBarListener() {
		@Override
		public void onLeftClick(View view) {
			goback();
		}

		@Override
		public void onMiddClick(View view) {
		}

		@Override
		public void onRightClick(View view) {
		}
	};

	private void goback(){
		// When opened from a push after the app was killed, ComponentApp's "to_login_action" is
		// called before this screen closes.
		if(backHome){
			CC.obtainBuilder("ComponentApp").setActionName("to_login_action").build().call();
		}
		finish();
	}

	/*
	 * 监听返回按钮
	 * */
	@Override
	public boolean onKeyDown(int keycode, KeyEvent event) {
		// The back key takes the same path as the toolbar's left button and is always consumed.
		if (keycode == KeyEvent.KEYCODE_BACK) {

			goback();
			return true;
		} else {
			return super.onKeyDown(keycode, event);

		}
	}

	@Override
	protected BasePresenter createPresenter() {
		return null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("WorkActivity");
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("WorkActivity");
		MobclickAgent.onPause(this);
	}

}
