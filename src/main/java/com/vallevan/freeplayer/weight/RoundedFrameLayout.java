/*
 * Clips the layout and everything drawn in it to a rounded rectangle with a 5 dp corner radius, by
 * giving it a custom outline and turning outline clipping on.
 */
package com.vallevan.freeplayer.weight;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

/**
 * A FrameLayout that clips its children (the posters in list items) to rounded corners.
 */
public class RoundedFrameLayout extends FrameLayout {

    public RoundedFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        final float radius = 5 * getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The outline spans the view's current width and height when it is asked for.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }
}
