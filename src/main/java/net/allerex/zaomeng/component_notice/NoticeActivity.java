/*
 * Hosts the notice list for the workbench entry it was opened with and titles the toolbar from
 * that entry. Teachers get a NoticeFragmentTeacher, kept in a field so the toolbar and the publish
 * result can move it to its published page. Everyone else gets a NoticeFragmentList that shows
 * their own notices. Users holding the TZFB right who are teachers or managers also get a publish
 * button. That button opens NoticePublishActivity2 under request code 8, and a successful return
 * switches the teacher fragment to its published page again.
 */
package net.allerex.zaomeng.component_notice;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.constant.RightConstants;
import net.allerex.zaomeng.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.zaomeng.compoent_basic.data.db.service.RightService;
import net.allerex.zaomeng.compoent_basic.utils.Utils;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;

public class NoticeActivity extends BaseActivity {
    public static final String KEY_NOTICE_INFO = "key_notice_info";
    public static final int MAX_IMAGE_COUNT = 3;

    public static final String KEY_NOTICE_TYPE = "KEY_NOTICE_TYPE";
    /**
     * These are values for the KEY_NOTICE_TYPE fragment argument; this activity only passes
     * NOTICE_TYPE_MINE.
     */
    public static final int NOTICE_TYPE_MINE = 1;
    public static final int NOTICE_TYPE_MY_PUBLISH = 2;
    public static final int NOTICE_TYPE_OTHER = 3;
    public static final int NOTICE_TYPE_SYSTEM = 4;
    /**
     * This stays null unless getFragment chose the teacher fragment, so every use checks it first.
     */
    private NoticeFragmentTeacher teacherFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_activity);
        BasicToolBar basicToolBar = findViewById(R.id.notice_activity_toolbar);
        // The activity must be started with a WorkBeachEntity under "open_flag", as
        // ComponentNotice does; a missing extra leaves entity null and the next line throws.
        WorkBeachEntity entity = (WorkBeachEntity) getIntent().getSerializableExtra("open_flag");
        basicToolBar.setTitle(entity.getName());
        this.setOrChangeTranslucentColor(basicToolBar.getMyToolBar(), null);

        // Without the right or the role, this activity sets no listener, so the toolbar buttons
        // get no handlers from it.
        if (RightService.getInstance().hasRight(RightConstants.Common.TZFB.toString())) {
            //发布权限,老师和管理可以发布
            if (Utils.isTeacher() || Utils.isManager()) {
                basicToolBar.setRightTitle(getString(R.string.notice_publish));
                basicToolBar.setAppToolBarListener(new BasicToolBar.AppToolBarListener() {
                    @Override
                    public void onLeftClick(View v) {
                        finish();
                    }

                    @Override
                    public void onRightClick(View v) {
                        // Request code 8 is the one onActivityResult matches.
                        startActivityForResult(new Intent(mActivity, NoticePublishActivity2.class), 8);
                    }

                    // teacherFragment is set whenever Utils.isTeacher() holds, which covers the
                    // managers too.
                    @Override
                    public void onMiddClick(View v) {
                        //老师的 设置 某一个 item 为 发布
                        if (teacherFragment != null)
                            teacherFragment.setCurrentItemToPublish();
                    }
                });
            }

        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // replace clears whatever fragment already sits in the container, so only the newly built
        // fragment shows.
        fragmentTransaction.replace(R.id.notice_activity_fl, getFragment()).commit();
    }


    private Fragment getFragment() {

        // Only teachers get the fragment that is stored in teacherFragment; managers who are not
        // teachers get the list fragment and leave the field null.
        if (Utils.isTeacher()) {
            teacherFragment = new NoticeFragmentTeacher();
            return teacherFragment;
        } else {
            NoticeFragmentList noticeFragmentList = new NoticeFragmentList();
            Bundle bundle = new Bundle();
            bundle.putInt(KEY_NOTICE_TYPE, NOTICE_TYPE_MINE);
            noticeFragmentList.setArguments(bundle);
            return noticeFragmentList;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result is acted on only for request code 8 with RESULT_OK; a cancelled publish changes
        // nothing.
        if (requestCode == 8) {
            if (resultCode == RESULT_OK) {

                //如果是老师的,并且有发布权限,那么刷新发布了的Fragment
                if (RightService.getInstance().hasRight(RightConstants.Common.TZFB.toString()) && (Utils.isTeacher() || Utils.isManager())) {
                    if (teacherFragment != null)
                        teacherFragment.setCurrentItemToPublish();
                }

            }
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        // This screen uses no presenter.
        return null;
    }

}
