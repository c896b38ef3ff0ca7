/*
 * Stand-in for SmartRefreshLayout (com.scwang.smart.refresh.layout): the served library is built on
 * the old support library, which this androidx app cannot load. A frame around one scrolling
 * child: pulling down while the child is at its top, further than the trigger distance, calls the
 * refresh listener; finishRefresh ends the refresh. Load-more is accepted and not shown.
 */
package com.scwang.smart.refresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final float triggerDistance = 64 * getResources().getDisplayMetrics().density;
    private boolean enableRefresh = true;
    private boolean refreshing;
    private float downY = -1;
    private OnRefreshListener refreshListener;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && canPull()) {
            return ev.getY() - downY > 0;
        }
        return false;
    }

    /**
     * Here the content does not follow the finger and no header is drawn, unlike
     * SmartRefreshLayout, which drags the content down over its header.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && canPull()
                && ev.getY() - downY >= triggerDistance) {
            refreshing = true;
            if (refreshListener != null) {
                refreshListener.onRefresh(this);
            }
        }
        return true;
    }

    private boolean canPull() {
        return enableRefresh && !refreshing && downY >= 0
                && (getChildCount() == 0 || !getChildAt(0).canScrollVertically(-1));
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        return this;
    }
}
