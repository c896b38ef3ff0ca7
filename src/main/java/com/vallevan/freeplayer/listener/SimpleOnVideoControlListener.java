/*
 * No-op OnVideoControlListener, so subclasses override only the callbacks they need.
 */
package com.vallevan.freeplayer.listener;

public class SimpleOnVideoControlListener implements OnVideoControlListener {
    @Override
    public void onFullScreen() {

    }

    @Override
    public void onRetry(int rate) {

    }

    @Override
    public void onBack() {

    }
}
