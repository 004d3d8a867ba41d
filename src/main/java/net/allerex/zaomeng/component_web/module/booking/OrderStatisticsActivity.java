/*
 * Shows the tab titles and URLs handed over by BookingWebActivity, with one WebBookingFragment per
 * URL inside a TabLayoutView. Every fragment gets this activity as its X5JsListenter, so any tab's
 * page can change this toolbar. currentIndex follows tab selection and decides which fragment the
 * back key, goBack and refresh act on.
 */
package net.allerex.zaomeng.component_web.module.booking;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.log.AppLog;
import net.allerex.zaomeng.compoent_basic.tbs.X5JsListenter;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.compoent_basic.view.TabLayoutView;
import net.allerex.zaomeng.component_web.R;

public class OrderStatisticsActivity extends BaseActivity implements X5JsListenter {
    private BasicToolBar mToolbar;
    private TabLayoutView mTabView;
    private ArrayList<String> mTabList;
    private List<Fragment> fragments;
    /**
     * Starts at 0, the first tab, and changes only on a tab-selected event.
     */
    private int currentIndex;

    private static final String TAG = "OrderStatisticsActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_booking_statistics_activity);
        mToolbar = findViewById(R.id.web_booking_tb);
        mTabView = findViewById(R.id.web_booking_tabview);
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);
        // Runs after the toolbar lookup so the translucent color is applied before the tabs are
        // built.
        init();
    }

    private void init() {
        Intent intent = getIntent();
        mTabList = intent.getStringArrayListExtra("tabList");
        ArrayList<String> urlList = intent.getStringArrayListExtra("urlList");
        // Titles and URLs must match one to one; on a mismatch the method returns with fragments
        // still null and no tabs, and onKeyDown then falls back to default back handling.
        if (mTabList.size() != urlList.size()) {
            return;
        }
        fragments = new ArrayList<>();
        for (int i = 0; i < urlList.size(); i++) {
            // Fragment i loads urlList entry i and appears under title i of mTabList.
            fragments.add(WebBookingFragment.newInstance(urlList.get(i), this));
        }
        String[] tabs = mTabList.toArray(new String[0]);
        mTabView.setTabView(tabs, fragments);
        mTabView.initTabLayoutView();
        mTabView.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentIndex = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void showPicture(String[] picUrls, String currentPicUrl) {
        AppLog.d(TAG, "通知中心显示大图");
    }

    @Override
    public void showTitleBar(boolean isSHow) {
        AppLog.d(TAG, "控制actionbar的隐藏和显示");
        mToolbar.setVisibility(isSHow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showTitleText(String titleText) {
        mToolbar.setTitle(titleText);
    }

    @Override
    public void showLeftBtn(boolean hidden) {
        mToolbar.getMyToolBar().getLeftTextView().setVisibility(hidden?View.GONE:View.VISIBLE);
        mToolbar.getMyToolBar().getLeftIv().setVisibility(hidden?View.GONE:View.VISIBLE);
    }

    @Override
    public void showRightBtn(boolean hidden, String text) {
        mToolbar.getMyToolBar().getRightTextView().setVisibility(hidden ? View.GONE : View.VISIBLE);
        mToolbar.getMyToolBar().setRightTitleText(text);
    }

    @Override
    public void goBack() {
        // Unlike the back key, this does nothing when the current tab has no history, so the
        // activity stays open.
        WebBookingFragment fragment = (WebBookingFragment) fragments.get(currentIndex);
        if (fragment.canBack()) {
            fragment.goBack();
        }
    }

    @Override
    public void refresh() {
        WebBookingFragment fragment = (WebBookingFragment) fragments.get(currentIndex);
        fragment.reload();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The null check covers the size-mismatch case in init, where no fragments were created.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && fragments != null) {
            WebBookingFragment fragment = (WebBookingFragment) fragments.get(currentIndex);
            if (fragment.canBack()) {
                fragment.goBack();
            } else {
                // The current tab has no history left, so back closes the whole statistics screen.
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
