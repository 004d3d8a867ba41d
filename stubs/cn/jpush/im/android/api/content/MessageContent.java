// Stand-in for the JMessage SDK (cn.jpush.im), which no registry serves: in-memory chat.
package cn.jpush.im.android.api.content;

import android.os.Handler;
import android.os.Looper;

import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.model.LocalServer;

import java.io.File;

/**
 * Body of a message.
 */
public abstract class MessageContent {

    public abstract ContentType getContentType();

    /**
     * String extras come only from a sender that attaches them; this app attaches none and the
     * stand-in carries none, so every key is absent.
     */
    public String getStringExtra(String key) {
        return null;
    }

    /**
     * Makes sure the file at localPath is there, writing it again from the server's copy when it
     * was deleted, and reports on the main thread (callback may be null).
     */
    static void download(String localPath, final DownloadCompletionCallback callback) {
        final File file = localPath == null ? null : new File(localPath);
        final boolean ok = file != null && (file.exists() || LocalServer.download(localPath));
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    callback.onComplete(0, "Success", file);
                } else {
                    callback.onComplete(LocalServer.ERROR_FILE_NOT_FOUND, "file not found", null);
                }
            }
        });
    }
}
