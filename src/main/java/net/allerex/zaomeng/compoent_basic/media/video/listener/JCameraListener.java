package net.allerex.zaomeng.compoent_basic.media.video.listener;

import android.graphics.Bitmap;

/**
 * Results of BasicCameraView: a photo, or a recorded video file with its first frame.
 */
public interface JCameraListener {

    void captureSuccess(Bitmap bitmap);

    void recordSuccess(String url, Bitmap firstFrame);
}
