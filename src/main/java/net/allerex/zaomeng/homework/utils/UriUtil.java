/*
 * Turns a Uri returned by a file picker into a local file path. getPathByUri tries three sources
 * in turn: the path of a file Uri, the file the provider names in its _data column, and finally a
 * copy of the content written into the temporary folder. query reads one column from the first row
 * and returns null on any failure, so each lookup that fails simply falls through to the next
 * step.
 */
package net.allerex.zaomeng.homework.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.allerex.zaomeng.compoent_basic.constant.AppConstants;
import net.allerex.zaomeng.compoent_basic.log.AppLog;

/**
 * 把选择文件返回的 Uri 转成本地路径
 */
public class UriUtil {
    private static final String TAG = "UriUtil";

    /**
     * A file Uri gives its path. A content Uri gives the file behind it when the provider names one
     * (_data); otherwise its content is copied, under its display name, into the temporary folder.
     * Null when the Uri cannot be read.
     */
    public static String getPathByUri(Context context, Uri uri) {
        if (uri == null) return null;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Any other scheme cannot be mapped to a path.
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        String data = query(context, uri, MediaStore.MediaColumns.DATA);
        // A _data path that no longer exists on disk is ignored, and the content is copied
        // instead.
        if (data != null && new File(data).exists()) {
            return data;
        }
        String name = query(context, uri, OpenableColumns.DISPLAY_NAME);
        if (name == null) {
            // Without a display name, the last segment of the Uri becomes the file name.
            name = uri.getLastPathSegment();
        }
        if (name == null) return null;
        File dir = new File(AppConstants.TEMP_FILE);
        if (!dir.exists()) dir.mkdirs();
        // getName keeps only the last part of the name, so the copy always lands directly in the
        // temp folder; a second Uri with the same name overwrites the earlier copy.
        File target = new File(dir, new File(name).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            if (in == null) return null;
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return target.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            AppLog.e(TAG, "cannot read " + uri + ": " + e.getMessage());
            return null;
        }
    }

    private static String query(Context context, Uri uri, String column) {
        // The one-column projection keeps the query small; try-with-resources closes the cursor on
        // every path.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (RuntimeException e) {
            AppLog.w(TAG, "query " + column + " failed: " + e.getMessage());
        }
        return null;
    }
}
