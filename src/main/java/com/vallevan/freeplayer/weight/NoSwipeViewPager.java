package com.vallevan.freeplayer.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose pages can be turned by swiping only while setCanSwipe(true) holds (the
 * default); otherwise only setCurrentItem (e.g. from tabs) turns them.
 */
public class NoSwipeViewPager extends ViewPager {
    private boolean canSwipe = true;

    public NoSwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanSwipe(boolean canSwipe) {
        this.canSwipe = canSwipe;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Without intercepting, touches go on to the page's own views.
        return canSwipe && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false lets the touch pass to parent views. setCurrentItem still turns pages,
        // since it takes no touch.
        return canSwipe && super.onTouchEvent(ev);
    }
}
