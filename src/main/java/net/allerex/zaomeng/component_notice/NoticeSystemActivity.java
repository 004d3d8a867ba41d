package net.allerex.zaomeng.component_notice;

import android.os.Bundle;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;

/**
 * The school's system notices: a NoticeFragmentList of type 4. When a notice was opened the list
 * sets RESULT_OK here, so the notice list that started this screen reloads its unread count.
 */
public class NoticeSystemActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_system_activity);
        BasicToolBar toolBar = findViewById(R.id.notice_system_activity_toolbar);
        toolBar.setTitle(getString(R.string.notice_system));
        setOrChangeTranslucentColor(toolBar.getMyToolBar(), null);

        NoticeFragmentList fragmentList = new NoticeFragmentList();
        Bundle bundle = new Bundle();
        bundle.putInt(NoticeActivity.KEY_NOTICE_TYPE, NoticeActivity.NOTICE_TYPE_SYSTEM);
        fragmentList.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.notice_system_activity_fl, fragmentList).commit();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
