/*
 * Loads images at reduced size, recompresses them to JPEG under a byte limit, saves bitmaps to
 * disk, builds video thumbnails and opens a system crop screen. decodeFile samples by powers of
 * two so the long side is at most MAX_SIDE, and compressBitmap builds on it, writing its output
 * into the AppConstants.TEMP_FILE directory. startPhotoZoom needs FILE_PROVIDER to match the
 * manifest on API 24 and later, and the crop result reaches the caller's onActivityResult under
 * REQUEST_CROP.
 */
package net.allerex.zaomeng.compoent_basic.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import net.allerex.zaomeng.compoent_basic.constant.AppConstants;
import net.allerex.zaomeng.compoent_basic.log.AppLog;

/**
 * @desc 图片的读取、压缩、保存和裁剪
 */
public class ImageUtil {
    private static final String TAG = "ImageUtil";
    /**
     * 读入和压缩后的长边不超过此像素
     */
    private static final int MAX_SIDE = 1280;
    /**
     * 压缩后的大小上限
     */
    private static final int MAX_BYTES = 300 * 1024;
    /**
     * startPhotoZoom 的请求码，裁剪结果在 onActivityResult 里按它处理
     */
    public static final int REQUEST_CROP = 10003;
    /**
     * 与清单中 FileProvider 的 authorities 相同
     */
    public static final String FILE_PROVIDER = "net.allerex.zaomeng.FileProvider";

    /**
     * 按长边不超过 MAX_SIDE 采样读入，文件不是图片时为 null
     */
    public static Bitmap decodeFile(File file) {
        // A null or missing file returns null before any decoding.
        if (file == null || !file.exists()) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only reads the size into outWidth and outHeight and allocates no pixels;
        // for a non-image file both are -1, so the loop below does not run and the second decode
        // returns null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sample = 1;
        // Doubles the sample until the long side fits: a 4000x3000 photo gives 4000, then 2000,
        // then 1000, so sample is 4 and the bitmap is 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        // inJustDecodeBounds must be cleared here, or the second call would again return no
        // bitmap.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /**
     * 压成不超过 MAX_BYTES 的 jpg，存到临时目录，返回新文件；读不出图片时返回原文件
     */
    public static File compressBitmap(File file) {
        Bitmap bitmap = decodeFile(file);
        if (bitmap == null) return file;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Starts at quality 90 and drops by 10 while the output exceeds MAX_BYTES, stopping at 10
        // even if still larger; a picture that first fits at 60 is encoded at 90, 80, 70 and 60.
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > MAX_BYTES && quality > 10) {
            // reset empties the buffer so each try replaces the previous bytes instead of
            // appending to them.
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        File dir = new File(AppConstants.TEMP_FILE);
        if (!dir.exists()) dir.mkdirs();
        // The name joins the time in milliseconds and the source name without its last extension,
        // so photo.png becomes compress_<millis>_photo.jpg; a name with no dot is kept whole.
        File target = new File(dir, "compress_" + System.currentTimeMillis() + "_" + file.getName().replaceAll("\\.[^.]*$", "") + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(target)) {
            out.writeTo(fos);
        } catch (IOException e) {
            AppLog.e(TAG, "compress failed: " + e.getMessage());
            // On a write failure the caller gets the original, uncompressed file back.
            return file;
        }
        return target;
    }

    /**
     * 视频（本地路径或网址）的缩略图，缩放到 width x height；kind 为 MediaStore.Images.Thumbnails 的类型
     */
    public static Bitmap getVideoThumbnail(String path, int width, int height, int kind) {
        Bitmap bitmap = null;
        // Only http and https addresses go through MediaMetadataRetriever; any other path is
        // treated as a local file.
        if (StringUtils.isHttpUrl(path)) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                // The header map selects the setDataSource overload that accepts a network
                // address.
                retriever.setDataSource(path, new HashMap<String, String>());
                // With no time given the retriever chooses the frame itself; a runtime failure
                // leaves bitmap null.
                bitmap = retriever.getFrameAtTime();
            } catch (RuntimeException e) {
                AppLog.e(TAG, "video thumbnail failed: " + e.getMessage());
            } finally {
                try {
                    // release runs in finally so the retriever is freed on success and failure
                    // alike; an error from release itself is ignored.
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        } else {
            bitmap = ThumbnailUtils.createVideoThumbnail(path, kind);
        }
        // A missing frame from either branch ends here as null.
        if (bitmap == null) return null;
        // extractThumbnail scales and centre-crops to exactly width x height, and
        // OPTIONS_RECYCLE_INPUT recycles the full-size frame, so only the returned bitmap may be
        // used.
        return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    /**
     * 打开系统裁剪，把 path 的图片裁成 width x height 写到 output，结果以 REQUEST_CROP 返回
     */
    public static void startPhotoZoom(Activity activity, String path, Uri output, int width, int height) {
        File source = new File(path);
        // API 24+ refuses file:// uris in intents, so the picture goes out through the FileProvider
        Uri data = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(activity, FILE_PROVIDER, source) : Uri.fromFile(source);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(data, "image/*");
        // The grant flags let the crop app read the FileProvider uri and write to output.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        // An aspect of 1 to 1 fixes the crop frame to a square, whatever width and height are
        // passed.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("scale", true);
        // the bitmap also comes back in "data", for croppers that cannot write to output
        intent.putExtra("return-data", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // The cropped JPEG is written to output, which must be a uri the crop app is able to
        // write.
        intent.putExtra("output", output);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * 把图片存成 path 的 jpg，返回 path，失败时为 null
     */
    public static String savePic(Bitmap bitmap, String path) {
        File file = new File(path);
        File dir = file.getParentFile();
        // Missing parent directories are created before the stream is opened.
        if (dir != null && !dir.exists()) dir.mkdirs();
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // Quality 100 keeps the most detail; unlike compressBitmap, the file size is not
            // limited here.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            return path;
        } catch (IOException e) {
            // Any IOException from opening, writing or closing the stream gives null.
            AppLog.e(TAG, "save picture failed: " + e.getMessage());
            return null;
        }
    }
}
