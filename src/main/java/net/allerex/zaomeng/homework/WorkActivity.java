/*
 * Shows the homework screen as a ViewPager with two tabs, and Utils.isTeacher() decides which
 * fragments fill them. Teachers get a publish fragment and a record fragment. Students get two
 * WorkFragmentForStudentRecord instances that differ only by a work type argument. The toolbar
 * title comes from the "open_flag" entity. The optional "push_data_flag" map decides whether
 * leaving the screen also calls ComponentApp's "to_login_action". Both the toolbar's left button
 * and the back key leave through goback, and the back key first asks for confirmation while the
 * publish fragment reports an upload in progress.
 */
package net.allerex.zaomeng.homework;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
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
import net.allerex.zaomeng.homework.student.WorkFragmentForStudentRecord;
import net.allerex.zaomeng.homework.teacher.WorkFragmentForTeacherPublish;
import net.allerex.zaomeng.homework.teacher.WorkFragmentForTeacherRecord;

import org.greenrobot.eventbus.EventBus;

/**
 * 智能作业页面
 */
public class WorkActivity extends BaseActivity {
    /*今日作业*/
    public static final int WORK_TYPE_TODAY = 1;
    /*学生查看，往期作业*/
    public static final int WORK_TYPE_OTHER = 2;
    /**
     * Key under which init stores WORK_TYPE_TODAY or WORK_TYPE_OTHER in each student fragment's
     * arguments.
     */
    public static final String INTENT_EXTRA_WORK_TYPE = "work_type";
    public static final boolean CONFIG_USE_AUDIO_UPLOAD_FTP = false;
    public static final boolean CONFIG_AUDIO_UPLOAD_PRIORITY = true;
    public static final String INTENT_EXTRA_WORK_INFO = "EXTRA_WORK_INFO";
    private ViewPager mViewPager;
    private CommentFragmentPagerAdapter mAdapter;
    /**
     * mFragments and tabList are parallel lists, so index 0 of each describes the first tab. init
     * fills both before the adapter is built from them.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private List<String> tabList = new ArrayList<>();
    /**
     * Exposed through setRequestRefresh and getRequestRefresh; this class only stores the value.
     */
    boolean requestRefresh = false;
    /**
     * Set only in teacher mode and left null for students, which is why onKeyDown checks it for
     * null.
     */
    private WorkFragmentForTeacherPublish teacherPublishFragment;
    /**
     * Stays false unless the push map sets it; when true, goback also asks ComponentApp to run
     * "to_login_action".
     */
    private boolean backHome;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * Only the left click does anything, and it leaves through the same path as the back key.
     */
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

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homework_activity);
        BasicToolBar toolBar = findViewById(R.id.work_activity_toolBar);
        TabLayout mTabLayout = findViewById(R.id.work_activity_tabLayout);
        mViewPager = findViewById(R.id.work_activity_viewPager);
        setOrChangeTranslucentColor(toolBar.getMyToolBar(), null);
        // init has to run before the adapter is created, because the adapter receives mFragments
        // and tabList.
        init();
        mAdapter = new CommentFragmentPagerAdapter(getSupportFragmentManager(), mFragments, tabList);
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // The launching intent must carry an "open_flag" entity, because its name is used as the
        // title without a null check.
        WorkBeachEntity item = (WorkBeachEntity) getIntent().getSerializableExtra("open_flag");
        toolBar.setTitle(item.getName());
        toolBar.setAppToolBarListener(mToolbarListener);
        // This extra is present only when the activity is launched through the "push_flag" action.
        // When it is present, "push_back_home" must be a Boolean, because the unboxing cast on the
        // next lines needs a value.
        Map<String, Object> map_flag = (Map<String, Object>) getIntent().getSerializableExtra("push_data_flag");
        if (map_flag != null) {
            backHome = (boolean) map_flag.get("push_back_home");
        }
    }

    private void init() {
        if (Utils.isTeacher()) {
            teacherPublishFragment = new WorkFragmentForTeacherPublish();
            WorkFragmentForTeacherRecord teacherRecordFragment = new WorkFragmentForTeacherRecord();
            mFragments.add(0, teacherPublishFragment);
            mFragments.add(1, teacherRecordFragment);

            tabList.add(0, getString(R.string.homework_title_teacher_publish));
            tabList.add(1, getString(R.string.homework_title_teacher_record));
        } else {
            // Both tabs use the same fragment class, and the WORK_TYPE argument set below tells
            // today's work from earlier work.
            WorkFragmentForStudentRecord studentTodayFragment = new WorkFragmentForStudentRecord();
            WorkFragmentForStudentRecord studentBeforeFragment = new WorkFragmentForStudentRecord();

            Bundle bundleToday = new Bundle();
            Bundle bundleBefore = new Bundle();
            bundleToday.putInt(INTENT_EXTRA_WORK_TYPE, WORK_TYPE_TODAY);
            bundleBefore.putInt(INTENT_EXTRA_WORK_TYPE, WORK_TYPE_OTHER);

            studentTodayFragment.setArguments(bundleToday);
            studentBeforeFragment.setArguments(bundleBefore);

            mFragments.add(0, studentTodayFragment);
            mFragments.add(1, studentBeforeFragment);

            tabList.add(0, getString(R.string.homework_title_student_today));
            tabList.add(1, getString(R.string.homework_title_student_before));
        }
    }

    /**
     * 切换fragment
     */
    public void setCurrentItem(int pos) {
        // A position outside the adapter's range is ignored. With two tabs, setCurrentItem(2) does
        // nothing.
        if (pos < mAdapter.getCount())
            mViewPager.setCurrentItem(pos);
    }

    public void setRequestRefresh(boolean requestRefresh) {
        this.requestRefresh = requestRefresh;
    }

    public boolean getRequestRefresh() {
        return this.requestRefresh;
    }

    /**
     * When the screen was opened from a push with back-home set, it triggers ComponentApp's
     * "to_login_action" before finishing.
     */
    private void goback() {
        if (backHome) {
            CC.obtainBuilder("ComponentApp").setActionName("to_login_action").build().call();
        }
        this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //判断是否返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is always consumed. During an upload it opens the confirmation dialog
            // instead of leaving.
            if (teacherPublishFragment != null && teacherPublishFragment.isUploading()) {
                if (teacherPublishFragment.isUploading()) {
                    confirmFinish();
                    return true;
                }
            }
            this.goback();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page start and resume calls here are matched by the end and pause calls in onPause,
        // so the Umeng analytics statistics can time this page.
        MobclickAgent.onPageStart("WorkActivity"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("WorkActivity");
        MobclickAgent.onPause(this);
    }
    /**
     * Cancel only dismisses the dialog. OK leaves through goback, so the back-home call can still
     * happen.
     */
    private void confirmFinish(){
        new AlertDialog.Builder(mActivity)
                .setMessage(getString(R.string.homework_text_17))
                .setNegativeButton(getString(R.string.basic_cancel),null)
                .setPositiveButton(getString(R.string.basic_ok), (dialog, which) -> {
                    this.goback();
                })
                .create().show();
    }
}
