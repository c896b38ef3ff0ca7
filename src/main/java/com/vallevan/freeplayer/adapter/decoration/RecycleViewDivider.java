/*
 * Draws a divider between list items. getItemOffsets reserves a strip after every item, below it
 * in vertical mode and to its right otherwise, and onDraw paints that strip beneath the item
 * views. Any orientation value other than VERTICAL is treated as horizontal.
 */
package com.vallevan.freeplayer.adapter.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a thin grey line between the items of a list laid out in the given orientation
 * (LinearLayoutManager.VERTICAL or HORIZONTAL).
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final int thickness;
    private final Paint paint = new Paint();

    public RecycleViewDivider(Context context, int orientation) {
        this.orientation = orientation;
        // The thickness is the display density rounded down, with a minimum of 1: a density of
        // 2.75 gives 2, and 0.75 gives 1.
        thickness = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
        paint.setColor(0xFFE5E5E5);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, thickness);
        } else {
            outRect.set(0, 0, thickness, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The line spans the padded width and starts at the child's bottom, filling the
                // offset reserved below it; the last child gets a line too.
                c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
                        child.getBottom() + thickness, paint);
            } else {
                c.drawRect(child.getRight(), parent.getPaddingTop(), child.getRight() + thickness,
                        parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
