package net.allerex.zaomeng.compoent_basic.utils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.allerex.zaomeng.compoent_basic.download.DownloadUtils;
import net.allerex.zaomeng.compoent_basic.download.FileHelper;

/**
 * @desc 文件和目录
 */
public class FileUtils {
    private static final List<String> AUDIO = Arrays.asList("mp3", "wav", "amr", "aac", "m4a", "ogg", "flac", "wma");
    private static final List<String> VIDEO = Arrays.asList("mp4", "3gp", "avi", "mkv", "mov", "wmv", "flv", "rmvb", "rm");
    private static final List<String> TEXT = Arrays.asList("txt");
    private static final List<String> PICTURE = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");

    /**
     * 目录（含子目录）下所有文件的字节数；是文件时为它的长度
     */
    public static long getFileDirSize(File dir) {
        if (dir == null || !dir.exists()) return 0;
        if (dir.isFile()) return dir.length();
        long size = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                size += getFileDirSize(file);
            }
        }
        return size;
    }

    /**
     * 字节数转成合适的单位，如 1536 -> "1.50KB"；0 时为 "0"
     */
    public static String byte2FitMemorySize(long byteNum) {
        if (byteNum <= 0) return "0";
        if (byteNum < 1024) return byteNum + "B";
        if (byteNum < 1024 * 1024) return String.format(Locale.getDefault(), "%.2fKB", byteNum / 1024d);
        if (byteNum < 1024 * 1024 * 1024) return String.format(Locale.getDefault(), "%.2fMB", byteNum / 1048576d);
        return String.format(Locale.getDefault(), "%.2fGB", byteNum / 1073741824d);
    }

    /**
     * 文件大小，如 "1.2 MB"
     */
    public static String readableFileSize(long size) {
        if (size <= 0) return "0 B";
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int group = Math.min((int) (Math.log10(size) / Math.log10(1024)), units.length - 1);
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, group)) + " " + units[group];
    }

    /**
     * 删除目录里的所有文件和子目录，目录本身保留
     */
    public static boolean delAllFile(String path) {
        File dir = new File(path);
        if (!dir.exists() || !dir.isDirectory()) return false;
        boolean deleted = true;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    delAllFile(file.getAbsolutePath());
                }
                deleted &= file.delete();
            }
        }
        return deleted;
    }

    /**
     * 扩展名（不含 "."），如 "a/b/report.PDF" -> "PDF"；没有时为 ""
     */
    public static String getFileExtension(String path) {
        if (path == null) return "";
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot == -1 ? "" : name.substring(dot + 1);
    }

    /**
     * 路径中的文件名（含扩展名）
     */
    public static String getFileName(String path) {
        if (path == null) return "";
        int sep = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        return path.substring(sep + 1);
    }

    /**
     * 下载文件（如通知附件）存放的目录，即文件管理列出的目录；不存在时创建
     */
    public static String getAppFileDir(String fileName) {
        String dir = FileHelper.getPhoneRootPath(Utils.getApp()) + "/" + DownloadUtils.FILE_MANAGER_DOWNLOAD_PATH;
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return dir;
    }

    /**
     * 目录下的文件（不含子目录），目录不存在时为空
     */
    public static List<File> getFile(File dir) {
        List<File> list = new ArrayList<>();
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) list.add(file);
            }
        }
        return list;
    }

    /**
     * 目录下的文件，最近修改的在前
     */
    public static List<File> getFileSortByModifyTime(File dir) {
        List<File> list = getFile(dir);
        Collections.sort(list, new Comparator<File>() {
            @Override
            public int compare(File o1, File o2) {
                return Long.compare(o2.lastModified(), o1.lastModified());
            }
        });
        return list;
    }

    public static boolean isAudioFile(String type) {
        return AUDIO.contains(suffix(type));
    }

    public static boolean isVideoFile(String type) {
        return VIDEO.contains(suffix(type));
    }

    public static boolean isTextFile(String type) {
        return TEXT.contains(suffix(type));
    }

    public static boolean isPictureFile(String type) {
        return PICTURE.contains(suffix(type));
    }

    /**
     * "mp3"、".mp3" 或 "a.MP3" 都取出 "mp3"
     */
    private static String suffix(String type) {
        if (type == null) return "";
        return type.substring(type.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
    }
}
