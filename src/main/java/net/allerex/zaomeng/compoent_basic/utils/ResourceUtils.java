/*
 * Reads dimensions, colours and drawables through the Application held by Utils, so none of these
 * work before Utils.init.
 */
package net.allerex.zaomeng.compoent_basic.utils;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * @desc 取应用的资源
 */
public class ResourceUtils {

    public static int dp2px(float dp) {
        float density = Utils.getApp().getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 3dp at density 1.5 is 4.5, plus 0.5 gives 5.
        return (int) (dp * density + 0.5f);
    }

    public static int getColor(int res) {
        return ContextCompat.getColor(Utils.getApp(), res);
    }

    public static Drawable getDrawable(int res) {
        return ContextCompat.getDrawable(Utils.getApp(), res);
    }
}
