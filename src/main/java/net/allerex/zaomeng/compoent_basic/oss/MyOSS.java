/*
 * Wraps one shared OSS client that uploads local files to the bucket and deletes objects from it.
 * getInstance builds the client once, reading access credentials from the stored login user, so a
 * logged-in user must exist before the first call. Upload helpers build a per-user key from
 * OSSUtils.getUploadPath, a time-plus-random name and an extension. They then either block on
 * putObject or queue the request on the SDK, reporting progress, the public URL or an error
 * through OSSCallback. Async upload tasks are kept in a static list and the latest in mTask for
 * cancelling. Deletions first turn a public URL back into an object key.
 */
package net.allerex.zaomeng.compoent_basic.oss;

import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.DeleteMultipleObjectRequest;
import com.alibaba.sdk.android.oss.model.DeleteMultipleObjectResult;
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest;
import com.alibaba.sdk.android.oss.model.DeleteObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.allerex.zaomeng.compoent_basic.data.db.service.LoginUserSer;
import net.allerex.zaomeng.compoent_basic.log.AppLog;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.utils.DateUtil;
import net.allerex.zaomeng.compoent_basic.utils.Utils;

/**
 * 调用OSS上传文件
 */
public class MyOSS {
    private static final String TAG = MyOSS.class.getSimpleName();

    /**
     * volatile so the double-checked lock in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile MyOSS instance;
    /**
     * Both statics are set by initOSSService inside the lock before instance is assigned, so
     * whoever obtains the instance finds them ready.
     */
    private static OSS ossService;
    private static List<OSSAsyncTask<PutObjectResult>> mTasks;
    /**
     * Holds only the most recent async upload; each call to upload overwrites it, so cancel()
     * reaches just the last one started.
     */
    private OSSAsyncTask<PutObjectResult> mTask;

    /**
     * initOSSService runs once, on the first call. The credentials read at that moment stay in use
     * for as long as this instance lives.
     */
    public static MyOSS getInstance() {
        if (instance == null) {
            synchronized (MyOSS.class) {
                if (instance == null) {
                    initOSSService();
                    instance = new MyOSS();
                }
            }
        }
        return instance;
    }

    /******************************上传文件方法************************************************************/

    /**
     * 同步上传（仅限异步线程调用）
     */
    public PutObjectResult uploadSync(String uploadPath, String filePath) {
        // putObject blocks until the request ends. Any exception is printed and turned into null,
        // so callers cannot tell a client error from a service error.
        PutObjectRequest put = new PutObjectRequest(OSSUtils.BUCKET, uploadPath, filePath);
        try {
            return ossService.putObject(put);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 同步上传图片（仅限异步线程调用）
     */
    public String uploadImgSync(String filePath) {
        // The key is the user's image folder, a unique name and ".jpg". A URL is returned only on
        // status 200, built as the image prefix, "/" and the key; any other status or a caught
        // exception gives null.
        String uploadPath = OSSUtils.getUploadPath(OSSUtils.ALI_PATH_IMAGE) + uniqueName() + OSSUtils.FILE_TYPE_IMG;
        PutObjectResult result = uploadSync(uploadPath, filePath);
        if (result != null && result.getStatusCode() == 200) {
            return OSSUtils.ALI_IMAGE_PATH + "/" + uploadPath;
        }
        return null;
    }

    /**
     * 异步上传文件（普通上传）
     */
    public void upload(String uploadPath, String filePath, final OSSCallback callback, final String type) {

        // The key is fixed by uploadPath; type only chooses which public prefix the success URL
        // gets.
        PutObjectRequest put = new PutObjectRequest(OSSUtils.BUCKET, uploadPath, filePath);

        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                if (callback != null) {
                    callback.onProgress(currentSize, totalSize);
                }
            }
        });

        // asyncPutObject returns at once with a task handle, stored in mTask and added to mTasks
        // below so cancel and cancelAllTask can reach it.
        mTask = ossService.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                if (callback != null) {
                    // The URL uses the file prefix unless type is ALI_PATH_IMAGE, which switches
                    // to the image prefix. type must be non-null or equals throws here.
                    String filePath = OSSUtils.ALI_PATH + "/" + uploadPath;
                    if (type.equals(OSSUtils.ALI_PATH_IMAGE)) {
                        filePath = OSSUtils.ALI_IMAGE_PATH + "/" + uploadPath;
                    }
                    callback.onSuccess(filePath);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (callback != null) {
                    // Either part of this message may read "null" when that exception is absent.
                    String error = "客服端异常：" + (clientExcepion != null ? clientExcepion.getMessage() : null) + "\n 服务器异常：" + serviceException;
                    AppLog.e(TAG, error);
                    callback.onFailure(error);
                }
                // Client errors are logged even when no callback was given.
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    AppLog.e(TAG, clientExcepion.getMessage());
                }
            }
        });
        // Recorded so cancelAllTask can stop it together with every other upload started through
        // this method.
        mTasks.add(mTask);
    }

    /**
     * The upload time and a random suffix, so files sent in the same second get their own keys.
     */
    private static String uniqueName() {
        // With the dashes removed a UUID is 32 hex characters, so the name is the timestamp, "_"
        // and those 32 characters.
        return DateUtil.getCurrentTime("ymdhms") + "_" + UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 异步上传图片（普通上传）
     */
    public void uploadImg(String filePath, OSSCallback callback) {
        // The image, audio and video helpers differ only in folder name and extension; all go
        // through upload.
        String uploadPath = OSSUtils.getUploadPath(OSSUtils.ALI_PATH_IMAGE) + uniqueName() + OSSUtils.FILE_TYPE_IMG;
        upload(uploadPath, filePath, callback, OSSUtils.ALI_PATH_IMAGE);
    }

    /**
     * 异步上传音频（普通上传）
     */
    public void uploadAudio(String filePath, OSSCallback callback) {
        String uploadPath = OSSUtils.getUploadPath(OSSUtils.ALI_PATH_AUDIO) + uniqueName() + OSSUtils.FILE_TYPE_AUDIO;
        upload(uploadPath, filePath, callback, OSSUtils.ALI_PATH_AUDIO);
    }

    /**
     * 异步上传视频（普通上传）
     */
    public void uploadVideo(String filePath, OSSCallback callback) {
        String uploadPath = OSSUtils.getUploadPath(OSSUtils.ALI_PATH_VIDEO) + uniqueName() + OSSUtils.FILE_TYPE_VIDEO;
        upload(uploadPath, filePath, callback, OSSUtils.ALI_PATH_VIDEO);
    }

    /**
     * 异步上传文件（普通上传）
     */
    public void uploadDoc(String filePath, String type, OSSCallback callback) {
        // Here type is the extension appended to the key (a leading dot must be included), while
        // the folder is always documents and the success URL gets the file prefix.
        String uploadPath = OSSUtils.getUploadPath(OSSUtils.ALI_PATH_DOCUMENTS) + uniqueName() + type;
        upload(uploadPath, filePath, callback, OSSUtils.ALI_PATH_DOCUMENTS);
    }


    /******************************删除OSS资源文件************************************************************/

    /**
     * 删除OSS指定资源文件
     */
    public void delFile(final String filePath) {
        // Accepts a full public URL or a bare key. For example, ALI_PATH + "/a/b.jpg" becomes
        // "a/b.jpg". The file prefix is tested first, and a string matching neither prefix is used
        // unchanged as the key.
        final String path;
        if (filePath.contains(OSSUtils.ALI_PATH)) {
            path = filePath.replace(OSSUtils.ALI_PATH + "/", "");
        } else if (filePath.contains(OSSUtils.ALI_IMAGE_PATH)) {
            path = filePath.replace(OSSUtils.ALI_IMAGE_PATH + "/", "");
        } else {
            path = filePath;
        }
        DeleteObjectRequest delete = new DeleteObjectRequest(OSSUtils.BUCKET, path);
        // Runs asynchronously; the outcome is only logged and the caller gets no result.
        ossService.asyncDeleteObject(delete, new OSSCompletedCallback<DeleteObjectRequest, DeleteObjectResult>() {
            @Override
            public void onSuccess(DeleteObjectRequest request, DeleteObjectResult result) {
                AppLog.d(TAG, "成功删除：" + filePath);
            }

            @Override
            public void onFailure(DeleteObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                // Service failures log the error code, request id, host id and raw body
                // separately.
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });
    }

    /**
     * 批量删除OSS指定资源文件
     */
    public void delFile(final List<String> filePath) {
        // deleteMultipleObject blocks, so each call runs on a new thread of its own. The loop
        // reassigns only its local variable, leaving the caller's list unchanged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> paths = new ArrayList<>();
                for (String path : filePath) {
                    if (path.contains(OSSUtils.ALI_PATH)) {
                        path = path.replace(OSSUtils.ALI_PATH + "/", "");
                    } else if (path.contains(OSSUtils.ALI_IMAGE_PATH)) {
                        path = path.replace(OSSUtils.ALI_IMAGE_PATH + "/", "");
                    }
                    paths.add(path);
                }
                DeleteMultipleObjectRequest deletes = new DeleteMultipleObjectRequest(OSSUtils.BUCKET, paths, false);
                try {
                    DeleteMultipleObjectResult deleteResult = ossService.deleteMultipleObject(deletes);
                    int statusCode = deleteResult.getStatusCode();
                    // Only status 200 is logged; other codes and caught exceptions end silently,
                    // with no callback to the caller.
                    if (statusCode == 200) {
                        AppLog.d(TAG, "成功删除文件：" + filePath.toString());
                    }
                } catch (ClientException e) {
                    e.printStackTrace();
                } catch (ServiceException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /******************************OSS相关Config************************************************************/

    /**
     * 初始化OSS服务器信息
     */
    private static void initOSSService() {
        // Runs only from inside getInstance's lock, so the list and client are created once.
        mTasks = new ArrayList<>();
        // LoginUserSer must already hold a user here; its get() result is used without a null
        // check.
        String AccessKeyId = LoginUserSer.getInstance().get().getAccessKeyId();
        String AccessKeySecret = LoginUserSer.getInstance().get().getAccessKeySecret();
        //STS
        OSSStsTokenCredentialProvider ossStsTokenCredentialProvider = new OSSStsTokenCredentialProvider(AccessKeyId, AccessKeySecret, "");

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时，15秒
        conf.setSocketTimeout(15 * 1000); // socket超时，15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数，5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数，2次
        // An IP endpoint (the local stand-in) learns the bucket only from the Host header
        conf.setIpWithHeader(OSSUtils.BUCKET + "." + java.net.URI.create(OSSUtils.ENDPOINT).getHost());

        OSSLog.enableLog();//开启log

        // Built last, from the endpoint, the credential provider and the configuration above.
        ossService = new OSSClient(Utils.getApp(), OSSUtils.ENDPOINT, ossStsTokenCredentialProvider, conf);
    }

    /**
     * Exposes the shared client for requests this class does not wrap.
     */
    public OSS getOssService() {
        return ossService;
    }

    /**
     * Cancels and forgets only the last started upload; its entry stays in mTasks.
     */
    public void cancel() {
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
    }

    /**
     * Cancels every recorded upload, skipping null entries. The list is not cleared and mTask is
     * not reset.
     */
    public void cancelAllTask() {
        if (!CollUtils.isNull(mTasks)) {
            for (OSSAsyncTask<PutObjectResult> task : mTasks) {
                if (task != null) {
                    task.cancel();
                }
            }
        }
    }
}
