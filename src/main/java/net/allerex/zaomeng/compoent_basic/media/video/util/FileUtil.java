package net.allerex.zaomeng.compoent_basic.media.video.util;

import android.media.MediaMetadataRetriever;

import java.util.HashMap;
import java.util.Locale;

/**
 * @desc 音视频文件
 */
public class FileUtil {

    /**
     * 音视频（本地路径或网址）的时长，格式 mm:ss，与录音页显示的相同；读不出时为 "00:00"
     */
    public static String getRingDuring(String path) {
        long ms = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (path != null && (path.startsWith("http://") || path.startsWith("https://"))) {
                retriever.setDataSource(path, new HashMap<String, String>());
            } else {
                retriever.setDataSource(path);
            }
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (duration != null) ms = Long.parseLong(duration);
        } catch (RuntimeException e) {
            LogUtil.i("FileUtil", "duration of " + path + " failed: " + e.getMessage());
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        long seconds = Math.round(ms / 1000d);
        return String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
