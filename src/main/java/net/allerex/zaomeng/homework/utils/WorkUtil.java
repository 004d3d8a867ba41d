/*
 * Helpers for homework attachments. The two join methods build the strings sent after upload and
 * skip files that have no url yet. pastLeep filters the picked image paths, and imagecompress
 * turns each path into a smaller JPEG next to the homework temp file. The last method builds a
 * read-only preview screen.
 */
package net.allerex.zaomeng.homework.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.constant.AppConstants;
import net.allerex.zaomeng.compoent_basic.image.intent.PhotoPreviewIntent;
import net.allerex.zaomeng.compoent_basic.log.AppLog;
import net.allerex.zaomeng.compoent_basic.utils.ImageUtil;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.homework.bean.WorkFileBean;

/**
 * 作业附件的工具方法：拼接上传后的地址、图片预处理和预览
 */
public class WorkUtil {
    private static final String TAG = "WorkUtil";

    /**
     * 语音地址和时长，格式 "url,秒|url,秒"；没有已上传的语音时为 ""
     */
    public static String getUrlForAudio(List<WorkFileBean> list) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            for (WorkFileBean bean : list) {
                // Files not yet uploaded are skipped, and the separator goes only between entries:
                // (a, 3) and (b, 5) give "a,3|b,5".
                if (StringUtils.isNull(bean.getUrl())) continue;
                if (sb.length() > 0) sb.append("|");
                sb.append(bean.getUrl()).append(",").append(bean.getDuration());
            }
        }
        return sb.toString();
    }

    /**
     * 已上传文件的地址，用逗号连接；一个也没有时为 ""
     */
    public static String getUrl(List<WorkFileBean> list) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            for (WorkFileBean bean : list) {
                // For urls "a", empty and "b" the result is "a,b".
                if (StringUtils.isNull(bean.getUrl())) continue;
                if (sb.length() > 0) sb.append(",");
                sb.append(bean.getUrl());
            }
        }
        return sb.toString();
    }

    /**
     * 选中的图片路径去掉空项、重复项和已不存在的文件，顺序不变
     */
    public static List<String> pastLeep(List<String> paths) {
        List<String> list = new ArrayList<>();
        if (paths == null) return list;
        for (String path : paths) {
            // Empty paths and repeats are dropped before the disk is checked, and the first
            // occurrence keeps its place.
            if (StringUtils.isNull(path) || list.contains(path)) continue;
            if (new File(path).exists()) {
                list.add(path);
            }
        }
        return list;
    }

    /**
     * 把图片压成不超过 maxSize KB 的 jpg，放在作业临时文件旁边，返回新路径；
     * 读不出图片时保留原路径。在调用线程上执行，不要放在主线程。
     */
    public static List<String> imagecompress(List<String> paths, int maxSize) {
        List<String> list = new ArrayList<>();
        if (paths == null) return list;
        // Compressed copies go in the folder that holds the homework temp file.
        File dir = new File(AppConstants.WORK_TEMP_FILE).getParentFile();
        if (!dir.exists()) dir.mkdirs();
        // The prefix is the temp file's name without its last extension, so "x.tmp" gives "x".
        String prefix = new File(AppConstants.WORK_TEMP_FILE).getName().replaceAll("\\.[^.]*$", "");
        // One stamp for the whole batch; the index i keeps the files of one call apart.
        long stamp = System.currentTimeMillis();
        for (int i = 0; i < paths.size(); i++) {
            String path = paths.get(i);
            // An undecodable image keeps its original path, so the result has the same size and
            // order as the input.
            Bitmap bitmap = ImageUtil.decodeFile(new File(path));
            if (bitmap == null) {
                list.add(path);
                continue;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int quality = 90;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            // Quality drops 90, 80, …, 10 until the JPEG fits; at 10 it stops even if still too
            // big. With maxSize 200 the limit is 204800 bytes, and the long product avoids int
            // overflow.
            while (out.size() > maxSize * 1024L && quality > 10) {
                out.reset();
                quality -= 10;
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            }
            File target = new File(dir, prefix + "_" + stamp + "_" + i + ".jpg");
            try (FileOutputStream fos = new FileOutputStream(target)) {
                out.writeTo(fos);
                list.add(target.getAbsolutePath());
            } catch (IOException e) {
                AppLog.e(TAG, "compress failed: " + e.getMessage());
                // If writing fails, the original path is kept in place of the compressed one.
                list.add(path);
            }
        }
        return list;
    }

    /**
     * 大图预览，不显示删除按钮
     */
    public static Intent getPhotoPreviewIntent(Context context, int position, ArrayList<String> paths) {
        PhotoPreviewIntent previewIntent = new PhotoPreviewIntent(context);
        previewIntent.setCurrentItem(position);
        // The preview can only be viewed; the delete icon is hidden.
        previewIntent.isShowDelIcon(false);
        previewIntent.setPhotoPaths(paths);
        return previewIntent;
    }
}
