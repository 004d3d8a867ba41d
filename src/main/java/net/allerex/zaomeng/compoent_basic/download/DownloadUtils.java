/*
 * Shared download constants: the update package URL and file name, plus folder names appended
 * directly to AppConstants.APP_DIR_NAME.
 */
package net.allerex.zaomeng.compoent_basic.download;

import net.allerex.zaomeng.compoent_basic.constant.AppConstants;

public class DownloadUtils {
    public static final String APK_URL="https://school.example/update.apk";
    public static final String NEW_APK_NAME="new_ver_allerex.apk";
    public static final String FILE_MANAGER_DOWNLOAD_PATH= AppConstants.APP_DIR_NAME+"file_manager";
    public static final String UPDATE_APK_VERSIONO =AppConstants.APP_DIR_NAME+"update_apk";
    public static final String HOME_WORK_FILE_DOWNLOAD_PATH =AppConstants.APP_DIR_NAME+"作业文件";
}
