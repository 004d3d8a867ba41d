/*
 * Hosts a web page in an X5WebView and connects its script bridge to a native toolbar and a
 * role-based shortcut menu. The launching intent supplies the title and start URL. After that, the
 * page drives the activity through the X5JsListenter callbacks and the MyAdapter overrides, which
 * store the role, page marker and follow-up URL in shared fields. A tap on the right toolbar
 * button reads those fields in goToNext, which either loads nextUrl or opens a menu built from
 * ChooseMenus; onChoosed turns the chosen label into a native screen or a nextUrl load. Back
 * navigation walks web history before closing.
 */
package net.allerex.zaomeng.component_web.module.choosecourse;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.billy.cc.core.component.CC;
import com.umeng.analytics.MobclickAgent;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.data.db.entity.LoginUserEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.zaomeng.compoent_basic.data.db.service.LoginUserSer;
import net.allerex.zaomeng.compoent_basic.log.AppLog;
import net.allerex.zaomeng.compoent_basic.media.video.util.LogUtil;
import net.allerex.zaomeng.compoent_basic.tbs.X5JsInterfaceAdapter;
import net.allerex.zaomeng.compoent_basic.tbs.X5JsListenter;
import net.allerex.zaomeng.compoent_basic.tbs.X5WebView;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.compoent_basic.view.quick.ActionItem;
import net.allerex.zaomeng.compoent_basic.view.quick.QuickAction;
import net.allerex.zaomeng.component_web.R;
import net.allerex.zaomeng.component_web.module.choosecourse.performance.MyPerformanceActivity;
import net.allerex.zaomeng.component_web.module.choosecourse.schedule.ScheduleActivity;
import net.allerex.zaomeng.component_web.module.choosecourse.signin.AttendanceSignActivity;
import net.allerex.zaomeng.component_web.module.choosecourse.signin.MyAttendanceActivity;
import net.allerex.zaomeng.component_web.module.choosecourse.signin.StudentAttendanceForHeadTeacherActivity;

public class ChooseWebActivity extends BaseActivity implements X5JsListenter {
    /**
     * Used both as the log tag and as the page name reported to MobclickAgent in onResume and
     * onPause.
     */
    private static final String TAG = "ChooseWebActivity";
    private BasicToolBar mToolbar;
    /**
     * Rebuilt by initPop on every menu open, so it only holds the menu for the role captured at
     * that moment; its click listener dismisses it after dispatching.
     */
    private QuickAction mItemClickQuickAction;
    private X5WebView x5WebView;
    /**
     * Read from the "open_flag" extra; supplies the initial toolbar title and the start URL.
     */
    private WorkBeachEntity workBeachEntity;
    /**
     * Target of the right-button flow, set only from the second field of showRightBtn's text;
     * stays null until the page sends a label containing a comma.
     */
    private String nextUrl;
    /**
     * Role code sent by the page through putRole, such as "P" or "M,Z,S"; stays null until then,
     * which goToNext reports as a role error.
     */
    private String role;
    /**
     * Starts empty, which makes goToNext show the role menu; once putWhichPage stores any other
     * value, null included, the right button loads nextUrl instead.
     */
    private String whichPage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_activity);
        // Must run before anything touches mToolbar or x5WebView, because both are only looked up
        // in init.
        init();
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);
        Intent intent = getIntent();
        // Precondition: the launching intent carries a WorkBeachEntity under "open_flag"; without
        // it the next line throws NullPointerException.
        workBeachEntity = (WorkBeachEntity) intent.getSerializableExtra("open_flag");
        mToolbar.setTitle(workBeachEntity.getName());
        x5WebView.loadUrl(workBeachEntity.getUrl());
        AppLog.d("URL", "url=" + workBeachEntity.getUrl());
        // Two channels from the page: this activity handles the toolbar and navigation callbacks,
        // and MyAdapter handles role, page marker, contact and performance calls.
        x5WebView.setJsListener(this);
        x5WebView.setJsAdatper(new MyAdapter());
        String roles = "";
        LoginUserEntity loginUserEntity = LoginUserSer.getInstance().get();
        // Joins the sub-roles with commas and then trims the trailing one, e.g. ["M", "S"] gives
        // "M,S," then "M,S"; an empty list leaves "" untouched because lastIndexOf finds no comma.
        for (String subRole : loginUserEntity.getSubRoleType()) {
            roles += subRole + ",";
        }
        if (roles.lastIndexOf(",") != -1) {
            roles = roles.substring(0, roles.length() - 1);
        }
        AppLog.d(TAG, "THE S :" + roles);
    }

    /**
     * Bridge overrides called from the page's script; they either launch native screens or store
     * values that goToNext and onChoosed read later.
     */
    public class MyAdapter extends X5JsInterfaceAdapter {

        @Override
        public void goToMyPerformanceActivity(String stuid, String name) {
            // Opens the performance screen for one student with the page-supplied id and name; the
            // menu path in goToMyPerformanceActivity passes only a title instead.
            Intent intent = new Intent();
            intent.setClass(ChooseWebActivity.this, MyPerformanceActivity.class);
            intent.putExtra("name", name);
            intent.putExtra("stuid", stuid);
            startActivity(intent);
        }

        @Override
        public void toContact(String userId) {

            // Opens the chat detail through the "ComponentUser" component; userId must be a
            // decimal integer string, otherwise Integer.parseInt throws NumberFormatException
            // before the call is made.
            CC.obtainBuilder("ComponentUser").setActionName("to_im_detail").addParam("ID", Integer.parseInt(userId)).build().call();
        }

        @Override
        public void putRole(String role) {
            super.putRole(role);
            AppLog.d(TAG, "==PUT ROLE==" + role);
            // Overwrites any earlier role; a menu that was already built keeps the role it
            // captured in initPop.
            ChooseWebActivity.this.role = role;
        }

        @Override
        public void putWhichPage(String whichPage) {
            super.putWhichPage(whichPage);
            AppLog.d(TAG, "==PUT which==" + whichPage);
            // Any value other than "" switches the right button from the role menu to loading
            // nextUrl; see goToNext.
            ChooseWebActivity.this.whichPage = whichPage;
        }
    }



    private void init() {
        mToolbar = findViewById(R.id.web_toolbar);
        x5WebView = findViewById(R.id.web_x5web);
        mToolbar.setAppToolBarListener(onAppToolbarListener);
    }

    @Override
    public void showPicture(String[] urls, String position) {
        AppLog.d(TAG, "通知中心显示大图");

    }

    @Override
    public void showTitleBar(boolean visiable) {
        AppLog.d(TAG, "控制actionbar的隐藏和显示");
        // A false value uses GONE, so the toolbar also gives up its layout space.
        mToolbar.setVisibility(visiable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showTitleText(String title) {
        mToolbar.setTitle(title);
    }

    @Override
    public void showLeftBtn(boolean hidden) {
        // The flag is inverted relative to showTitleBar: true hides the left icon.
        mToolbar.getMyToolBar().getLeftIv().setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showRightBtn(boolean hidden, String text) {
        // Uses the same inverted flag as showLeftBtn; text must be non-null, because contains is
        // called on it.
        mToolbar.getMyToolBar().getRightTextView().setVisibility(hidden ? View.GONE : View.VISIBLE);
        // text is "label,url": "X,Y" sets the title to X and nextUrl to Y. Without a comma only
        // the title changes and nextUrl keeps its earlier value.
        if (text.contains(",")) {
            // Limit -1 keeps trailing empty strings, so "X," gives nextUrl "" (which the menu
            // entries that load nextUrl then ignore), and "X,Y,Z" keeps Y and drops Z.
            String[] split = text.split(",", -1);
            nextUrl = split[1];
            mToolbar.getMyToolBar().setRightTitleText(split[0]);
        } else {
            mToolbar.getMyToolBar().setRightTitleText(text);
        }
    }

    @Override
    public void goBack() {
        // Steps back through the web history first and only closes the activity when none is left;
        // onLeftClick and onKeyDown repeat the same rule.
        if (x5WebView.canGoBack()) {
            x5WebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void refresh() {
        // Reloads the current page, not the start URL from workBeachEntity.
        x5WebView.reload();
    }


    /**
     * Creates a fresh vertical QuickAction with one ActionItem per label, using the array index as
     * the action id. The listener resolves the tapped position back to items[pos] and passes it
     * with the role captured here, so onChoosed matches labels rather than ids. Callers must call
     * show afterwards, because building alone displays nothing.
     */
    private void initPop(final String role, final String... items) {
        mItemClickQuickAction = new QuickAction(this, QuickAction.VERTICAL);
        for (int i = 0; i < items.length; i++) {
            ActionItem actionItem = new ActionItem(i, items[i], null);
            mItemClickQuickAction.addActionItem(actionItem);
        }
        mItemClickQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                // Example: tapping the second row of the "S" menu sends items[1], which onChoosed
                // compares with ITEM_POPUWINDOW_TEACHER[1] and then opens AttendanceSignActivity.
                onChoosed(role, items[pos]);
                mItemClickQuickAction.dismiss();
            }
        });

    }


    /**
     * The left tap follows the same back rule as goBack; the right tap runs goToNext.
     */
    BasicToolBar.AppToolBarListener onAppToolbarListener = new BasicToolBar.AppToolBarListener() {
        @Override
        public void onLeftClick(View view) {
            if (x5WebView.canGoBack()) {
                x5WebView.goBack();
            } else {
                finish();
            }
        }

        @Override
        public void onRightClick(View view) {
            goToNext();
        }

        @Override
        public void onMiddClick(View view) {

        }
    };

    /**
     * Dispatches a menu label for a role code. Each case compares the label against the same
     * ChooseMenus array that goToNext used to build that role's menu, so positions and labels must
     * stay aligned in both methods. An unknown role or label does nothing. The role is non-null
     * here because goToNext returns early on an empty role before any menu exists.
     */
    private void onChoosed(String role, String item) {
        switch (role) {
            case "P":
                // Parent entries pass the label itself on as the next screen's title.
                if (TextUtils.equals(ChooseMenus.ITEM_POPUWINDOW_PARENT[0], item)) {
                    //我的课表
                    goToCourseTableActivity(false);
                } else if (TextUtils.equals(ChooseMenus.ITEM_POPUWINDOW_PARENT[1], item)) {
                    //我的表现
                    goToMyPerformanceActivity(item);
                } else if (TextUtils.equals(ChooseMenus.ITEM_POPUWINDOW_PARENT[2], item)) {
                    //我的考勤
                    goToMyAttendanceActivity(item);
                }
                break;
            case "S":
                if (TextUtils.equals(ChooseMenus.ITEM_POPUWINDOW_TEACHER[0], item)) {
                    //我的课表
                    goToCourseTableActivity(false);
                } else if (TextUtils.equals(ChooseMenus.ITEM_POPUWINDOW_TEACHER[1], item)) {
                    //考勤签到
                    startActivity(new Intent(ChooseWebActivity.this, AttendanceSignActivity.class));
                }
                break;
            // "M" and "M,Z" open the course table and sign-in screens with key_is_gly true. The
            // combined codes "M,S" and "M,Z,S" follow the teacher menus and send false or no flag.
            case "M":
                if (TextUtils.equals(ChooseMenus.ITEM_POPUWINDOW_HEAD_MASTER[0], item)) {
                    //社团课表
                    goToCourseTableActivity(true);
                } else if (TextUtils.equals(ChooseMenus.ITEM_POPUWINDOW_HEAD_MASTER[1], item)) {
                    //考勤签到
                    Intent intent = new Intent(ChooseWebActivity.this, AttendanceSignActivity.class);
                    intent.putExtra("key_is_gly", true);
                    startActivity(intent);
                }
                break;
            // Same branches as "S", because goToNext gives this role the teacher menu.
            case "M,S":
                if (TextUtils.equals(ChooseMenus.ITEM_POPUWINDOW_TEACHER[0], item)) {
                    //我的课表
                    goToCourseTableActivity(false);
                } else if (TextUtils.equals(ChooseMenus.ITEM_POPUWINDOW_TEACHER[1], item)) {
                    //考勤签到
                    startActivity(new Intent(ChooseWebActivity.this, AttendanceSignActivity.class));
                }
                break;
            // The third label loads nextUrl in place when the page has supplied one; with an empty
            // or null nextUrl the current page stays and the menu still closes.
            case "Z,S":
                if (TextUtils.equals(ChooseMenus.ITEM_POPUWINDOW_TEACHER_BZR[0], item)) {
                    //我的课表
                    goToCourseTableActivity(false);
                } else if (TextUtils.equals(ChooseMenus.ITEM_POPUWINDOW_TEACHER_BZR[1], item)) {
                    //考勤签到
                    startActivity(new Intent(ChooseWebActivity.this, AttendanceSignActivity.class));
                } else if (TextUtils.equals(ChooseMenus.ITEM_POPUWINDOW_TEACHER_BZR[2], item)) {
                    //我的班级
                    if (!TextUtils.isEmpty(nextUrl)) {
                        AppLog.i(TAG, "准备加载新的网页了:" + nextUrl);
                        x5WebView.loadUrl(nextUrl, null);
                    }
                }
                break;
            // Identical to "Z,S"; both menus are built from ITEM_POPUWINDOW_TEACHER_BZR.
            case "M,Z,S":
                if (TextUtils.equals(ChooseMenus.ITEM_POPUWINDOW_TEACHER_BZR[0], item)) {
                    //我的课表
                    goToCourseTableActivity(false);
                } else if (TextUtils.equals(ChooseMenus.ITEM_POPUWINDOW_TEACHER_BZR[1], item)) {
                    //考勤签到
                    startActivity(new Intent(ChooseWebActivity.this, AttendanceSignActivity.class));
                } else if (TextUtils.equals(ChooseMenus.ITEM_POPUWINDOW_TEACHER_BZR[2], item)) {
                    //我的班级
                    if (!TextUtils.isEmpty(nextUrl)) {
                        AppLog.i(TAG, "准备加载新的网页了:" + nextUrl);
                        x5WebView.loadUrl(nextUrl, null);
                    }
                }
                break;
            case "M,Z":
                if (TextUtils.equals(ChooseMenus.ITEM_POPUWINDOW_HEAD_MASTER_BZR[0], item)) {
                    //社团课表
                    goToCourseTableActivity(true);
                } else if (TextUtils.equals(ChooseMenus.ITEM_POPUWINDOW_HEAD_MASTER_BZR[1], item)) {
                    //考勤签到
                    Intent intent = new Intent(ChooseWebActivity.this, AttendanceSignActivity.class);
                    intent.putExtra("key_is_gly", true);
                    startActivity(intent);
                } else if (TextUtils.equals(ChooseMenus.ITEM_POPUWINDOW_HEAD_MASTER_BZR[2], item)) {
                    //我的班级
                    if (!TextUtils.isEmpty(nextUrl)) {
                        AppLog.i(TAG, "准备加载新的网页了:" + nextUrl);
                        x5WebView.loadUrl(nextUrl, null);
                    }
                }
                break;
            // The first label opens StudentAttendanceForHeadTeacherActivity; the second loads
            // nextUrl under the same non-empty check as the combined roles.
            case "Z"://班主任
                if (TextUtils.equals(ChooseMenus.ITEM_POPUWINDOW_BZR[0], item)) {
                    //学生考勤
                    startActivity(new Intent(ChooseWebActivity.this, StudentAttendanceForHeadTeacherActivity.class));
                } else if (TextUtils.equals(ChooseMenus.ITEM_POPUWINDOW_BZR[1], item)) {
                    //我的班级
                    if (!TextUtils.isEmpty(nextUrl)) {
                        AppLog.i(TAG, "准备加载新的网页了:" + nextUrl);
                        x5WebView.loadUrl(nextUrl, null);
                    }
                }
                break;
        }
    }

    /**
     * isGly is delivered as key_is_gly, the same extra name the sign-in branches use; it is false
     * for the teacher and parent menus and true for "M" and "M,Z".
     */
    private void goToCourseTableActivity(boolean isGly) {
        Intent intent = new Intent(ChooseWebActivity.this, ScheduleActivity.class);
        intent.putExtra("key_is_gly", isGly);
        startActivity(intent);
    }

    /**
     * The menu label is reused as the next screen's actionbar_title; no student id is passed,
     * unlike MyAdapter's method of the same name.
     */
    private void goToMyPerformanceActivity(String item) {
        Intent intent = new Intent();
        intent.setClass(ChooseWebActivity.this, MyPerformanceActivity.class);
        intent.putExtra("actionbar_title", item);
        startActivity(intent);
    }

    /**
     * Same pattern as goToMyPerformanceActivity, but it targets MyAttendanceActivity.
     */
    private void goToMyAttendanceActivity(String item) {
        Intent intent = new Intent();
        intent.setClass(ChooseWebActivity.this, MyAttendanceActivity.class);
        intent.putExtra("actionbar_title", item);
        startActivity(intent);
    }

    /**
     * Right-button action. While whichPage is still "", it needs a role from putRole, builds that
     * role's menu and anchors it to the right text view. Example: role "Z,S" shows the three
     * ITEM_POPUWINDOW_TEACHER_BZR labels. Any other whichPage loads nextUrl directly.
     */
    private void goToNext() {
        LogUtil.i(TAG, "whichPage:" + whichPage);
        if (TextUtils.equals(whichPage, "")) {
            if (TextUtils.isEmpty(role)) {
                AppToast.showToast("用户角色错误！");
                return;
            }
            // Role codes are matched as exact strings, so order matters: "S,Z" would fall to
            // default and show the error toast, while "Z,S" gets a menu.
            switch (role) {
                case "P"://家长
                    LogUtil.i(TAG, "家长身份");
                    initPop(role, ChooseMenus.ITEM_POPUWINDOW_PARENT);
                    mItemClickQuickAction.show(mToolbar.getMyToolBar().getRightTextView());
                    break;
                case "S"://授课老师
                    LogUtil.i(TAG, "授课老师身份");
                    initPop(role, ChooseMenus.ITEM_POPUWINDOW_TEACHER);
                    mItemClickQuickAction.show(mToolbar.getMyToolBar().getRightTextView());
                    break;
                case "M"://管理员
                    LogUtil.i(TAG, "管理员身份");
                    initPop(role, ChooseMenus.ITEM_POPUWINDOW_HEAD_MASTER);
                    mItemClickQuickAction.show(mToolbar.getMyToolBar().getRightTextView());
                    break;
                case "M,S"://管理员,授课老师
                    LogUtil.i(TAG, "管理员,授课老师身份");
                    initPop(role, ChooseMenus.ITEM_POPUWINDOW_TEACHER);
                    mItemClickQuickAction.show(mToolbar.getMyToolBar().getRightTextView());
                    break;
                case "M,Z,S"://授课老师,班主任,管理员
                    LogUtil.i(TAG, "授课老师,班主任,管理员身份");
                    initPop(role, ChooseMenus.ITEM_POPUWINDOW_TEACHER_BZR);
                    mItemClickQuickAction.show(mToolbar.getMyToolBar().getRightTextView());
                    break;
                case "Z,S"://授课老师,班主任
                    LogUtil.i(TAG, "授课老师,班主任身份");
                    initPop(role, ChooseMenus.ITEM_POPUWINDOW_TEACHER_BZR);
                    mItemClickQuickAction.show(mToolbar.getMyToolBar().getRightTextView());
                    break;
                case "M,Z"://管理员,班主任
                    LogUtil.i(TAG, "管理员,班主任身份");
                    initPop(role, ChooseMenus.ITEM_POPUWINDOW_HEAD_MASTER_BZR);
                    mItemClickQuickAction.show(mToolbar.getMyToolBar().getRightTextView());
                    break;
                case "Z"://班主任
                    LogUtil.i(TAG, "班主任身份");
                    initPop(role, ChooseMenus.ITEM_POPUWINDOW_BZR);
                    mItemClickQuickAction.show(mToolbar.getMyToolBar().getRightTextView());
                    break;
                default:
                    AppToast.showToast("用户角色错误！");
                    break;
            }
        } else {
            // nextUrl is loaded as it stands, holding the last value set by showRightBtn.
            x5WebView.loadUrl(nextUrl);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here: it goes back in web history or closes the
        // activity, and never reaches super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (x5WebView.canGoBack()) {
                x5WebView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause, so every reported page start and resume has a matching end and
        // pause.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
