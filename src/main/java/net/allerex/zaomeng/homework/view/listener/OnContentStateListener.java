package net.allerex.zaomeng.homework.view.listener;

/**
 * Pair of callbacks for switching content between loading and not loading.
 */
public interface OnContentStateListener {

    /**
     * No loading state
     */
    void onNormal();

    /**
     * loading state
     */
    void onLoading();
}
