/*
 * Holds shared media storage paths and file naming strings: directories built from the app cache
 * directory and AppConstants folders, plus file extensions and audio or video type flags.
 */
package net.allerex.zaomeng.compoent_basic.media.util;

import net.allerex.zaomeng.compoent_basic.constant.AppConstants;
import net.allerex.zaomeng.compoent_basic.utils.SDCardUtils;
import net.allerex.zaomeng.compoent_basic.utils.Utils;

public class MediaConstants {
    //文件路径
    public static String APP_DIR_NAME = "/net.allerex.school/";
    /**
     * Computed once when the class is first loaded, from the cache directory of the application
     * returned by Utils.getApp().
     */
    public static String APP_DIR = SDCardUtils.getDiskCacheDir(Utils.getApp()) + "/";

    public static String WORK_AUDIO = AppConstants.TEMP_FILE + "/作业音频/";
    public static String WORK_VEDIO = AppConstants.TEMP_FILE + "/作业视频/";
    public static String STORY_AUDIO = AppConstants.FILE_AUDIO + "/故事作品/";
    public static String STORY_VIDEO = AppConstants.FILE_VIDEO + "/故事作品/";
    /**
     * Resolves to the same directory as STORY_VIDEO.
     */
    public static String STORY_VIDEO_THMUN = AppConstants.FILE_VIDEO + "/故事作品/";

    public static final String FILE_TYPE_VIDEO = ".mp4";
    public static final String FILE_TYPE_AUDIO = ".mp3";
    public static final String FILE_TYPE_IMG = ".jpg";

    public static final String FILE_VIDEO_FLAG = "video";
    public static final String FILE_AUDIO_FLAG = "audio";
}
