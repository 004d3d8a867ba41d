/*
 * Holds the Application given to init and tracks live activities through lifecycle callbacks,
 * keeping the most recently created or resumed one at the end of ACTIVITIES. The page lookups and
 * finish helpers read that list, and getApp throws until init has run. The role checks read the
 * logged-in user from LoginUserSer and the cached roles and menus from their services, so their
 * answers follow whatever those services currently hold.
 */
package net.allerex.zaomeng.compoent_basic.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import java.util.LinkedList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.constant.RightConstants;
import net.allerex.zaomeng.compoent_basic.data.db.entity.LoginUserEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.RoleEntity;
import net.allerex.zaomeng.compoent_basic.data.db.service.LoginUserSer;
import net.allerex.zaomeng.compoent_basic.data.db.service.MenusService;
import net.allerex.zaomeng.compoent_basic.data.db.service.RoleSer;

/**
 * @desc 应用上下文、页面栈和当前登录角色的判断；Application 启动时先调用 init
 */
public class Utils {
    private static Application sApp;
    /**
     * Ordered from oldest to most recent, with each activity at most once.
     */
    private static final LinkedList<Activity> ACTIVITIES = new LinkedList<>();
    /**
     * Shared by every caller of isFastDoubleClick, so a click on one control also delays another.
     */
    private static long lastClickTime;

    public static void init(Application app) {
        sApp = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Both creation and resume move the activity to the end, so a resumed older page
                // becomes the top.
                setTop(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                setTop(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removing on destroy keeps finished activities from being held in the list.
                ACTIVITIES.remove(activity);
            }
        });
    }

    private static void setTop(Activity activity) {
        // Removing first prevents duplicates when an activity is created and then resumed.
        ACTIVITIES.remove(activity);
        ACTIVITIES.addLast(activity);
    }

    public static Application getApp() {
        if (sApp == null) throw new IllegalStateException("Utils.init(Application) was not called");
        return sApp;
    }

    /**
     * 栈顶页面，没有时为 Application
     */
    public static Context getTopActivityOrApp() {
        // Walks from the end and skips finishing activities, falling back to the Application when
        // none remain.
        for (int i = ACTIVITIES.size() - 1; i >= 0; i--) {
            Activity activity = ACTIVITIES.get(i);
            if (!activity.isFinishing()) return activity;
        }
        return getApp();
    }

    /**
     * 栈顶页面是否为 className
     */
    public static boolean isActivityTop(String className, Context context) {
        Context top = getTopActivityOrApp();
        return top instanceof Activity && top.getClass().getName().equals(className);
    }

    public static void finishActivity(Class<?> clazz) {
        // Iterates over a copy, so changes to ACTIVITIES while finishing do not disturb the loop.
        for (Activity activity : new LinkedList<>(ACTIVITIES)) {
            if (activity.getClass().equals(clazz)) activity.finish();
        }
    }

    /**
     * 关闭所有页面
     */
    public static void eixtApp() {
        for (Activity activity : new LinkedList<>(ACTIVITIES)) {
            activity.finish();
        }
        // Clearing at once makes getTopActivityOrApp return the Application straight after this
        // call.
        ACTIVITIES.clear();
    }

    /**
     * 距上次点击不到 interval 毫秒时为 true
     */
    public static boolean isFastDoubleClick(long interval) {
        long now = SystemClock.elapsedRealtime();
        // The first call always returns false; with interval 500, clicks at 1000 and 1300 make the
        // second return true.
        boolean fast = lastClickTime != 0 && now - lastClickTime < interval;
        // The time is updated even on a fast click, so continuous taps closer than interval keep
        // returning true.
        lastClickTime = now;
        return fast;
    }

    private static String roleType() {
        LoginUserEntity user = LoginUserSer.getInstance().get();
        return user == null ? null : user.getRoleType();
    }

    /**
     * Staff: a teacher (T) or a school leader (M).
     */
    public static boolean isTeacher() {
        // Each call to roleType reads the logged-in user again.
        return "T".equals(roleType()) || "M".equals(roleType());
    }

    public static boolean isManager() {
        return "M".equals(roleType());
    }

    /**
     * 家长身份（学生身份为 P 但不是家长）
     */
    public static boolean isFamily() {
        LoginUserEntity user = LoginUserSer.getInstance().get();
        // Requires role P and isFamily equal to 1; a P user without that flag is not counted.
        return user != null && RightConstants.Role.P.toString().equals(user.getRoleType()) && user.getIsFamily() == 1;
    }

    /**
     * 班主任：带有自己班级的老师
     */
    public static boolean isClassMaster() {
        LoginUserEntity user = LoginUserSer.getInstance().get();
        // Only role T qualifies, so an M user with a class returns false.
        return user != null && "T".equals(user.getRoleType()) && user.getClassId() != 0;
    }

    /**
     * 当前登录身份尚未缓存过数据（切换到新身份时也算）
     */
    public static boolean isFirstLogin() {
        LoginUserEntity user = LoginUserSer.getInstance().get();
        // No logged-in user also counts as first login.
        return user == null || MenusService.getInstance().getMenusByLoginId(user.getId()).isEmpty();
    }

    /**
     * 家长身份下有多个孩子
     */
    public static boolean isMuiltyStu() {
        List<RoleEntity> roles = RoleSer.getInstance().getRoles();
        // Only the first role of type P is examined; it needs more than one user to return true.
        for (RoleEntity role : roles) {
            if (RightConstants.Role.P.toString().equals(role.getRoleType())) {
                return role.getUsers() != null && role.getUsers().size() > 1;
            }
        }
        return false;
    }
}
