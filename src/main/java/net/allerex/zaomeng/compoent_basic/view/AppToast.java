/*
 * Shows short toasts through one shared static Toast, so a new message replaces the visible text
 * instead of queuing another toast. A different message is shown at once; the same message is
 * shown again only if more than SHORT_DURATION_MS passed since the previous call.
 */
package net.allerex.zaomeng.compoent_basic.view;

import android.support.annotation.StringRes;
import android.widget.Toast;

import net.allerex.zaomeng.compoent_basic.utils.Utils;

/**
 * Toast显示，主要用于校对显示重复Toast时移除问题
 */
public class AppToast {
    private static Toast toast;
    private static long oneTime;
    private static long twoTime;
    private static String oldMsg;
    /** On-screen time of a Toast.LENGTH_SHORT toast, in milliseconds. */
    private static final long SHORT_DURATION_MS = 2000;

    public static void showToast(@StringRes int resId) {
        showToast(Utils.getApp().getString(resId));
    }

    public static void showToast(String msg) {
        if (toast == null) {
            toast = Toast.makeText(Utils.getApp(), msg, Toast.LENGTH_SHORT);
            toast.show();
            oldMsg = msg;
            oneTime = System.currentTimeMillis();
        } else {
            twoTime = System.currentTimeMillis();
            if (msg.equals(oldMsg)) {
                if (twoTime - oneTime > SHORT_DURATION_MS) {
                    toast.show();
                }
            } else {
                oldMsg = msg;
                toast.setText(msg);
                toast.show();
            }
            // Runs on suppressed repeats too, so calls at 0, 1500 and 3000 ms with one message
            // show it only once.
            oneTime = twoTime;
        }
    }
}
