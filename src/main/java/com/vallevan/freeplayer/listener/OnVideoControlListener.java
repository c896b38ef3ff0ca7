/*
 * Callbacks a video control surface raises for full-screen, retry and back.
 */
package com.vallevan.freeplayer.listener;

public interface OnVideoControlListener {
    void onFullScreen();

    void onRetry(int rate);

    void onBack();
}
