/*
 * Declares one no-argument callback, onCompletion, to signal that something has finished.
 */
package net.allerex.zaomeng.homework.view.listener;

public interface OnCompletionListener {
    void onCompletion();
}
