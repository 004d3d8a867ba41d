/*
 * Two callbacks, each passing one maximum count: one for images, one for videos.
 */
package net.allerex.zaomeng.homework.view.listener;

public interface OnFileMaxListener {
    void onMaxImgs(int max);
    void onMaxVideos(int max);
}
