/*
 * clearView handles only TextureView and SurfaceView; any other View, and null, for which
 * instanceof is false, is left alone. Each branch locks a canvas, fills it black and posts it, and
 * does nothing when no canvas can be locked.
 */
package com.huawei.util;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

/**
 * View helpers.
 */
public class ViewUtils {
    /**
     * Paints a video view black, so the last frame of a stopped player does not stay on it.
     */
    public static void clearView(View view) {
        Canvas canvas;
        if (view instanceof TextureView) {
            TextureView textureView = (TextureView) view;
            // lockCanvas gives null while the texture's surface is not available, hence the check
            // below.
            canvas = textureView.lockCanvas();
            if (canvas != null) {
                canvas.drawColor(Color.BLACK);
                // Every successful lock is paired with a post, which both shows the black frame
                // and frees the surface for the player.
                textureView.unlockCanvasAndPost(canvas);
            }
        } else if (view instanceof SurfaceView) {
            SurfaceHolder holder = ((SurfaceView) view).getHolder();
            // The surface is checked first, since locking one that is missing or no longer valid
            // yields no canvas.
            if (holder.getSurface() != null && holder.getSurface().isValid()) {
                canvas = holder.lockCanvas();
                if (canvas != null) {
                    canvas.drawColor(Color.BLACK);
                    holder.unlockCanvasAndPost(canvas);
                }
            }
        }
    }
}
