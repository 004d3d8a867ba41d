/*
 * A back callback plus photo, video, audio, file and camera callbacks, each given the clicked
 * View.
 */
package net.allerex.zaomeng.homework.view.listener;

import android.view.View;

public interface OnContentbarListener {
    void onBack();

    void onPhoto(View view);

    void onVideo(View view);

    void onAudio(View view);

    void onFile(View view);

    void onCamera(View view);
}
