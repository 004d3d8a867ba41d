/*
 * Downloads the app's update package by one of two routes and passes it on. The OSS route,
 * downloadApk with an object key, streams an object from a fixed bucket into the cache directory
 * set up in the constructor. It shows progress in a DownloadNotification and reports the written
 * file's path to the DownloadCallback. The DownloadManager route, downloadApk with no arguments,
 * enqueues APK_URL into the public Downloads directory. It waits for the completion broadcast
 * matching the stored downloadId, then installs through installApkNew, which picks the URI form by
 * API level. Both routes name the file NEW_APK_NAME.
 */
package net.allerex.zaomeng.compoent_basic.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import net.allerex.zaomeng.compoent_basic.log.AppLog;
import net.allerex.zaomeng.compoent_basic.oss.MyOSS;
import net.allerex.zaomeng.compoent_basic.update.InstallUtil;
import net.allerex.zaomeng.compoent_basic.utils.SDCardUtils;

import static net.allerex.zaomeng.compoent_basic.download.DownloadUtils.APK_URL;
import static net.allerex.zaomeng.compoent_basic.download.DownloadUtils.NEW_APK_NAME;

public class DownloadHelper {
    private static final String TAG = DownloadHelper.class.getSimpleName();
    private Context context;
    private DownloadNotification downloadNotification;
    /**
     * Output stream of the OSS route. It is a field, so it outlives onSuccess and is shared by
     * every download started on this helper.
     */
    private BufferedOutputStream bos = null;
    private String savePath;
    /**
     * Id of the last DownloadManager request. It stays 0 until the first enqueue, which
     * clearCurrentTask treats as nothing to remove, and the receiver compares broadcast ids with
     * it.
     */
    private long downloadId;
    /**
     * Only the OSS route reports through it; the DownloadManager route installs directly instead.
     */
    private DownloadCallback callback;
    public DownloadHelper(Context context) {
        this.context = context;
        savePath = SDCardUtils.getDiskCacheDir(context);
        // Deletes a package left from an earlier run so the OSS route starts without an old file
        // under the same name.
        File apkFile = new File(savePath + File.separator + NEW_APK_NAME);
        if (apkFile.exists()) {
            apkFile.delete();
        }
        // The mkdirs result is not checked, so a missing directory shows up later as an
        // IOException caught in onSuccess.
        File file = new File(savePath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Can be set after downloadApk is called, because the field is read only once the copy has
     * finished.
     */
    public void setDownloadCallback(DownloadCallback callback){
        this.callback=callback;
    }

    /**
     * Starts an asynchronous OSS get for objectKey and returns at once; the result arrives later
     * in onSuccess or onFailure.
     */
    public void downloadApk(String objectKey) {
        final File file = new File(savePath, NEW_APK_NAME);
        // A new notification for each call. The progress listener and failure handler reach it
        // through the field, so a later call replaces the one they update.
        downloadNotification = new DownloadNotification();
        downloadNotification.notification(context);
        GetObjectRequest get = new GetObjectRequest("szym", objectKey);
        get.setProgressListener(new OSSProgressCallback<GetObjectRequest>() {
            @Override
            public void onProgress(GetObjectRequest request, long currentSize, long totalSize) {
                OSSLog.logDebug("getobj_progress: " + currentSize + "  total_size: " + totalSize, false);
                // Sizes are cast to int for the notification's int progress bar. The max is set
                // before the progress so each redraw uses the current total.
                downloadNotification.setMax((int) totalSize);
                downloadNotification.setProgress((int) currentSize);
                // The notification is removed when the last byte arrives, e.g. currentSize 5000 of
                // totalSize 5000.
                if (currentSize==totalSize) {
                    downloadNotification.finish();
                }
            }
        });
        MyOSS.getInstance().getOssService().asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                // done becomes true only after the copy loop reaches end of stream, and returns to
                // false if closing the file fails. This way the callback is skipped when a read,
                // write or close fails.
                boolean done = false;
                try {
                    // The earlier file is deleted so the copy starts empty. A false createNewFile
                    // is only logged, because FileOutputStream creates or truncates the file
                    // anyway.
                    if (file.exists()) {
                        file.delete();
                    }
                    boolean isNewFile = file.createNewFile();
                    AppLog.i(TAG, "创建文件路径：" + file.getAbsolutePath());
                    AppLog.i(TAG, isNewFile ? "创建文件成功" : "创建文件失败");
                    InputStream in = result.getObjectContent();
                    // Copies in 2048-byte chunks; read returns -1 at the end of the object
                    // content.
                    byte[] buffer = new byte[2048];
                    int realLen;
                    try {
                        bos = new BufferedOutputStream(new FileOutputStream(file));
                        while ((realLen = in.read(buffer)) != -1) {
                            bos.write(buffer, 0, realLen);
                        }
                        done = true;
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // The object stream is closed even if writing fails. An IOException from
                        // this close goes to the outer catch and leaves done as it was.
                        in.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // bos is null here when the failure came before the stream was opened, e.g.
                    // when createNewFile throws.
                    if (bos != null) {
                        try {
                            bos.close();
                        } catch (IOException e) {
                            done = false;
                            e.printStackTrace();
                        }
                    }
                }
                // reported only once the whole file is written and closed
                if (callback != null && done) {
                    callback.downloadDone(file.getAbsolutePath());
                }
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
                downloadNotification.finish();
                if (clientException != null) {
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    AppLog.e(TAG, "ErrorCode" + serviceException.getErrorCode());
                    AppLog.e(TAG, "RequestId" + serviceException.getRequestId());
                    AppLog.e(TAG, "HostId" + serviceException.getHostId());
                    AppLog.e(TAG, "RawMessage" + serviceException.getRawMessage());
                }
            }
        });
    }

    /**
     * 开始下载apk
     */
    public void downloadApk() {
        // Removes this helper's previous request, if any, before enqueuing a new one under the
        // same file name.
        clearCurrentTask(downloadId);
        final DownloadManager dManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(APK_URL);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // 设置下载路径和文件名
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, NEW_APK_NAME);
        request.setDescription("版本升级下载");
        request.setTitle("示例教育");
        // 设置类型为.apk
        request.setMimeType("application/vnd.android.package-archive");
        // allowScanningByMediaScanner and setNotificationVisibility exist only from API 11, hence
        // the check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        }
        request.setVisibleInDownloadsUi(true);
        // enqueue returns the id that the completion broadcast will carry. It is stored in the
        // field that onReceive compares against.
        downloadId = dManager.enqueue(request);
        // 注册广播接收者，监听下载状态
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // ACTION_DOWNLOAD_COMPLETE is sent for every system download, so only this
                // helper's id is acted on. -1 is the value used when the extra is missing.
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
                if (downloadId == id) {
                    // The receiver unregisters itself on the first match, so each downloadApk call
                    // installs at most once. It is unregistered through the helper's context
                    // because it was registered there.
                    DownloadHelper.this.context.unregisterReceiver(this);
                    // The broadcast also fires for failed downloads; installApkNew's lookups then
                    // find no successful file.
                    installApkNew(context, dManager, downloadId);
                }
            }
        };
        context.registerReceiver(receiver, filter);
    }


    /**
     * 检查是否已经下载好了
     *
     * @param context     context
     * @param downloadUid uid
     * @return apk
     */
    public static File queryDownloadedApk(Context context, long downloadUid) {
        // Returns null when downloadUid is -1, when no row matches both the id and
        // STATUS_SUCCESSFUL, or when the row's local URI is empty. Otherwise it returns a File for
        // that URI's path.
        File targetApkFile = null;
        DownloadManager downloader = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (downloadUid != -1) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadUid);
            query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
            Cursor cur = downloader.query(query);
            if (cur != null) {
                if (cur.moveToFirst()) {
                    String uriString = cur.getString(cur.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    if (!TextUtils.isEmpty(uriString)) {
                        targetApkFile = new File(Uri.parse(uriString).getPath());
                    }
                }
                // The cursor is closed whether or not a row was found.
                cur.close();
            }
        }
        return targetApkFile;
    }

    /**
     * 下载之后 安装
     *
     * @param context  context
     * @param manager  download
     * @param apkUinid downloadId
     */
    public void installApkNew(Context context, DownloadManager manager, long apkUinid) {
        // Chooses the URI form by API level. Below M it uses the DownloadManager URI, on M a file
        // URI looked up by id, and from N a FileProvider content URI.
        Intent it = new Intent();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // getUriForDownloadedFile gives null for a download that did not succeed, and that
            // null is passed to InstallUtil unchanged.
            InstallUtil.installPackge(context, it, manager.getUriForDownloadedFile(apkUinid));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // On M, a null file means no successful download was found, and nothing is installed.
            File apkFile = queryDownloadedApk(context, apkUinid);
            if (apkFile != null) {
                InstallUtil.installPackge(context, it, Uri.fromFile(apkFile));
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From N, file URIs can't be handed to other apps. The installer gets a content URI
            // under this FileProvider authority plus read permission, and the file is found by
            // name in public Downloads rather than by id.
            it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            InstallUtil.installPackge(context, it, FileProvider.getUriForFile(context, "net.allerex.zaomeng.FileProvider", new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), NEW_APK_NAME)));
        }
    }

    /**
     * 清除之前下载过
     *
     * @param downloadId downloadId
     */
    public void clearCurrentTask(long downloadId) {
        // 0 is the field's default before any enqueue, so there is nothing to remove.
        if (downloadId == 0) {
            return;
        }
        DownloadManager dManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // 移除之前下载过
        try {
            // remove cancels the request or deletes its downloaded file. An
            // IllegalArgumentException is caught and only printed.
            dManager.remove(downloadId);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
