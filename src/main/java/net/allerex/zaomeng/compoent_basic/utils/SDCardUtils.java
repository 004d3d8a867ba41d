/*
 * Picks the app's cache directory on external storage when it is mounted and usable, falling back
 * to internal storage, and resolves names against it.
 */
package net.allerex.zaomeng.compoent_basic.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * @desc 存储卡和缓存目录
 */
public class SDCardUtils {

    public static boolean isSDCardEnableByEnvironment() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 应用的缓存目录，以 "/" 结尾：有存储卡时用外部缓存目录，否则用内部的
     */
    public static String getDiskCacheDir(Context context) {
        // getExternalCacheDir can still return null when the card is mounted, so both cases fall
        // through to the internal directory.
        File dir = isSDCardEnableByEnvironment() ? context.getExternalCacheDir() : null;
        if (dir == null) dir = context.getCacheDir();
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * 缓存目录下名为 name 的文件或目录；name 是绝对路径时就是它本身
     */
    public static File getDiskCacheDir(Context context, String name) {
        File file = new File(name);
        // "img" becomes the cache directory plus "img", while "/sdcard/img" is returned as it is.
        return file.isAbsolute() ? file : new File(getDiskCacheDir(context), name);
    }
}
