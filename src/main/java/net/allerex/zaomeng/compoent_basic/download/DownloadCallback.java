/*
 * Receives the absolute path of a finished OSS download from DownloadHelper.
 */
package net.allerex.zaomeng.compoent_basic.download;

public interface DownloadCallback {
    void downloadDone(String path);
}
