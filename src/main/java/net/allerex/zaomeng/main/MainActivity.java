/*
 * Runs the app's main screen: five tab fragments in a pager that cannot be swiped, opening on the
 * workbench tab at index 1, under a toolbar with a refresh icon and a role-switch action. onCreate
 * registers this activity with EventBus and JMessageClient, binds views, builds the tabs and
 * checks for a fee that sends the user to PayActivity. 300 ms later it starts a cache refresh,
 * device registration and a service. Cache progress and error events drive MainCacheProView, and
 * myHandler stops the toolbar spinner. Role switches and logins go through the "ComponentUser" CC
 * component, and unread chat counts reach the contact tab's badge as UnReadMsgEvent.
 */
package net.allerex.zaomeng.main;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;
import cn.jpush.im.android.api.event.MessageEvent;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponentCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.R;
import net.allerex.zaomeng.WelcomeActivity;
import net.allerex.zaomeng.ad.AdUtils;
import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.common.BasicHandler;
import net.allerex.zaomeng.compoent_basic.data.db.AppSharPre;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.Network;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.data.network.RetrofitUtil;
import net.allerex.zaomeng.compoent_basic.event.CacheErrorEvent;
import net.allerex.zaomeng.compoent_basic.event.CacheProgressEvent;
import net.allerex.zaomeng.compoent_basic.event.PushRoleEvent;
import net.allerex.zaomeng.compoent_basic.event.ReLoginEvent;
import net.allerex.zaomeng.compoent_basic.event.UnReadMsgEvent;
import net.allerex.zaomeng.compoent_basic.log.AppLog;
import net.allerex.zaomeng.compoent_basic.message.MessageManager;
import net.allerex.zaomeng.compoent_basic.update.UpdateCallback;
import net.allerex.zaomeng.compoent_basic.update.UpdateDialog;
import net.allerex.zaomeng.compoent_basic.update.UpdateEntity;
import net.allerex.zaomeng.compoent_basic.update.Updater;
import net.allerex.zaomeng.compoent_basic.utils.AnimUtils;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.utils.Utils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicBadgeView;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.compoent_basic.view.MainViewPager;
import net.allerex.zaomeng.module.contact.ContactFragment;
import net.allerex.zaomeng.module.contact.ContactListFragment;
import net.allerex.zaomeng.module.home.HomeFragment;
import net.allerex.zaomeng.module.pay.CommodityResp;
import net.allerex.zaomeng.module.pay.PayActivity;
import net.allerex.zaomeng.module.pay.PayApi;
import net.allerex.zaomeng.module.personal.PersonFragment;
import net.allerex.zaomeng.module.recom.RecomFragment;
import net.allerex.zaomeng.module.workbeach.WorkbeachFragment;
import net.allerex.zaomeng.push.PushDialog;
import net.allerex.zaomeng.push.keeplive.JingJobService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {

    private static final String TAG = "MainActivity";
    @BindView(R.id.main_vp)
    MainViewPager mViewPage;
    @BindView(R.id.main_tab)
    TabLayout mMainTab;
    @BindView(R.id.main_tool_bar)
    BasicToolBar mToolbar;
    private MainCacheProView mainCacheProView;
    private MainTabAdapter mMainTabAdapter;
    /**
     * Set to true as soon as either update callback runs, so after that later onResume calls skip
     * both the version check and the ad check; until then every resume repeats them.
     */
    private boolean hasCheck = false;
    /**
     * Null until initTab calls initFragments. Indexes match tabIcons and tabTexts: 0 home, 1
     * workbench, 2 recommend, 3 contact, 4 personal. The casts to WorkbeachFragment, HomeFragment
     * and RecomFragment depend on this order.
     */
    private List<Fragment> fragments = null;
    /**
     * Created on the first unread event that arrives while contactTab is set, then reused for
     * later counts.
     */
    private BasicBadgeView badgeView;
    /**
     * Read by tab position; initTab reads exactly five entries from each of these arrays.
     */
    private int[] tabIcons = new int[]{
            R.drawable.tab_home,
            R.drawable.tab_workbench,
            R.drawable.tab_recom,
            R.drawable.tab_contact,
            R.drawable.tab_personal
    };
    private int[] tabTexts = new int[]{
            R.string.main_tab_home,
            R.string.main_tab_workbench,
            R.string.main_tab_recom,
            R.string.main_tab_contact,
            R.string.main_tab_person
    };
    BasicToolBar.AppToolBarListener toolBarListener = new BasicToolBar.AppToolBarListener() {
        @Override
        public void onLeftClick(View view) {
            // Starts the spinner first. When isFastDoubleClick(60 * 1000) returns false, a real
            // refresh runs and the cache events stop the spinner. When it returns true, no refresh
            // runs and message 2 stops the spinner after 3 s so it does not spin on.
            refreshState(1);
            if (!Utils.isFastDoubleClick(60 * 1000)) {
                refreshCache();
            } else {
                myHandler.sendEmptyMessageDelayed(2, 3000);
            }
        }

        @Override
        public void onMiddClick(View view) {

        }

        @Override
        public void onRightClick(View view) {
            CC.obtainBuilder("ComponentUser")
                    .setActionName("to_switch_action")
                    .build()
                    .callAsyncCallbackOnMainThread(switchRoleCallback); // 子线程回调结果也会在 UI 线程回调
        }
    };

    /**
     * Shared by the toolbar's right click and the push-role dialog, so both switch paths end in
     * swithchRole.
     */
    IComponentCallback switchRoleCallback = (cc, result) -> {
        swithchRole(cc, result);
    };
    /**
     * Tab at position 3, captured in initTab; while it is null, unReadMsgCount does not attach a
     * badge.
     */
    private TabLayout.Tab contactTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        EventBus.getDefault().register(this);
        JMessageClient.registerEventReceiver(this);
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);
        init();
        getCommodity();
        // Runs after init(), so contactTab already exists. It feeds the same unReadMsgCount
        // subscriber, so the badge shows messages that were unread before this activity
        // registered.
        if (JMessageClient.getAllUnReadMsgCount() > 0) {
            EventBus.getDefault().post(new UnReadMsgEvent(JMessageClient.getAllUnReadMsgCount()));
        }
    }

    private void init() {

        initTab();
        initTitleBar();

        // On a first login the progress dialog is shown before the delayed refreshCache, so
        // cacheProgress has a view to fill.
        if (Utils.isFirstLogin()) {
            mainCacheProView = new MainCacheProView(this);
            mainCacheProView.show();
        }

        // Defers the cache refresh, device registration and service start by 300 ms, so they run
        // after onCreate has returned rather than inside it.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshCache();
                registerDevice();
                startService();
            }
        }, 300);

    }

    private void initTitleBar() {
        // The switch-role text is set only for multi-role users; onTabSelected later toggles this
        // view's visibility no matter which user is logged in.
        if (getLoginUser().isMuilty() || Utils.isMuiltyStu()) {
            mToolbar.setRightTitle(R.string.main_switch_role);
        }

        if (Utils.isTeacher()) {
            mToolbar.setTitle(R.string.main_tab_workbench);
        } else {
            mToolbar.setTitle(getLoginUser().getLoginName());
        }
        // refreshState casts this icon's drawable to AnimationDrawable, so the left icon must stay
        // an animation.
        mToolbar.setLeftIcon(R.drawable.main_refresh_loading_pb);
        refreshState(0);
        mToolbar.setAppToolBarListener(toolBarListener);
    }

    private void getCommodity() {
        PayApi payApi = RetrofitUtil.getRetrofit().create(PayApi.class);
        Network network = new Network();
        // The user id is narrowed to int for the request. On success with a fee, PayActivity opens
        // with request code 888, and onActivityResult logs the user out unless it returns
        // RESULT_OK.
        network.request(payApi.getPayList((int) getLoginUser().getId()), "getPayList", new ResultCallback<CommodityResp>() {
            @Override
            public void onSuccess(CommodityResp data) {
                // The response can arrive after the activity has started finishing; returning here
                // keeps a finishing activity from launching PayActivity.
                if (isFinishing()) {
                    return;
                }
                if (data.getCode() == Code.SUCCESS) {
                    CommodityResp.CommodityInfo info = data.getData();
                    // This is an exact string match, so only the text "0.00" skips payment; any
                    // other fee text, including a differently formatted zero, opens PayActivity.
                    if (!"0.00".equals(info.getFee())) {
                        Intent intent = new Intent(mActivity, PayActivity.class);
                        intent.putExtra("EX_KEY_PAY_FEE", info.getFee());
                        intent.putExtra("EX_KEY_PAY_MAP", info.getPayInfo().toString());
                        startActivityForResult(intent, 888);
                    }

                }
            }

            @Override
            public void onError(String msg) {

            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cacheProgress(CacheProgressEvent event) {
        if (event == null) {
            return;
        }
        int max = event.max;
        int progress = event.progress;
        if (mainCacheProView != null) {
            mainCacheProView.setMax(max);
            mainCacheProView.setProgerss(progress);
        }
        if (progress == max) {
            myHandler.sendEmptyMessageDelayed(1, 1000);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cacheRefreshError(CacheErrorEvent event) {
        AppToast.showToast(R.string.main_cache_data_tips);
        if (mainCacheProView != null) {
            mainCacheProView.finish();
        }
        myHandler.sendEmptyMessageDelayed(1, 1000);
        WorkbeachFragment fragment = (WorkbeachFragment) fragments.get(1);
        fragment.initWorkMenus();
    }


    private void refreshCache() {
        // The call's result is ignored; this activity sees refresh progress only through the
        // CacheProgressEvent and CacheErrorEvent subscribers.
        CC.obtainBuilder("ComponentUser").setActionName("cache_action").build().call();
    }


    /**
     * 0 stops and 1 starts the left-icon animation; any other value changes nothing.
     */
    public void refreshState(int state) {

        ImageView leftIv = mToolbar.getMyToolBar().getLeftIv();
        AnimationDrawable anim = (AnimationDrawable) leftIv.getDrawable();

        if (state == 0) {
            AnimUtils.stopAnimation(leftIv, anim);
        } else if (state == 1) {
            AnimUtils.startAnimation(leftIv, anim);
        }

    }


    public void swithchRole(CC cc, CCResult result) {
        // Only a successful switch changes anything; a false result leaves the fragments, cache
        // and title as they were.
        boolean isSuccess = result.getDataItem("to_switch_action_result");
        if (isSuccess) {
            AppLog.d(TAG, "切换成功，刷新用户信息");
            // The stored sign-in card number is reset to empty on every successful switch.
            AppSharPre.put(this, "signin_card_no", "");

            refreshData();
            //工作台
            WorkbeachFragment fragment = (WorkbeachFragment) fragments.get(1);
            fragment.refreshData();
            fragment.initWorkMenus();
            // the home, contact and personal tabs are built for the new role
            fragments.set(0, HomeFragment.newInstance());
            // Family status is checked again, so the contact tab can change between
            // ContactListFragment and ContactFragment after a switch.
            fragments.set(3, Utils.isFamily() ? ContactListFragment.newInstance() : ContactFragment.newInstance());
            fragments.set(4, PersonFragment.newInstance());
            mMainTabAdapter.notifyDataSetChanged();

            // Same first-login rule as init: show the dialog and refresh the cache; otherwise only
            // the message count is updated.
            if (Utils.isFirstLogin()) {
                mainCacheProView = new MainCacheProView(this);
                mainCacheProView.show();
                refreshCache();

            } else {
                MessageManager.getInstance().updateMessageNum();
            }
            // Same title rule as initTitleBar and the workbench case in onTabSelected.
            if (Utils.isTeacher()) {
                mToolbar.setTitle(R.string.main_tab_workbench);
            } else {
                mToolbar.setTitle(getLoginUser().getLoginName());
            }
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is created for this screen.
        return null;
    }

    // 1: cache done, 2: stop refresh animation, 3: retry device registration
    static class MyHandler extends BasicHandler<MainActivity> {

        /**
         * Dispatches on msg.what, where the codes are listed above the class; the activity arrives
         * as the reference argument passed by BasicHandler.
         */
        public MyHandler(MainActivity activity) {
            super(activity);
        }


        @Override
        public void handleMessage(MainActivity reference, Message msg) {
            super.handleMessage(reference, msg);
            if (msg.what == 1) {
                reference.refreshState(0);
                if (reference.mainCacheProView != null) {
                    reference.mainCacheProView.finish();
                }

            } else if (msg.what == 2) {
                reference.refreshState(0);
            } else if (msg.what == 3) {
                // Retries after registerDevice has stored the push id, so this second pass takes
                // the branch that sends the id to the component.
                reference.registerDevice();
            }
        }
    }

    /**
     * Initialised when the activity is constructed, before onCreate, so the listeners and
     * callbacks can post to it at any time.
     */
    private MyHandler myHandler = new MyHandler(this);

    private void initTab() {


        ViewCompat.setElevation(mMainTab, 10);

        // The adapter is attached after this call, and TabLayout builds its tabs from it then, so
        // tabs 0 to 4 exist for the loop below; the null check skips positions the adapter does
        // not provide.
        mMainTab.setupWithViewPager(mViewPage);

        mMainTabAdapter = new MainTabAdapter(getSupportFragmentManager(), this, initFragments());

        mViewPage.setNoScroll(true);

        mViewPage.setAdapter(mMainTabAdapter);

        // Opens on the workbench tab, as onNewIntent does as well.
        mViewPage.setCurrentItem(1, true);

        for (int i = 0; i < 5; i++) {
            TabLayout.Tab tab = mMainTab.getTabAt(i);
            if (tab == null) {
                continue;
            }
            tab.setCustomView(R.layout.main_tab_layout);
            ImageView iconView = tab.getCustomView().findViewById(R.id.main_tab_icon);
            TextView textView = tab.getCustomView().findViewById(R.id.main_tab_tv);
            iconView.setImageResource(tabIcons[i]);
            textView.setText(tabTexts[i]);
            if (i == 3) {
                contactTab = tab;
            }
        }

        // Custom views are attached after tab 1 became current, so its view's selected state is
        // set by hand here.
        mMainTab.getTabAt(1).getCustomView().setSelected(true);
    }

    /**
     * Added in onResume, after initTab has selected tab 1, so the first selection does not reach
     * it; the first title comes from initTitleBar. Each selection resets the toolbar, then the
     * position decides what is shown or loaded.
     */
    TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            mToolbar.setVisibility(View.VISIBLE);
            mToolbar.setTitle(tabTexts[tab.getPosition()]);
            mToolbar.getMyToolBar().getLeftIv().setVisibility(View.GONE);
            mToolbar.getMyToolBar().getRightTextView().setVisibility(View.GONE);
            // Returns before the cases that index or cast fragments while the list is empty.
            if (CollUtils.isNull(fragments)) {
                return;
            }
            switch (tab.getPosition()) {
                case 0:
                    mToolbar.getMyToolBar().getLeftIv().setVisibility(View.GONE);
                    ((HomeFragment) fragments.get(0)).loadData();
                    break;
                case 1:
                    mToolbar.getMyToolBar().getLeftIv().setVisibility(View.VISIBLE);
                    mToolbar.getMyToolBar().getRightTextView().setVisibility(View.VISIBLE);
                    mToolbar.setLeftIcon(R.drawable.main_refresh_loading_pb);
                    if (Utils.isTeacher()) {
                        mToolbar.setTitle(R.string.main_tab_workbench);
                    } else {
                        mToolbar.setTitle(getLoginUser().getLoginName());
                    }
                    refreshState(0);

                    break;
                case 2:
                    ((RecomFragment) fragments.get(tab.getPosition())).loadData();
                    break;
                case 3:
                    // Family users keep the toolbar on the contact tab; everyone else loses it
                    // there, as they do on tab 4.
                    if (!Utils.isFamily()) {
                        mToolbar.setVisibility(View.GONE);
                    }

                    break;
                case 4:
                    mToolbar.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    /**
     * Also assigns the fragments field. The contact fragment's type depends on Utils.isFamily() at
     * this moment; swithchRole re-evaluates it.
     */
    private List<Fragment> initFragments() {
        AppLog.d(TAG, "initFragments()");
        fragments = new ArrayList<>();
        fragments.add(HomeFragment.newInstance());
        fragments.add(WorkbeachFragment.newInstance());
        fragments.add(RecomFragment.newInstance());
        if (Utils.isFamily()) {
            fragments.add(ContactListFragment.newInstance());
        } else {
            fragments.add(ContactFragment.newInstance());
        }
        fragments.add(PersonFragment.newInstance());
        return fragments;
    }

    /**
     * Trace: with no stored id and an available registration id, the id is saved and message 3
     * calls this again 2 s later, which then registers it through the component. With neither id,
     * the push SDK is initialised and nothing is scheduled here to retry.
     */
    private void registerDevice() {
        String deviceId = (String) AppSharPre.get(this, "jiguang_device_id", "");
        if (StringUtils.isNull(deviceId)) {
            String id = JPushInterface.getRegistrationID(this);
            AppLog.d(TAG, "设备ID为空,重新获取：" + id);
            if (StringUtils.isNull(id)) {
                JPushInterface.init(this);
            } else {
                AppSharPre.put(this, "jiguang_device_id", id);
                myHandler.sendEmptyMessageDelayed(3, 2000);
            }
        } else {
            CC.obtainBuilder("ComponentUser")
                    .setActionName("to_register_device")
                    .addParam("to_register_device_id", deviceId)
                    .build().call();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void unReadMsgCount(UnReadMsgEvent msgEvent) {
        AppLog.d(TAG, "收到未读消息：" + msgEvent.count);

        if (contactTab != null) {
            if (badgeView == null) {
                badgeView = new BasicBadgeView(this);
                badgeView.setTargetView(contactTab.getCustomView());
            }
            badgeView.setBadgeCount(msgEvent.count);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showPushRoleDialog(PushRoleEvent event) {
        // One of two role labels, chosen by Utils.isTeacher(), is formatted into push_role_tips;
        // the dialog's action starts the same switch call as the toolbar.
        String role = "家长";
        if (Utils.isTeacher()) {
            role = "老师";
        }
        String msg = getString(R.string.push_role_tips, role);
        PushDialog dialog = new PushDialog(this, new PushDialog.PushDialogListener() {
            @Override
            public void action() {
                CC.obtainBuilder("ComponentUser")
                        .setActionName("to_switch_action")
                        .build()
                        .callAsyncCallbackOnMainThread(switchRoleCallback); // 子线程回调结果也会在 UI 线程回调
            }

        });
        dialog.setOkText("切换");
        dialog.showPushDialog(event.title, msg);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes both registrations made in onCreate.
        JMessageClient.unRegisterEventReceiver(this);
        EventBus.getDefault().unregister(this);
    }


    /**
     * Reached through the JMessageClient receiver registered in onCreate, not through EventBus.
     * Any login state change logs out of JMessageClient and starts the login-data action.
     */
    public void onEventMainThread(LoginStateChangeEvent event) {
        JMessageClient.logout();
        CC.obtainBuilder("ComponentUser").setActionName("to_login_action_data").build().call();
    }

    /**
     * Reposts the total unread count on EventBus; unReadMsgCount is a MAIN subscriber, so the
     * badge is updated on the UI thread whatever thread this runs on.
     */
    public void onEvent(MessageEvent event) {
        EventBus.getDefault().post(new UnReadMsgEvent(JMessageClient.getAllUnReadMsgCount()));
    }

    private void startService() {
        // The service is started only on API 21 and above.
        if ( Build.VERSION.SDK_INT >= 21 ) {
            Intent intent = new Intent(this, JingJobService.class);
            startService(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SplashScreen");
        MobclickAgent.onResume(this);

        // The tab listener is registered here rather than in initTab.
        if (mMainTab != null)
            mMainTab.addOnTabSelectedListener(onTabSelectedListener);
        checkVersion();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When the activity is brought to the front again, it returns to the workbench tab.
        if (mViewPage != null)
            mViewPage.setCurrentItem(1, true);
    }

    private void checkVersion() {
        if (hasCheck) {
            return;
        }
        // hasCheck is set only inside the callbacks, so until one of them runs, every onResume
        // starts another check.
        Updater.getInstance(this).checkVersion(new UpdateCallback() {
            @Override
            public void noUpdate() {
                hasCheck = true;
            }

            @Override
            public void hasUpdate(UpdateEntity updateEntity) {
                hasCheck = true;
                UpdateDialog dialog = new UpdateDialog(MainActivity.this, new UpdateDialog.PushDialogListener() {
                    @Override
                    public void action() {
                        // The APK is downloaded only after the user confirms the update dialog.
                        Updater.getInstance(MainActivity.this).downloadApk(updateEntity);
                    }
                });
                dialog.showPushDialog(updateEntity);
            }
        });
        AdUtils ad = new AdUtils();
        ad.checkAd(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reloginTips(ReLoginEvent event) {
        // Several requests can get 401 at once: the first opens the log-in flow.
        if (isFinishing()) {
            return;
        }
        Intent intent = new Intent(this, WelcomeActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 888 is the request code from getCommodity. Any result other than RESULT_OK, such as a
        // cancelled payment, clears the login flag, starts the login action and closes this
        // screen.
        if (requestCode == 888 && resultCode != RESULT_OK) {
            AppSharPre.put(this, "user_isLogin", false);
            CC.obtainBuilder("ComponentUser").setActionName("to_login_action").build().call();
            finish();
        }
    }
}
