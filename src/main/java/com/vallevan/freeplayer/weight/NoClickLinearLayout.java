package com.vallevan.freeplayer.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * A LinearLayout that, while setNoClick(true) holds, takes every touch itself so that none of its
 * children react.
 */
public class NoClickLinearLayout extends LinearLayout {
    private boolean noClick;

    public NoClickLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoClick(boolean noClick) {
        this.noClick = noClick;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting hands every touch to this layout instead of its children.
        return noClick || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming the touch also keeps it from reaching the views behind.
        return noClick || super.onTouchEvent(event);
    }
}
