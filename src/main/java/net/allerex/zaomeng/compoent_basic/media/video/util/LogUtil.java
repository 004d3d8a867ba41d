package net.allerex.zaomeng.compoent_basic.media.video.util;

import android.util.Log;

/**
 * @desc 录像与播放的日志
 */
public class LogUtil {

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
