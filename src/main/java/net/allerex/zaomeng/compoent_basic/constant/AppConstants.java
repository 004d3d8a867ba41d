/*
 * Builds the app's file paths under its own files directory when the class is first initialized.
 */
package net.allerex.zaomeng.compoent_basic.constant;

import android.content.Context;

import java.io.File;

import net.allerex.zaomeng.compoent_basic.utils.Utils;

/**
 * @desc 应用的文件目录；在 Utils.init 之后首次使用时取值
 */
public class AppConstants {
    /**
     * 手机根目录下的应用目录名（下载文件等）
     */
    public static final String APP_DIR_NAME = "net.allerex.zaomeng/";
    /**
     * 临时文件目录（拍照、裁剪、签名等）
     */
    public static final String TEMP_FILE = appDir() + "/temp";
    public static final String FILE_AUDIO = appDir() + "/audio";
    public static final String FILE_VIDEO = appDir() + "/video";
    /**
     * 作业的临时图片
     */
    public static final String WORK_TEMP_FILE = TEMP_FILE + "/work_temp.jpg";

    /**
     * getExternalFilesDir(null) returns null when shared storage is unavailable, and the internal
     * files directory is used then. getAbsolutePath has no trailing slash, so with a directory D
     * the temp path is D + "/temp".
     */
    private static String appDir() {
        Context context = Utils.getApp();
        File dir = context.getExternalFilesDir(null);
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }
}
