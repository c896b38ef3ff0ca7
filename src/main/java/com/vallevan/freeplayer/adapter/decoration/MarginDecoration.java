/*
 * Gives every list item the same margin as left and bottom spacing, with no top or right spacing.
 */
package com.vallevan.freeplayer.adapter.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.vallevan.freeplayer.R;

public class MarginDecoration  extends RecyclerView.ItemDecoration{
    private int margin;
    private int top, right, bottom;

    public MarginDecoration(Context context) {
        // Reads the default margin in pixels from a dimension resource.
        margin = context.getResources( ).getDimensionPixelSize(R.dimen.recy_item_margin);
    }

    public MarginDecoration(Context context, int margin, int top, int right, int bottom) {
        // The margin is used as given, in pixels, since outRect offsets are pixels.
        this.margin = margin;
        this.top = top;
        this.right = right;
        this.bottom = bottom;


    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(margin, 0, 0, margin);
    }
}
