package com.huawei.vrlib;

/**
 * Makes the camera (Plugin) of each eye.
 */
public interface Interactor {
    Plugin createPlugin(int index);

    /**
     * Gives every eye a camera looking straight ahead.
     */
    class DefaultInteractor implements Interactor {
        @Override
        public Plugin createPlugin(int index) {
            // The index is ignored, so every eye gets the same default camera.
            return Plugin.builder().build();
        }
    }
}
