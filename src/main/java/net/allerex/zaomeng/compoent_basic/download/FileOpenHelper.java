/*
 * Builds a view Intent that lets another app open a local file through its content uri.
 */
package net.allerex.zaomeng.compoent_basic.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

import net.allerex.zaomeng.compoent_basic.utils.FileUtils;

/**
 * @desc 用其他应用打开本地文件
 */
public class FileOpenHelper {

    /**
     * 打开 file 的 Intent：uri 为它的 content 地址（FileProvider），类型按扩展名定，未知时为任意类型
     */
    public static Intent getIntentByFile(Context context, File file, Uri uri) {
        String extension = FileUtils.getFileExtension(file.getName()).toLowerCase(Locale.ROOT);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        if (!(context instanceof android.app.Activity)) {
            // Starting an activity from a context that is not an Activity throws without this
            // flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setDataAndType(uri, type == null ? "*/*" : type);
        // Lets the receiving app read the content uri for this request.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}
