package net.allerex.zaomeng.compoent_basic.oss;

/**
 * OSS上传回调接口
 */
public interface OSSCallback {

    /**
     * 文件上传成功后回调
     */
    void onSuccess(String url);

    /**
     * 文件上传失败后回调
     */
    void onFailure(String error);

    /**
     * 文件上传中实时更新进度
     */
    void onProgress(long currentSize, long totalSize);
}
