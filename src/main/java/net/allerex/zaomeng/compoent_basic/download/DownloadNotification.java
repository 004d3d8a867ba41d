/*
 * Shows one progress notification under a fixed id on the "download" channel, and updates or
 * removes it. notification() must be called first, because it sets the manager and builder the
 * other methods use. setMax only stores the total, which each later setProgress call draws
 * against.
 */
package net.allerex.zaomeng.compoent_basic.download;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import net.allerex.zaomeng.compoent_basic.R;

public class DownloadNotification {
    private NotificationManager notificationManager;
    private NotificationCompat.Builder mBuilder = null;
    public static final String TAG = "DownloadNotification";
    private static final int NOTICE_ID = 1010;
    private static final String CHANNEL_ID = "download";
    private int totalSize;

    public void notification(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // API 26+ shows a notification only in a channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "安装文件下载", NotificationManager.IMPORTANCE_LOW));
        }
        mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);
        mBuilder.setContentTitle("安装文件下载").setContentText("下载进度").setSmallIcon(R.mipmap.basic_logo).setWhen(System.currentTimeMillis()).setTicker("安装文件下载");
        mBuilder.setAutoCancel(false);
        // The bar is indeterminate until the first setProgress supplies real values.
        mBuilder.setProgress(0, 0, true);
        notificationManager.notify(NOTICE_ID, mBuilder.build());
    }

    public void setProgress(int currentPro) {
        mBuilder.setProgress(totalSize, currentPro, false);
        // Posting under the same NOTICE_ID replaces the shown notification instead of adding
        // another.
        notificationManager.notify(NOTICE_ID, mBuilder.build());
    }

    public void setMax(int max) {
        totalSize = max;
    }

    public void finish() {
        // Does nothing if notification() was never called.
        if (notificationManager != null) {
            notificationManager.cancel(NOTICE_ID);
        }
    }

}
