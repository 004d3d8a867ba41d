/*
 * Converts dp to pixels and reports the screen width in pixels or dp from the display metrics of
 * the given context.
 */
package net.allerex.zaomeng.compoent_basic.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * @desc 屏幕尺寸
 */
public class ScreenUtil {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 10dp at density 2.75 is 27.5, plus 0.5 gives 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 屏幕宽度（像素）
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕宽度（dp）
     */
    public static int getScreenWidthDp(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // A width of 1080 pixels at density 3.0 gives 360 dp; the 0.5 rounds fractional results to
        // the nearest whole dp.
        return (int) (metrics.widthPixels / metrics.density + 0.5f);
    }
}
