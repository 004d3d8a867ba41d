package net.allerex.zaomeng.push;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

import cn.jpush.android.service.JCommonService;
import cn.jpush.android.service.PushService;

/**
 * Checks on the app's process and on the push services that the keep-alive parts restart.
 */
public class PushUtils {

    /**
     * Whether the app's process is in the foreground, i.e. the user is looking at one of its
     * screens.
     */
    public static boolean isApplicationForground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (context.getPackageName().equals(process.processName)) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /**
     * Whether a JPush service runs.
     */
    public static boolean isPushAlive(Context context) {
        return isServiceRunning(context, PushService.class.getName())
                || isServiceRunning(context, JCommonService.class.getName());
    }

    /**
     * Whether Rong's push service runs.
     */
    public static boolean isRongPushAlive(Context context) {
        return isServiceRunning(context, io.rong.push.rongpush.PushService.class.getName());
    }

    private static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo service : services) {
            if (className.equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
